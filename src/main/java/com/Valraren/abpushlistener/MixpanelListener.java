/*
 * Connects Firebase and Mixpanel for push messages: getToken returns the current Firebase
 * registration token, and register attaches that token to the Mixpanel people profile identified
 * by distinctId.
 */
package com.Valraren.abpushlistener;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class MixpanelListener {
    private static final String TAG = "MixpanelListener";

    public static String getToken() {
        // May be null while Firebase has not yet produced a token.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.v(TAG, "Firebase token: " + token);
        return token;
    }

    public static void register(Context context, String mixpanelToken, String distinctId, String firebaseToken) {
        Log.v(TAG, "register called with: " + mixpanelToken + ", " + distinctId);
        MixpanelAPI instance = MixpanelAPI.getInstance(context, mixpanelToken);
        MixpanelAPI.People people = instance.getPeople();
        // identify runs first so the push id that follows is set on the profile for distinctId.
        people.identify(distinctId);
        people.setPushRegistrationId(firebaseToken);
    }

    class Token {
        String token;

        Token() {
        }
    }
}
