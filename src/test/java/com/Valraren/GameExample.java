/*
 * Walks the plug-ins through one session in the order a game needs: the GPS sign-in activity is
 * started and connected before GPSSignIn.SignIn and SignOut use it, then a notification is
 * scheduled, fired and deleted, and last the install token is registered with Mixpanel. The steps
 * share the static state of MainGoogleApiClient and GPSSignIn. The one Robolectric application
 * holds the account, alarm and notification services. The device account is added first because
 * the stub client connects only when a com.google account exists, and idle() runs the main looper
 * wherever an answer is posted there, as the stub client's connect answer is.
 */
package com.Valraren;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.Valraren.UnityGPS.GPSSignIn;
import com.Valraren.UnityGPS.MainGoogleApiClient;
import com.Valraren.ablocalnotification.AbLocalNotification;
import com.Valraren.abpushlistener.MixpanelListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Plays the game's part: the Unity player activity calls each public entry point of the plug-ins
 * as the game would, under Robolectric, and prints what comes back. Run it with the README's start
 * command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Runs what is queued on the main looper; the stub client posts its connect answer there, so
     * sign-in state changes only after a call to this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        Application app = RuntimeEnvironment.getApplication();
        // The stub client looks for a com.google account on the device; without this one, connect
        // fails with SIGN_IN_REQUIRED and no player id is set.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        MainGoogleApiClient.StartSignIn(game);
        // StartSignIn only records an activity start on the game activity; building
        // MainGoogleApiClient from that recorded intent does what Android would, and idle() then
        // delivers the connect answer.
        MainGoogleApiClient signIn =
                Robolectric.buildActivity(MainGoogleApiClient.class, shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        System.out.println("StartSignIn: " + MainGoogleApiClient.clientState + "; GetPlayerID: " + MainGoogleApiClient.GetPlayerID());

        GPSSignIn.SignIn();
        ShadowActivity.IntentForResult screen = shadowOf(signIn).getNextStartedActivityForResult();
        // Answers the screen with RESULT_OK under the request code that SignIn started it with, so
        // onActivityResult sees that same code.
        shadowOf(signIn).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
        System.out.println("GPSSignIn.SignIn: request " + screen.requestCode + "; GPSSignIn.playerID: " + GPSSignIn.playerID);

        GPSSignIn.SignOut();
        System.out.println("GPSSignIn.SignOut: connected " + MainGoogleApiClient.GetClientConnected());
        // StartSignOut runs after GPSSignIn.SignOut has already disconnected, and idle() lets any
        // connect it starts answer before the state is printed.
        MainGoogleApiClient.StartSignOut();
        idle();
        System.out.println("StartSignOut: request " + MainGoogleApiClient.curIntentRequest + "; connected " + MainGoogleApiClient.GetClientConnected());

        AbLocalNotification.scheduleNotification(app, UnityPlayerActivity.class, 1, "default", "Your tanks are ready", 60);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        System.out.println("scheduleNotification: alarm type " + alarm.getType() + " at " + alarm.getTriggerAtMs() + " ms");
        // Fires the alarm's pending intent at once rather than after the 60 s delay; idle() lets
        // what it sends run, so notification 1 exists when it is read.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(1);
        System.out.println("alarm fired: notification 1 says \"" + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        AbLocalNotification.deleteNotification(app, 1);
        System.out.println("deleteNotification: notifications shown " + shadowOf(notifications).size());

        String token = MixpanelListener.getToken();
        System.out.println("getToken: " + token);
        // The token from getToken is what register receives as the push id, as the game would pass
        // it.
        MixpanelListener.register(app, "example-project", "player-1", token);
        MixpanelAPI.People people = MixpanelAPI.getInstance(app, "example-project").getPeople();
        System.out.println("register: " + people.getDistinctId() + " has push id " + people.getPushRegistrationId());
    }
}
