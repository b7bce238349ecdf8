/*
 * Holds the signed-in user's account, nickname and MFA settings as plain mutable fields. Nothing
 * here checks them, so both MFA ints start at 0 and carry whatever a caller sets.
 */
package com.taltalia.eye.publico.entity;

/** The logged-in user. */
public class User {
    /**
     * May stay null until setAccount is called.
     */
    private String account;
    private String nickName;
    /** Remaining MFA validity in seconds. */
    private int mfaTtl;
    /** 0 = MFA off, 1 = on. */
    private int mfaTtlState;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMfaTtl() {
        return mfaTtl;
    }

    public void setMfaTtl(int mfaTtl) {
        this.mfaTtl = mfaTtl;
    }

    public int getMfaTtlState() {
        return mfaTtlState;
    }

    public void setMfaTtlState(int mfaTtlState) {
        this.mfaTtlState = mfaTtlState;
    }
}
