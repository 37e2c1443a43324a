/*
 * Checks that the language toggle in SettingActivity switches the app's texts, that the choice is
 * stored and applied again when the application is recreated, and that toggling a second time
 * restores English. Texts are read from the main screen's bar labels, the drawer's first row, the
 * title after tapping a drawer entry, and the About tabs.
 */
package com.mivotor.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivotor.AppUser.tapMenu;
import static com.mivotor.AppUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final AppUser app = new AppUser();

    /**
     * Reads the title of the drawer's first row, which shows whether the menu was rebuilt in the
     * chosen language.
     */
    private static String firstMenuTitle(CMActivity main) {
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        return ((TextView) drawer.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void languageSwitchesTheAppAndSurvivesARestart() {
        CMActivity main = app.start(1);
        assertEquals("Home", text(main.getWindow().getDecorView(), R.id.tv_txtHome));
        main.findViewById(R.id.tv_txtLanguage).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.toggle_SelectLang).performClick();
        // Toggling must finish the settings screen and start CMActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(CMActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A fresh main screen must now use the other language, and the language label offers
        // "English" as the way back.
        CMActivity hindi = app.start(1);
        assertEquals("होम", text(hindi.getWindow().getDecorView(), R.id.tv_txtHome));
        assertEquals("English", text(hindi.getWindow().getDecorView(), R.id.tv_txtLanguage));
        assertEquals("होम", firstMenuTitle(hindi));
        tapMenu(hindi, 2);
        assertEquals("कार्यक्रम", hindi.mTxtTitle.getText().toString());
        hindi.findViewById(R.id.tv_txtProfile).performClick();
        ProfileActivity about = Robolectric.buildActivity(ProfileActivity.class, shadowOf(hindi).getNextStartedActivity()).setup().get();
        TabLayout tabs = about.findViewById(R.id.tab_layout);
        Await.until(() -> tabs.getTabCount() == 3);
        assertEquals("जीवनी", tabs.getTabAt(0).getText().toString());

        // A new process starts in the device's language; the app applies the stored one.
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // Setting the locale back to English and re-running onCreate stands for a new process
        // start. The main screen must still come up in the stored language.
        Util.updateLanguage(application, "en-Us");
        application.onCreate();
        CMActivity restarted = app.start(1);
        assertEquals("होम", text(restarted.getWindow().getDecorView(), R.id.tv_txtHome));

        restarted.findViewById(R.id.tv_txtLanguage).performClick();
        setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(restarted).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.toggle_SelectLang).performClick();
        // Toggling again must store language id 1, and the next main screen must be back in
        // English, drawer included.
        assertEquals(1, PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0));
        CMActivity english = app.start(1);
        assertEquals("Home", text(english.getWindow().getDecorView(), R.id.tv_txtHome));
        assertEquals("Home", firstMenuTitle(english));
    }
}
