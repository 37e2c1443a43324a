/*
 * Feeds data messages into MyFirebaseMessagingService and checks what the app does with them. With
 * the main screen running, it starts PopUpActivity and updates the badge. Otherwise it posts one
 * system notification, and the test reads back its tap intent and opens it. Where that tap leads
 * depends on login: logged out goes to SplashActivity, logged in goes to the screen for the
 * message's categoryType and categoryId.
 */
package com.mivotor.firebaseNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.NotificationDetailActivity;
import com.mivotor.activities.PopUpActivity;
import com.mivotor.activities.SplashActivity;
import com.mivotor.fragments.VotingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivotor.AppUser.badge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public final AppUser app = new AppUser();

    /** Fcm's part: a data message handed to the app's service. */
    private static void push(String... keysAndValues) {
        // Keys and values alternate in the argument list, so an odd count would index past the
        // end.
        RemoteMessage.Builder message = new RemoteMessage.Builder("mivotor@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each push builds a fresh service and calls onMessageReceived directly, so no real
        // delivery is involved.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    /** The screen that a tap on the latest system notification opens. */
    private static Intent tapNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist. The last test pushes twice and still expects one,
        // so a later push must replace the earlier notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The pending intent's saved intent is the screen a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void inFrontAPopUpShowsTheMessageAndTheBadgeRefreshes() {
        // With CMActivity started, the same kind of push goes to a pop-up instead of a
        // notification.
        CMActivity main = app.start(1);
        // badgcount is passed under that exact key, and the badge must then read "4".
        push("message", "Have your say in today's poll", "title", "New poll", "categoryType", "8", "categoryId", "1", "badgcount", "4");
        Intent popUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), popUp.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(PopUpActivity.class, popUp).setup().get();
        assertEquals("New poll", ((TextView) shown.findViewById(R.id.txt_popUpTitle)).getText().toString());
        assertEquals("Have your say in today's poll", ((TextView) shown.findViewById(R.id.txt_popUpMessage)).getText().toString());
        assertEquals("4", badge(main));
        shown.findViewById(R.id.txt_popUpOk).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void inBackgroundTheNotificationOpensTheArticle() {
        app.login(1);
        app.splashRan();
        // categoryType 1 with categoryId 2 opens NotificationDetailActivity; the item's title
        // arrives later, so it is polled.
        push("message", "News 2 is out", "categoryType", "1", "categoryId", "2");
        Intent tap = tapNotification();
        assertEquals(NotificationDetailActivity.class.getName(), tap.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class, tap).setup().get();
        TextView title = detail.findViewById(R.id.txt_newsTitle);
        Await.until(() -> "News 2".equals(title.getText().toString()));
    }

    @Test
    public void inBackgroundAPollOpensTheMainScreenOnItAndLoggedOutTheSplash() {
        // With no login, the tap leads to the splash without the showCategoryDescription extra.
        push("message", "News 2 is out", "categoryType", "1", "categoryId", "2");
        Intent tap = tapNotification();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(tap.hasExtra("showCategoryDescription"));

        app.login(1);
        app.splashRan();
        // Once logged in, categoryType 8 opens CMActivity, which switches to VotingFragment after
        // it starts.
        push("message", "A new poll", "categoryType", "8", "categoryId", "1");
        tap = tapNotification();
        assertEquals(CMActivity.class.getName(), tap.getComponent().getClassName());
        CMActivity main = Robolectric.buildActivity(CMActivity.class, tap).setup().get();
        Await.until(() -> main.getVisibleFragment() instanceof VotingFragment);
    }
}
