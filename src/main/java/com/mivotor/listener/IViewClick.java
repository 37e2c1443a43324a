/*
 * Callback that receives the View passed with a click event.
 */
package com.mivotor.listener;

import android.view.View;

public interface IViewClick {
    void onClickEvent(View v);
}
