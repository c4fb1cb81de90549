package com.Valraren.UnityGPS;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.games.Games;

public class GPSSignIn {
    public static String playerID = "";
    public static boolean signedIn = false;
    public static int resultCode = -1;
    public static String userID = "";

    public static void SignOut() {
        Games.signOut(MainGoogleApiClient.Instance().mGoogleApiClient);
        MainGoogleApiClient.Instance().mGoogleApiClient.disconnect();
    }

    public static void SignIn() {
        // MainGoogleApiClient's onActivityResult sends this code to HandleSignInResult.
        MainGoogleApiClient.Instance().startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(MainGoogleApiClient.Instance().mGoogleApiClient), MainGoogleApiClient.RC_SIGN_IN);
    }

    /**
     * Both arguments are ignored; the id is read from the shared client once it is connected.
     */
    public static void HandleSignInResult(int result, Intent data) {
        if (MainGoogleApiClient.Instance().mGoogleApiClient.isConnected()) {
            playerID = Games.Players.getCurrentPlayerId(MainGoogleApiClient.Instance().mGoogleApiClient);
        }
    }
}
