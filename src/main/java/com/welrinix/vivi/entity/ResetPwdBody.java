/*
 * Body for a password change or reset, filled through setters; only vcode can be read back. It
 * holds both new_passwd and old_passwd plus a method string, and nothing here checks which of them
 * are set.
 */
package com.welrinix.vivi.entity;

public class ResetPwdBody {
    private String account;
    private String vcode;
    private String new_passwd;
    private String old_passwd;
    private String method;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }

    public void setOld_passwd(String old_passwd) {
        this.old_passwd = old_passwd;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
