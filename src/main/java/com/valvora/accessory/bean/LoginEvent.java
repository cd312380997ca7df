package com.valvora.accessory.bean;

/**
 * Posted after a login state change.
 */
public class LoginEvent {

    /**
     * False unless setLogin(true) is called before posting.
     */
    public boolean login;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

}
