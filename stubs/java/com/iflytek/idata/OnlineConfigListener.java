// Stand-in for the maker's analytics SDK (com.iflytek.idata.OnlineConfigListener): the online-config callback.
package com.iflytek.idata;

import org.json.JSONObject;

public interface OnlineConfigListener {
    void onDataReceived(JSONObject onlineConfig);
}
