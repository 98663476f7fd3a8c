// Stand-in for xUtils3 (org.xutils.http.RequestParams): the URL and download options of x.http().get.
package org.xutils.http;

public class RequestParams {

    private final String uri;
    private String saveFilePath;
    private boolean autoResume = true;
    private boolean autoRename = false;
    private boolean cancelFast = false;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** The body is written to this file, and the callback receives it as a File. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** Continue a partly downloaded file (kept as saveFilePath + ".tmp") with a Range request. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /** Name the saved file after the server's Content-Disposition filename, in the same folder. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /** Abort the network call at once on cancel(). */
    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    @Override
    public String toString() {
        return uri;
    }
}
