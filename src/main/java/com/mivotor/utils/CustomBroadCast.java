/*
 * Receives the share chooser's callback, stores the package of the chosen app, and sends the
 * native share to the points API along with the category carried in the callback's extras.
 */
package com.mivotor.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mivotor.BaseConstant;

/**
 * Told by the share chooser which app the user picked; keeps its package in
 * BaseConstant.SELECTED_APP and credits the native share points (entry 2 of the share-type list)
 * for the category that the share put in the extras categoryId, categoryName and categoryType.
 */
public class CustomBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosenComponent = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // Only a chooser result carries the chosen component. Without one, nothing is stored and
        // no points are credited.
        if (chosenComponent != null) {
            BaseConstant.SELECTED_APP = chosenComponent.getPackageName();
            Debug.trace("Shared via " + BaseConstant.SELECTED_APP);
            // Missing extras turn into 0 for the ids and null for the name before they reach the
            // API.
            TweetCallBackReceiver.callSharingAPI(context, 2, intent.getIntExtra("categoryId", 0),
                    intent.getStringExtra("categoryName"), intent.getIntExtra("categoryType", 0));
        }
    }
}
