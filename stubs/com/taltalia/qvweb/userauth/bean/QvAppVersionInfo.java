// Stand-in for the cloud web API client's app-version bean (the real client can't be had here);
// filled by QvUserAuthApi from the cloud stand-in's data.
package com.taltalia.qvweb.userauth.bean;

/** The newest app version the cloud offers; forceUpgrade 1 = the update is required. */
public class QvAppVersionInfo {
    public String version;
    public int forceUpgrade;
    public String url;
    public String desc;
}
