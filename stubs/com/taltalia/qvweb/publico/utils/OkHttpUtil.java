// Stand-in for the cloud web client's HTTP helper; only its TLS socket factories are used here.
package com.taltalia.qvweb.publico.utils;

import javax.net.ssl.SSLSocketFactory;

/** TLS socket factories: both are the platform (JSSE) default, which trusts the system CAs. */
public final class OkHttpUtil {

    public static SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    public static SSLSocketFactory sslSocketFactoryWithCA = (SSLSocketFactory) SSLSocketFactory.getDefault();

    private OkHttpUtil() {
    }
}
