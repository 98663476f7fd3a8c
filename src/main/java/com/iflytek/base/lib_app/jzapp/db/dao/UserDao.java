/*
 * Reads and writes DBUser rows in the xUtils database, keyed by the userid column. Whole-row saves
 * first look up an existing row by userid and copy its primary key onto the object before
 * saveOrUpdate. The Rx variants do the same work on the io scheduler and deliver on the main
 * thread. Each single-field save updates one column for the matching userid, then asks
 * UserInfoCache to reload that user, which broadcasts the fresh row. Database errors are printed
 * and otherwise swallowed, except in the Rx streams, which end in an error.
 */
package com.iflytek.base.lib_app.jzapp.db.dao;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.db.DBUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import scheduler.android.AndroidSchedulers;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class UserDao {
    /**
     * dbUser must not be null. When a row with the same userid exists, its id is copied so
     * saveOrUpdate targets that row; otherwise the id is left as the caller set it.
     */
    public void saveOrUpdate(DBUser dbUser) {
        try {
            DBUser temp = getDBUser(dbUser.getUserid());
            if (temp != null)
                dbUser.setId(temp.getId());
            DBHelp.getInstance().getDb().saveOrUpdate(dbUser);
        } catch (DbException e) {
            // The failure is only printed; callers get no signal that the row was not saved.
            e.printStackTrace();
        }
    }

    public Observable<DBUser> saveOrUpdateRxjava(final DBUser dbUser) {

        // Nothing runs until subscribed. The lookup and save then run on an io thread, and the
        // saved object, now carrying the row id, arrives on the main thread. A success calls
        // onNext only, never onComplete.
        return Observable.create(new ObservableOnSubscribe<DBUser>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DBUser> e) {
                try {
                    DBUser temp = getDBUser(dbUser.getUserid());
                    if (temp != null)
                        dbUser.setId(temp.getId());
                    DBHelp.getInstance().getDb().saveOrUpdate(dbUser);
                    e.onNext(dbUser);
                } catch (DbException e1) {
                    e1.printStackTrace();
                    // The caught exception is replaced by a Throwable with an empty message, so
                    // subscribers see no cause.
                    e.onError(new Throwable(""));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the first row whose userid matches, or null when none matches or any exception
     * occurs, so null does not tell a missing row from a failed query.
     */
    public DBUser getDBUser(String mUserid) {
        DBUser mDBUser = null;
        try {
            mDBUser = DBHelp.getInstance().getDb().selector(DBUser.class).where("userid", "=", mUserid).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDBUser;
    }

    /**
     * Nothing is emitted and the stream completes when no row matches. Only DbException becomes an error.
     */
    public Observable<DBUser> getDBUserRxjava(final String mUserid) {

        // As in saveOrUpdateRxjava, a hit calls onNext with no onComplete after it. UserInfoCache
        // only acts on onNext, so the no-row case there does nothing.
        return Observable.create(new ObservableOnSubscribe<DBUser>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DBUser> e) {
                try {
                    DBUser found = DBHelp.getInstance().getDb().selector(DBUser.class).where("userid", "=", mUserid).findFirst();
                    if (found != null)
                        e.onNext(found);
                    else
                        e.onComplete();
                } catch (DbException e1) {
                    e1.printStackTrace();
                    e.onError(new Throwable(""));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //nick_name
    public void saveNickName(String userId, String nickName) {
        // Sets the nickname and nkstatus 1 in one statement on rows matching userId; the cache
        // reload runs only if the update does not throw. If no row matches, nothing changes and
        // the reload finds no row, so observers are not notified.
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("nickname", nickName), new KeyValue("nkstatus", "1"));
            // The reload is asynchronous, so observers get the new value after this method
            // returns.
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as saveNickName for one column: update by userid, then reload the cache.
     */
    public void saveSex(String userId, String sex) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("sex", sex));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Age is written as the given string with no check on its content.
     */
    public void saveAge(String userId, String age) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("age", age));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Height, like weight, is stored as whatever string is given.
     */
    public void saveHeight(String userId, String height) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("height", height));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Update then reload, in the same order as the other single-column setters.
     */
    public void saveWeight(String userId, String weight) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("weight", weight));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Address replaces the stored value whole; a null argument is passed to the update as is.
     */
    public void saveAddress(String userId, String address) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("address", address));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last of the single-column setters; all share the update-then-reload order, so any change to
     * that order belongs in each of them.
     */
    public void saveJob(String userId, String job) {
        try {
            DBHelp.getInstance().getDb().update(DBUser.class, WhereBuilder.b("userid", "=",
                    userId), new KeyValue("job", job));
            UserInfoCache.getInstance().notifyChange(userId, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
