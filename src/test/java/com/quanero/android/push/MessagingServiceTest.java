/*
 * Feeds push messages straight to the messaging service and checks the posted notification. It
 * asserts the title and text, and that the tap intent carries the push-source flag and the
 * message's url. Starting that tap intent must land on the series page. Two messages with
 * different links are delivered, and the assertions show that the later one's link is the one the
 * notification keeps.
 */
package com.quanero.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.seriespage.SeriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push message becomes a notification whose tap opens the app through the splash at the message's link. */
@RunWith(AppTestRunner.class)
public class MessagingServiceTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
    }

    @Test
    public void pushBecomesANotificationThatOpensTheLink() {
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
        Bundle message = new Bundle();
        // Title, body and the flag key are written under both key prefixes, so the RemoteMessage
        // yields a notification payload whichever prefix it reads.
        for (String prefix : new String[]{"gcm.n.", "gcm.notification."}) {
            message.putString(prefix + "e", "1");
            message.putString(prefix + "title", "Nyt afsnit");
            message.putString(prefix + "body", "Strandhotellet er tilbage");
        }
        for (String slug : new String[]{"strandhotellet", "kongens-kokke"}) { // the later push's link wins
            message.putString("url", "https://www.quanero.dk/" + slug);
            // Each delivery sets up a fresh service instance with the same bundle; only the url
            // changes between the two.
            Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(message));
        }

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes are read back at id 0, so the later notification replaced the earlier one
        // under the same id.
        Notification notification = Shadows.shadowOf(manager).getNotification(0);
        assertEquals("Nyt afsnit", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Strandhotellet er tilbage", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent's saved intent is what a tap would send, and starting it through the
        // host follows the splash-to-link path.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("EXTRA_SOURCE_PUSH_NOTIFICATION", false));
        assertEquals("https://www.quanero.dk/kongens-kokke", tap.getStringExtra("url"));
        host.start(tap);
        assertEquals(SeriesActivity.class, host.current().getClass());
    }
}
