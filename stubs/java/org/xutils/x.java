// Stand-in for xUtils3 (org.xutils), which no registry here serves: only the members the app calls.
// x.getDb stores in SQLite through android.database.sqlite; x.http() hands downloads on to OkHttp.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;
import org.xutils.ex.DbException;
import org.xutils.http.HttpManagerImpl;

/**
 * Entry point: x.Ext.init(app) once at start, then x.getDb(config) and x.http().
 */
public final class x {

    private x() {
    }

    public static Application app() {
        if (Ext.app == null) {
            throw new IllegalStateException("x.Ext.init(app) was not called");
        }
        return Ext.app;
    }

    public static HttpManager http() {
        return HttpManagerImpl.getInstance();
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) throws DbException {
        return DbManagerImpl.getInstance(daoConfig);
    }

    public static class Ext {
        private static volatile Application app;

        private Ext() {
        }

        public static void init(Application app) {
            if (Ext.app == null) {
                Ext.app = app;
            }
        }
    }
}
