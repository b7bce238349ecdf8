// Stand-in for the cloud OAuth token client: the access token is the one the cloud stand-in issued
// at the current sign-in.
package com.taltalia.qvweb.oauth;

import com.taltalia.qvweb.standin.CloudStandIn;

import io.reactivex.Observable;

public final class QvOAuthManager {

    private static final QvOAuthManager INSTANCE = new QvOAuthManager();

    private QvOAuthManager() {
    }

    public static QvOAuthManager getInstance() {
        return INSTANCE;
    }

    /** Emits the current access token once, read at subscription; an error when nobody is signed in. */
    public Observable<String> getAccessToken() {
        return Observable.fromCallable(() -> {
            String token = CloudStandIn.getInstance().getAccessToken();
            if (token == null) throw new IllegalStateException("not signed in");
            return token;
        });
    }
}
