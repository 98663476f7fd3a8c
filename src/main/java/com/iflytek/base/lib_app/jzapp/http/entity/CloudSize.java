/*
 * Holds cloud storage figures: used and total space, two expiration values and a success flag, all
 * primitives.
 */
package com.iflytek.base.lib_app.jzapp.http.entity;

public class CloudSize {
    /**
     * All five fields are primitive, so a field missing from the reply reads 0 or false rather
     * than null. A zero can't be told apart from an absent value.
     */
    public long expiration;
    public long earliestExpiration;
    public long usedspace;
    public long totalspace;
    public boolean success;

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setEarliestExpiration(long earliestExpiration) {
        this.earliestExpiration = earliestExpiration;
    }

    public long getEarliestExpiration() {
        return earliestExpiration;
    }

    public void setUsedspace(long usedspace) {
        this.usedspace = usedspace;
    }

    public long getUsedspace() {
        return usedspace;
    }

    public void setTotalspace(long totalspace) {
        this.totalspace = totalspace;
    }

    public long getTotalspace() {
        return totalspace;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
