/*
 * Reads a serialized NotificationData from the "showCategoryDescription" extra and shows its title
 * and message in the app's fonts. Clicking OK finishes the screen.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.NotificationData;
import com.mivotor.utils.GenericView;

/**
 * A dialog-themed screen that MyFirebaseMessagingService starts over the running app to show a
 * notification's title and message. OK closes it.
 */
public class PopUpActivity extends Activity implements IViewClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pop_up);
        // Like the app's notification alert, only OK closes it.
        setFinishOnTouchOutside(false);

        // The extra key must match the one MyFirebaseMessagingService puts the NotificationData
        // under.
        NotificationData notifData = (NotificationData) getIntent().getSerializableExtra("showCategoryDescription");

        TextView txtTitle = GenericView.findViewById(this, R.id.txt_popUpTitle);
        TextView txtMessage = GenericView.findViewById(this, R.id.txt_popUpMessage);
        TextView txtOk = GenericView.findViewById(this, R.id.txt_popUpOk);
        txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtOk.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

        // A notification payload carries no title (MyFirebaseMessagingService), so the app name
        // stands in, as the data payload's default does.
        txtTitle.setText(notifData.getTitle() != null ? notifData.getTitle() : getString(R.string.app_name));
        // The message is shown as given; a null message leaves the text empty.
        txtMessage.setText(notifData.getMessage());
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.txt_popUpOk:
                finish();
                break;

            default:
                break;
        }
    }
}
