// Stand-in for xUtils3 (org.xutils.HttpManager): the GET download the app calls, done with OkHttp.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public interface HttpManager {

    /**
     * Starts an asynchronous GET. With a save path the body is written to that file and the
     * callback receives the File; without one it receives the body text.
     */
    <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback);
}
