/*
 * Holds process-wide static state: an application Context and a cookie-expired flag. setContext
 * stores the application context of whatever it is given, so passing null throws. The flag's
 * getter and setter synchronize on the class.
 */
package com.iflytek.base.lib_app.jzapp.http;

import android.content.Context;

public class StaticContext {

    private static Context context;//对应平台的全局变量
    private static boolean cookieIsExpire;

    public synchronized static void setCookieIsExpire(boolean cookieIsExpire) {
        StaticContext.cookieIsExpire = cookieIsExpire;
    }

    public static Context getContext() {
        return context;
    }

    public synchronized static boolean getCookieIsExpire() {
        return cookieIsExpire;
    }

    public static void setContext(Context context) {
        StaticContext.context = context.getApplicationContext();
    }

}
