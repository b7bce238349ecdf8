// Stand-in for the cloud web API client's account bean (the real client can't be had here);
// filled by QvUserAuthApi from the cloud stand-in's data.
package com.taltalia.qvweb.userauth.bean;

/** A cloud account; password is set for a visitor sign-in, whose account the cloud makes. */
public class QvUserInfo {
    public String userId;
    public String account;
    public String nickname;
    public String password;
}
