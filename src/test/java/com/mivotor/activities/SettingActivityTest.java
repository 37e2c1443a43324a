package com.mivotor.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.Await;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.stub.StubServer;
import com.mivotor.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        CMActivityTest.resetDialog();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(CMActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String firstMenuTitle(CMActivity main) {
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        return ((TextView) drawer.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void languageSwitchesTheAppAndSurvivesARestart() {
        CMActivity main = CMActivityTest.start(server, 1);
        assertEquals("Home", text(main, R.id.tv_txtHome));
        main.findViewById(R.id.tv_txtLanguage).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.toggle_SelectLang).performClick();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(CMActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        CMActivity hindi = CMActivityTest.start(server, 1);
        assertEquals("होम", text(hindi, R.id.tv_txtHome));
        assertEquals("English", text(hindi, R.id.tv_txtLanguage));
        assertEquals("होम", firstMenuTitle(hindi));
        CMActivityTest.tapMenu(hindi, 2);
        assertEquals("कार्यक्रम", hindi.mTxtTitle.getText().toString());
        hindi.findViewById(R.id.tv_txtProfile).performClick();
        ProfileActivity about = Robolectric.buildActivity(ProfileActivity.class, shadowOf(hindi).getNextStartedActivity()).setup().get();
        TabLayout tabs = about.findViewById(R.id.tab_layout);
        Await.until(() -> tabs.getTabCount() == 3);
        assertEquals("जीवनी", tabs.getTabAt(0).getText().toString());

        // A new process starts in the device's language; the app applies the stored one.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Util.updateLanguage(app, "en-Us");
        app.onCreate();
        CMActivity restarted = CMActivityTest.start(server, 1);
        assertEquals("होम", text(restarted, R.id.tv_txtHome));

        restarted.findViewById(R.id.tv_txtLanguage).performClick();
        setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(restarted).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.toggle_SelectLang).performClick();
        assertEquals(1, PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0));
        CMActivity english = CMActivityTest.start(server, 1);
        assertEquals("Home", text(english, R.id.tv_txtHome));
        assertEquals("Home", firstMenuTitle(english));
    }
}
