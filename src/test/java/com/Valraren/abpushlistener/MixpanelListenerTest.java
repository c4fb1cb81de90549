/*
 * Tests the push-listener plug-in: getToken must return the same non-null token on each call, and
 * register must make the given user id the distinct id of that project's People profile and store
 * the given token as its push registration id.
 */
package com.Valraren.abpushlistener;

import static org.junit.Assert.*;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MixpanelListenerTest {
    @Test
    public void getTokenReturnsTheInstallsToken() {
        String token = MixpanelListener.getToken();
        assertNotNull(token);
        assertEquals(token, MixpanelListener.getToken());
    }

    @Test
    public void registerStoresThePushIdOnThatProfile() {
        Context context = RuntimeEnvironment.getApplication();
        MixpanelListener.register(context, "project-token", "player-42", "firebase-token");

        // Reads back through getInstance with the same project token, so the check sees the
        // profile that register wrote to.
        MixpanelAPI.People people = MixpanelAPI.getInstance(context, "project-token").getPeople();
        assertEquals("player-42", people.getDistinctId());
        assertEquals("firebase-token", people.getPushRegistrationId());
    }
}
