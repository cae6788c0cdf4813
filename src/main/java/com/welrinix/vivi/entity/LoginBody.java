/*
 * Holds the login request fields: account, password, method, token and session id. All are
 * write-only here, and any field never set stays null.
 */
package com.welrinix.vivi.entity;

public class LoginBody {
    private String account;
    private String passwd;
    private String method;
    private String token;
    private String session_id;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
