package com.valvora.accessory.bean;

/**
 * Posted when the session ends (logout or a 401 reply).
 */
public class LogoutEvent {

    /**
     * False unless setLogout(true) is called before posting.
     */
    public boolean logout;

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

}
