/*
 * Runs the Play Games connect flow on behalf of callers outside this activity. StartSignIn records
 * RC_SIGN_IN in the shared request code and launches the activity, whose onCreate publishes the
 * context and calls StartGPSClient to build and connect the shared client. onConnected reads that
 * request code to either cache the player id or sign out, and GetPlayerID later hands back the
 * cached id. Connection failures lead either to a Play services resolution screen or to an error
 * dialog, and their results return through onActivityResult to reconnect or finish.
 */
package com.Valraren.UnityGPS;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Short-lived activity that connects the games client and then finishes. The static
 * curIntentRequest decides what onConnected does: RC_SIGN_IN stores the player id, RC_SIGN_OUT
 * signs out. The client and state are static and shared across instances.
 */
public class MainGoogleApiClient extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used as the request code for the sign-in intent in GPSSignIn and also as a value of
     * curIntentRequest.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Only ever stored in curIntentRequest; no activity is started with this code.
     */
    public static final int RC_SIGN_OUT = 8001;
    /**
     * Request code for both recovery paths in onConnectionFailed.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Bundle key for resolvingError in onSaveInstanceState.
     */
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * Selects onConnected's action; it stays 0 until StartSignIn or StartSignOut sets it, and with
     * 0 onConnected does nothing.
     */
    public static int curIntentRequest = 0;
    /**
     * Filled by onConnected and cleared by SignOut; an empty string means no id is known yet.
     */
    private static String playerID = "";
    /**
     * Set to the most recently created activity in onCreate.
     */
    public static Context currentContext = null;
    /**
     * Status text updated at each stage: Connecting, Connection complete, Connection suspended and
     * Connection failed.
     */
    public static String clientState = "";
    /**
     * Set true on sign-in and false by SignOut; while true, StartGPSClient builds no new client.
     */
    public static boolean clientConnected = false;
    /**
     * Assigned by StartGPSClient only when it builds a client, so Instance() returns null until a
     * first connect begins.
     */
    private static MainGoogleApiClient instance = null;
    /**
     * Null until the first StartGPSClient build; GetClientConnected and StartSignOut require that
     * build to have happened.
     */
    public static GoogleApiClient mGoogleApiClient = null;
    /**
     * Per instance, so a newly created activity starts with it false even while another instance
     * is connecting.
     */
    private boolean clientConnecting = false;
    /**
     * Keeps onConnectionFailed from opening a second resolution or dialog while one is showing;
     * onActivityResult or dialog dismissal resets it.
     */
    private boolean resolvingError = false;
    /**
     * Set once this instance has built the client; onConnectionSuspended reconnects only when it
     * is true.
     */
    private boolean initCallMade = false;
    private boolean loginHistory = false;

    public static MainGoogleApiClient Instance() {
        return instance;
    }

    /**
     * Queries the live client rather than the clientConnected flag, so it reflects a connection
     * dropped after sign-in.
     */
    public static boolean GetClientConnected() {
        return mGoogleApiClient.isConnected();
    }

    /**
     * The request code is set before launching because the new activity's onConnected reads it to
     * decide to store the player id.
     */
    public static void StartSignIn(Activity mainActivity) {
        curIntentRequest = RC_SIGN_IN;
        mainActivity.startActivity(new Intent(mainActivity, MainGoogleApiClient.class));
    }

    public void StartGPSClient() {
        // Skips building when this instance is already connecting or any instance has connected,
        // and then finishes.
        if (!this.clientConnecting && !clientConnected) {
            // enableAutoManage ties connect and disconnect to this activity's lifecycle and routes
            // failures to onConnectionFailed; the connection callbacks are added separately.
            mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addConnectionCallbacks(this).addApi(Games.API).addApi(Auth.GOOGLE_SIGN_IN_API).addScope(Games.SCOPE_GAMES).build();
            clientState = "Connecting";
            this.clientConnecting = true;
            this.initCallMade = true;
            // Published before connect so Instance() returns this activity while the connection is
            // in progress.
            instance = this;
            mGoogleApiClient.connect();
        } else {
            finish();
        }
    }

    public static void StartSignOut() {
        // Requires mGoogleApiClient to be built first. Sign-out happens in onConnected, so
        // RC_SIGN_OUT is set only when a fresh connect starts.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            curIntentRequest = RC_SIGN_OUT;
        }
    }

    /**
     * Returns the cached id when known; otherwise it starts a connect if a client exists and
     * returns an empty string, so a later call can return the id once onConnected has run with
     * RC_SIGN_IN.
     */
    public static String GetPlayerID() {
        if (!playerID.isEmpty()) {
            return playerID;
        }
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        return "";
    }

    /**
     * Clearing the cached id and connected flag lets the next StartGPSClient build a fresh client
     * and makes GetPlayerID return empty.
     */
    private void SignOut() {
        Games.signOut(mGoogleApiClient);
        playerID = "";
        clientConnected = false;
        finish();
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle bundle) {
        // curIntentRequest is not reset here, so any later reconnect repeats this branch and reads
        // the id again.
        if (curIntentRequest == RC_SIGN_IN) {
            this.clientConnected = true;
            clientState = "Connection complete";
            playerID = Games.Players.getCurrentPlayerId(mGoogleApiClient);
            finish();
            Log.v("Debug", "PlayerID:" + playerID);
            return;
        }
        // Any other request code, including 0, leaves the activity open after connecting.
        if (curIntentRequest == RC_SIGN_OUT) {
            SignOut();
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        // Reconnects only from the instance that built the client.
        if (this.initCallMade) {
            mGoogleApiClient.connect();
        }
        clientState = "Connection suspended";
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult result) {
        clientState = "Connection failed";
        // While a resolution or dialog is already up, further failures only update the status
        // text.
        if (!this.resolvingError) {
            // A resolvable failure opens the Play services screen, whose outcome returns to
            // onActivityResult with REQUEST_RESOLVE_ERROR.
            if (result.hasResolution()) {
                try {
                    this.resolvingError = true;
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    // The resolution intent could not be sent, so the connection is retried
                    // directly.
                    mGoogleApiClient.connect();
                    return;
                }
            }
            // An unresolvable failure shows the Play services error dialog, and resolvingError
            // stays true until that dialog is dismissed.
            show_error_dialog(result.getErrorCode());
            this.resolvingError = true;
        }
    }

    /**
     * The code is passed through fragment arguments so the dialog can rebuild itself if the
     * fragment is recreated.
     */
    private void show_error_dialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getFragmentManager().beginTransaction(), "errordialog");
    }

    public void onDialogDismissed() {
        this.resolvingError = false;
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The resolving flag is cleared for every outcome so a later failure can start another
        // resolution.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            this.resolvingError = false;
            // Reconnect only after a successful resolution, and only when no connect is already
            // under way; onConnected then finishes the activity.
            if (responseCode == RESULT_OK && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
                return;
            }
        } else if (requestCode == RC_SIGN_IN) {
            // A sign-in intent result is handed to GPSSignIn, and the activity then finishes.
            GPSSignIn.HandleSignInResult(responseCode, intent);
        }
        // Reached after a failed or cancelled resolution, when a connect is already under way or
        // done, after a sign-in result, or for any other code.
        finish();
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the per-instance flags under fixed keys for when the system recreates the
        // activity.
        outState.putBoolean(STATE_RESOLVING_ERROR, this.resolvingError);
        outState.putBoolean("initCallMade", this.initCallMade);
        outState.putBoolean("loginHistory", this.loginHistory);
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is published before StartGPSClient, which may finish the activity right
        // away.
        currentContext = this;
        StartGPSClient();
    }

    /**
     * Wraps the Play services error dialog so it survives recreation and reports its dismissal
     * back to the activity.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        @Override // android.app.DialogFragment
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int errorCode = getArguments().getInt("dialog_error");
            // A resolution started from the dialog returns through the same branch of
            // onActivityResult.
            return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, REQUEST_RESOLVE_ERROR);
        }

        /**
         * The cast requires the host to be MainGoogleApiClient; dismissal clears resolvingError so
         * the next failure is handled again.
         */
        @Override // android.app.DialogFragment, android.content.DialogInterface.OnDismissListener
        public void onDismiss(DialogInterface dialog) {
            ((MainGoogleApiClient) getActivity()).onDialogDismissed();
        }
    }
}
