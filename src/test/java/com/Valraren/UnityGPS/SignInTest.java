/*
 * Tests the GPS sign-in plug-in against the stub Play services client: the game's StartSignIn call
 * starts MainGoogleApiClient, whose connect stores a player id and finishes the activity;
 * GPSSignIn.SignIn hands the sign-in screen's result to GPSSignIn.playerID; sign-out ends the
 * session; and failed connects are resolved, resumed or shown in a dialog. Both classes keep their
 * state in static fields, so a @Before method clears them before every test. Tests that need a
 * player add a device account first, since without one the stub client fails with SIGN_IN_REQUIRED
 * and a resolution intent.
 */
package com.Valraren.UnityGPS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Used with a null resolution, so hasResolution() is false, the case that the dialog test
     * checks; the stub dialog's message names this code.
     */
    private static final int NETWORK_ERROR = 7;

    @Before
    public void forgetEarlierSignIns() {
        // Static fields outlive a single test, so each test starts with no request code, no
        // client, no connection and empty ids.
        MainGoogleApiClient.curIntentRequest = 0;
        MainGoogleApiClient.clientConnected = false;
        MainGoogleApiClient.clientState = "";
        MainGoogleApiClient.mGoogleApiClient = null;
        // playerID is set by name through ReflectionHelpers, whatever its access, while the other
        // fields are assigned directly.
        ReflectionHelpers.setStaticField(MainGoogleApiClient.class, "playerID", "");
        GPSSignIn.playerID = "";
    }

    private static void addDeviceAccount() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the game's call and Android's start of the activity that it asks for. */
    private static MainGoogleApiClient startSignIn() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // StartSignIn only asks the game activity to start MainGoogleApiClient; the test builds
        // that activity from the recorded intent so any extras it carries arrive, and idle()
        // delivers the stub client's posted connect answer.
        MainGoogleApiClient.StartSignIn(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        MainGoogleApiClient activity = Robolectric.buildActivity(MainGoogleApiClient.class, started).setup().get();
        idle();
        return activity;
    }

    @Test
    public void startSignInConnectsStoresThePlayerAndFinishes() {
        addDeviceAccount();
        MainGoogleApiClient activity = startSignIn();

        assertEquals("Connection complete", MainGoogleApiClient.clientState);
        assertTrue(MainGoogleApiClient.GetClientConnected());
        String playerId = MainGoogleApiClient.GetPlayerID();
        assertFalse(playerId.isEmpty());
        // The stored id must match what the stub reports for the device account, so it came from
        // the connected client.
        assertEquals(Games.Players.getCurrentPlayerId(MainGoogleApiClient.mGoogleApiClient), playerId);
        assertTrue(activity.isFinishing());
        // A second StartSignIn while the first client is still connected must also finish its
        // activity.
        assertTrue(startSignIn().isFinishing());
    }

    @Test
    public void getPlayerIdBeforeSignInIsEmptyAndStartsAConnect() {
        // With no client yet, GetPlayerID returns an empty string; the sign-in that follows fails
        // because the device has no account.
        assertEquals("", MainGoogleApiClient.GetPlayerID());
        startSignIn();
        assertEquals("Connection failed", MainGoogleApiClient.clientState);

        addDeviceAccount();
        assertEquals("", MainGoogleApiClient.GetPlayerID());
        // Now that an account exists, GetPlayerID still returns empty but is expected to have
        // started a connect, which idle() completes.
        assertTrue(MainGoogleApiClient.mGoogleApiClient.isConnecting());
        idle();
        assertFalse(MainGoogleApiClient.GetPlayerID().isEmpty());
    }

    @Test
    public void signInScreenResultSetsThePlayerId() {
        addDeviceAccount();
        MainGoogleApiClient activity = startSignIn();

        // SignIn must start the sign-in screen for a result under RC_SIGN_IN on the
        // MainGoogleApiClient activity.
        GPSSignIn.SignIn();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainGoogleApiClient.RC_SIGN_IN, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MainGoogleApiClient.GetPlayerID(), GPSSignIn.playerID);

        // A canceled result after a disconnect must still leave GPSSignIn.playerID equal to
        // GetPlayerID.
        MainGoogleApiClient.mGoogleApiClient.disconnect();
        shadowOf(activity).callOnActivityResult(MainGoogleApiClient.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(MainGoogleApiClient.GetPlayerID(), GPSSignIn.playerID);
    }

    @Test
    public void signOutEndsThePlayersSession() {
        addDeviceAccount();
        startSignIn();
        GoogleApiClient client = MainGoogleApiClient.mGoogleApiClient;

        // SignOut alone must disconnect the client, so the stub reports no current player.
        GPSSignIn.SignOut();
        assertFalse(client.isConnected());
        assertNull(Games.Players.getCurrentPlayerId(client));

        // StartSignOut records RC_SIGN_OUT and starts a connect; after its answer runs, the client
        // is expected to stay disconnected with an empty player id.
        MainGoogleApiClient.StartSignOut();
        assertEquals(MainGoogleApiClient.RC_SIGN_OUT, MainGoogleApiClient.curIntentRequest);
        assertTrue(client.isConnecting());
        idle();
        assertFalse(client.isConnected());
        assertNull(Games.Players.getCurrentPlayerId(client));
        assertEquals("", MainGoogleApiClient.GetPlayerID());
        // A later sign-in must build a new client rather than reuse the signed-out one.
        startSignIn();
        assertNotSame(client, MainGoogleApiClient.mGoogleApiClient);
    }

    @Test
    public void lostConnectionIsResolvedOrResumed() {
        // With no account the connect fails with SIGN_IN_REQUIRED and a resolution, which the
        // activity is expected to start under REQUEST_RESOLVE_ERROR.
        MainGoogleApiClient activity = startSignIn();
        assertEquals("Connection failed", MainGoogleApiClient.clientState);
        assertEquals(MainGoogleApiClient.REQUEST_RESOLVE_ERROR, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        addDeviceAccount();
        // An OK resolution result must start a reconnect and keep the activity open until the
        // connect answer arrives after idle().
        shadowOf(activity).callOnActivityResult(MainGoogleApiClient.REQUEST_RESOLVE_ERROR, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(MainGoogleApiClient.GetClientConnected());
        assertEquals("Connection complete", MainGoogleApiClient.clientState);
        assertTrue(activity.isFinishing());

        MainGoogleApiClient.mGoogleApiClient.disconnect();
        // A canceled resolution must not start another connect, while a suspension records its
        // state and reconnects.
        shadowOf(activity).callOnActivityResult(MainGoogleApiClient.REQUEST_RESOLVE_ERROR, Activity.RESULT_CANCELED, null);
        assertFalse(MainGoogleApiClient.mGoogleApiClient.isConnecting());
        activity.onConnectionSuspended(1);
        assertEquals("Connection suspended", MainGoogleApiClient.clientState);
        idle();
        assertTrue(MainGoogleApiClient.GetClientConnected());
    }

    @Test
    public void errorWithoutResolutionShowsOneDialogUntilItIsDismissed() {
        addDeviceAccount();
        MainGoogleApiClient activity = startSignIn();

        // A failure without a resolution shows an error dialog; a second failure while it is
        // showing must not open another, and after it is dismissed a new one is shown.
        activity.onConnectionFailed(new ConnectionResult(NETWORK_ERROR, null));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.onConnectionFailed(new ConnectionResult(NETWORK_ERROR, null));
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.dismiss();
        idle();
        activity.onConnectionFailed(new ConnectionResult(NETWORK_ERROR, null));
        idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }
}
