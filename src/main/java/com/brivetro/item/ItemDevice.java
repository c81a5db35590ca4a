/*
 * Holds one session's session name, device name and user id, plus a flag saying whether that
 * session belongs to the same user; the fields are set and read through plain setters and getters.
 */
package com.brivetro.item;

public class ItemDevice {

    private String sessionName;
    private String deviceName;
    private String userId;

    /**
     * Starts false, so the flag reads false until setSameUser is called.
     */
    private boolean isSameUser = false;

    public String getDeviceName() {
        return deviceName;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSameUser() {
        return isSameUser;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSameUser(boolean sameUser) {
        isSameUser = sameUser;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
