// Stand-in for the cloud web API client's device-share bean (the real client can't be had here);
// filled by QvUserAuthApi from the cloud stand-in's data.
package com.taltalia.qvweb.userauth.bean;

/**
 * A share of device uid to the signed-in account from the account with userId from; status 0
 * waits, 1 is accepted. permission holds power codes, comma-separated (3 = playback, 4 = alarm);
 * periods "HH:mm:00-HH:mm:59" and weekdays digits 0..6 (Sunday = 0), each comma-separated, empty
 * for all.
 */
public class QvShareInfo {
    public String uid;
    public String from;
    public int status;
    public String permission;
    public String periods;
    public String weekdays;
}
