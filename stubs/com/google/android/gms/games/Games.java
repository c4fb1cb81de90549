// Stand-in for Google Play services' games API (a sign-in service that lives in an app on the
// device, not rebuilt here): the player is the one that the client signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    /** Ends the player's session and disconnects the client. */
    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static final class Players {
        /** Null while no player is signed in. */
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return client.getPlayerId();
        }
    }
}
