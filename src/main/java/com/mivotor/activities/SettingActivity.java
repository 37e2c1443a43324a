/*
 * Lets the user switch the app between English and Hindi with a toggle. initComponents binds the
 * views, sets their fonts and shows the stored language id on the toggle before attaching its
 * listener. Flipping the toggle at once applies the locale, saves the matching id under the same
 * preference key that ProfileActivity sends with its request, and restarts CMActivity. The OK row
 * applies and saves whatever the toggle shows without that restart. Cancel and back only close the
 * screen.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

/**
 * This class handle the setting of application.
 *
 *
 */
public class SettingActivity extends Activity implements IViewClick {

    TextView mTxtTitle;
    TextView mTxtSelectLang;
    TextView mTxtHindi;
    TextView mTxtEnglish;
    TextView txt_OK;
    TextView mTxtCancel;
    ToggleButton toggle_SelectLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        initComponents();
    }

    private void initComponents() {
        mTxtTitle = GenericView.findViewById(this, R.id.tv_txtTitle);
        mTxtSelectLang = GenericView.findViewById(this, R.id.tv_txtSelectLang);
        mTxtHindi = GenericView.findViewById(this, R.id.tv_txtHindi);
        mTxtEnglish = GenericView.findViewById(this, R.id.tv_txtEnglish);
        txt_OK = GenericView.findViewById(this, R.id.txt_OK);
        mTxtCancel = GenericView.findViewById(this, R.id.txt_Cancel);
        toggle_SelectLang = GenericView.findViewById(this, R.id.toggle_SelectLang);

        // Fonts are looked up by asset path in the application-wide map, so these keys must match
        // the ones the map was filled with.
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtSelectLang.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtEnglish.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtHindi.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txt_OK.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));


        mTxtTitle.setText(getString(R.string.str_title_language));

        // Only id 1 leaves the toggle unchecked (English); any other stored id shows it checked
        // (Hindi). The state is set before the listener below is attached, so this initial
        // setChecked does not switch the language or restart the screens.
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
            toggle_SelectLang.setChecked(false);
        } else {
            toggle_SelectLang.setChecked(true);
        }

        toggle_SelectLang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means Hindi: the "hi" locale and the Hindi id are written together so
                // the locale and the stored id stay in step.
                if (isChecked) {
                    Util.updateLanguage(SettingActivity.this, "hi");
                    PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.LANGUAGE_ID_HINDI);
                } else {
                    // English passes the tag "en-Us" to Util.updateLanguage exactly as written.
                    Util.updateLanguage(SettingActivity.this, "en-Us");
                    PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.LANGUAGE_ID_ENG);
                }
                Intent intent = new Intent(SettingActivity.this, CMActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if CMActivity is already in the back stack, the
                // activities above it are removed, so screens shown in the old language are
                // dropped.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This screen is then finished so it does not remain above the restarted
                // CMActivity.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_imgBack:
                onBackPressed();
                break;

            case R.id.lnr_OK:
                // Applies the toggle's current state and saves the id, then closes without
                // restarting CMActivity.
                if (toggle_SelectLang.isChecked()) {
                    Util.updateLanguage(this, "hi");
                    PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.LANGUAGE_ID_HINDI);
                } else {
                    Util.updateLanguage(this, "en-Us");
                    PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.LANGUAGE_ID_ENG);
                }
                onBackPressed();
                break;

            case R.id.lnr_Cancel:
                // Cancel saves nothing here, but a toggle flip has already been applied and saved
                // by the listener.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with the slide-right animation, matching ProfileActivity's exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
