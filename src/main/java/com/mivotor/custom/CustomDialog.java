/*
 * Builds and shows the app's popups: a progress spinner, one- and two-button alerts, a
 * self-closing alert, two bounded date pickers that write a dd/MM/yyyy string into an EditText, a
 * snackbar that sends the user to settings, and a popup that loads a web page. Callers reach it
 * through getInstance(), which creates the single instance on first call with no locking. Each
 * alert method first dismisses the tracked dialog with hide(), then inflates its layout, applies
 * fonts looked up by asset path in BaseApplication.mTypefaceMap, and calls show() inside a try
 * that only logs failures.
 */
package com.mivotor.custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.enumeration.CalendarDateSelection;
import com.mivotor.interfaces.RetryCallback;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.Calendar;

/**
 * Process-wide singleton whose show methods (except the date pickers, the snackbar and the web
 * view) all write the same dialog field, so each new show dismisses and replaces the one that
 * hide(), hideDialog() and isDialogShowing() act on.
 */
public class CustomDialog {
      /**
       * Created on the first getInstance() call and returned unchanged on every later call.
       */
      private static CustomDialog instance;
    private RetryCallback retryCallBack;

    /**
     * Each alert and progress method assigns a new Dialog here and never resets it to null, so
     * after hide() it still points at the dismissed dialog and isDialogShowing() then returns
     * false.
     */
    private Dialog dialog;
    private static final int PREV_MONTH = 1;

    private CustomDialog() {
    }

    public static CustomDialog getInstance() {
        if (instance == null)
            instance = new CustomDialog();
        return instance;
    }

    /**
     * Shows a blocking spinner with the given message until hide() or another show method
     * dismisses it.
     */
    public void showProgressBar(Context mContext, String message) {
        // The old dialog is dismissed before the field is overwritten, because afterwards no
        // reference to it remains and it could stay on screen.
        hide();
        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, neither the back key nor an outside touch closes the spinner.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom_progressbar);
        TextView tv_txtLoading = dialog.findViewById(R.id.tv_txtLoading);
        tv_txtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        tv_txtLoading.setText(message);
        // show() throws when the context's activity window is gone, for example after the screen
        // finished; the exception is only printed and the dialog stays unshown.
        try {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hide() {
        // A dialog whose screen has finished has lost its window; dismissing it then is only logged.
        try {
            if (dialog != null)
                dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows a message with one button labelled titleText; outSideTouch decides whether a touch
     * outside the dialog cancels it, while the back key still cancels because cancelable is left
     * at its default.
     */
    public void showAlert(Context mContext, String text, boolean outSideTouch, String titleText) {
        hide();
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_alert, null);
        TextView txtAlert = view.findViewById(R.id.txtAlert);
        TextView txtOk = view.findViewById(R.id.txtOk);
        txtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtOk.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtOk.setText(titleText);
        // The label is also stored as the view's tag, so it can be read back from the view
        // alongside the text.
        txtOk.setTag(titleText);
        txtAlert.setText(text);
        dialog.setCanceledOnTouchOutside(outSideTouch);
        dialog.setContentView(view);
        try {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showAlert but with the notification layout, a regular-weight font for the
     * message and no tag on the button.
     */
    public void showNotificationAlert(Context mContext, String text, boolean outSideTouch, String titleText) {
        hide();
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_dialog_alert, null);
        TextView txtAlert = view.findViewById(R.id.txtAlert);
        TextView txtOk = view.findViewById(R.id.txtOkNotification);
        txtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtOk.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtOk.setText(titleText);
        txtAlert.setText(text);
        dialog.setCanceledOnTouchOutside(outSideTouch);
        dialog.setContentView(view);
        try {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the one-button alert layout with its txtYes view hidden, and closes itself after a
     * fixed delay.
     */
    public void showAutoHideAlert(Context mContext, String text, boolean outSideTouch) {
        hide();
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_alert, null);
        TextView txtAlert = view.findViewById(R.id.txtAlert);
        txtAlert.setText(text);
        TextView txtYes = view.findViewById(R.id.txtYes);
        txtYes.setVisibility(View.GONE);
        txtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // The 3000 ms (3 second) timer starts here, before show(), and closes this alert unless a
        // later show has already replaced it.
        final Dialog alert = dialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Identity check on the dialog object: if showAlert ran one second after this
                // alert, the field now holds that newer dialog, so at the three-second mark
                // nothing is hidden.
                if (dialog == alert)
                    hide();
            }
        }, 3000L);
        dialog.setCanceledOnTouchOutside(outSideTouch);
        dialog.setContentView(view);
        try {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a message with two labelled buttons; each label is also stored as its button's tag.
     */
    public void showAlertTwoButton(Context mContext, String text, boolean outSideTouch, String okText, String cancelText) {
        hide();
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_two_button, null);
        TextView txtAlert = view.findViewById(R.id.txtAlert);
        TextView txtYes = view.findViewById(R.id.txtYes);
        TextView txtNo = view.findViewById(R.id.txtNo);
        txtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtYes.setTag(okText);
        txtNo.setTag(cancelText);
        txtAlert.setText(text);
        txtYes.setText(okText);
        txtNo.setText(cancelText);
        dialog.setCanceledOnTouchOutside(outSideTouch);
        // Applied after the touch-outside flag, so the back key cannot dismiss this dialog; it
        // closes only through hide() or a later show method.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        try {
            if (dialog != null && !isDialogShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Unlike hide(), Dialog.hide() only makes the window invisible and keeps it attached, so the
     * dialog still counts as showing and a later show() on it makes it visible again.
     */
    public void hideDialog() {
        if (dialog != null)
            dialog.hide();
    }

    /**
     * Opens a picker that starts on today and, for two selection values, limits the range using a
     * date passed with a 1-based month; any other selection value leaves the picker unbounded.
     */
    public void showDatePickerDialog( final Context mContext, final EditText dateField, final CalendarDateSelection selection, final int fromYear, final int fromMonth,final int fromDay) {
        int mCurrentDay;
        int mCurrentMonth;
        int mCurrentYear;

        // onDateSet writes into this calendar, so the chosen date keeps the time of day from when
        // the method was called.
        final Calendar setDayMonthYear = Calendar.getInstance();
        final Calendar fixDate = Calendar.getInstance();

        Calendar getDayMonthYear = Calendar.getInstance();

        mCurrentYear = getDayMonthYear.get(Calendar.YEAR);
        mCurrentMonth = getDayMonthYear.get(Calendar.MONTH);
        mCurrentDay = getDayMonthYear.get(Calendar.DAY_OF_MONTH);

        // The picked date is formatted once for the text and once for the tag, giving both the
        // same dd/MM/yyyy string.
        final DatePickerDialog datePickerDialog=new DatePickerDialog(mContext,R.style.DatePickerDialogTheme,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDayMonthYear.set(year,monthOfYear,dayOfMonth);
                dateField.setText(Util.dateFormat(setDayMonthYear.getTimeInMillis(), "dd/MM/yyyy"));
                dateField.setTag(Util.dateFormat(setDayMonthYear.getTimeInMillis(), "dd/MM/yyyy"));
            }
        },mCurrentYear,mCurrentMonth,mCurrentDay);



        switch (selection) {
            case CALENDAR_WITH_PAST_DATE:
                fixDate.set(Calendar.YEAR, fromYear);
                // Converts the caller's 1-based month to Calendar's 0-based one: fromMonth 3
                // becomes 2, which Calendar treats as March.
                fixDate.set(Calendar.MONTH, fromMonth-1);
                fixDate.set(Calendar.DAY_OF_MONTH, fromDay);
                // Past mode: the given date is the earliest choice and the current moment the
                // latest.
                datePickerDialog.getDatePicker().setMinDate(fixDate.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                break;
            case CALENDAR_WITH_FUTURE_DATE:
                fixDate.set(Calendar.YEAR, fromYear);
                fixDate.set(Calendar.MONTH, fromMonth-1);
                fixDate.set(Calendar.DAY_OF_MONTH, fromDay);
                // Future mode: the current moment is the earliest choice and the given date the
                // latest.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setMaxDate(fixDate.getTimeInMillis());
                break;

        }
        try {
            if ((!datePickerDialog.isShowing())) {
                datePickerDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interval variant: both bounds are passed as year, 1-based month and day, and only the
     * interval selection applies them.
     */
    public void showDatePickerDialog( final Context mContext, final EditText dateField, final CalendarDateSelection selection, final int fromYear, final int fromMonth,final int fromDay, final int toYear, final int toMonth,final int toDay) {
        int mCurrentDay;
        int mCurrentMonth;
        int mCurrentYear;

        final Calendar setFromDayMonthYear = Calendar.getInstance();
        final Calendar setToDayMonthYear = Calendar.getInstance();

        // Both calendars were just created, so either one yields today's date as the picker's
        // starting selection.
        mCurrentYear = setFromDayMonthYear.get(Calendar.YEAR);
        mCurrentMonth = setFromDayMonthYear.get(Calendar.MONTH);
        mCurrentDay = setFromDayMonthYear.get(Calendar.DAY_OF_MONTH);
        mCurrentYear = setToDayMonthYear.get(Calendar.YEAR);
        mCurrentMonth = setToDayMonthYear.get(Calendar.MONTH);
        mCurrentDay = setToDayMonthYear.get(Calendar.DAY_OF_MONTH);

        // onDateSet overwrites setToDayMonthYear, which earlier held the upper bound; the picker
        // is unaffected because setMaxDate already received that bound as milliseconds.
        final DatePickerDialog datePickerDialog=new DatePickerDialog(mContext,R.style.DatePickerDialogTheme,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setToDayMonthYear.set(year,monthOfYear,dayOfMonth);
                dateField.setText(Util.dateFormat(setToDayMonthYear.getTimeInMillis(), "dd/MM/yyyy"));
                dateField.setTag(Util.dateFormat(setToDayMonthYear.getTimeInMillis(), "dd/MM/yyyy"));
            }
        },mCurrentYear,mCurrentMonth,mCurrentDay);



        switch (selection) {

            case CALENDAR_WITH_PAST_OR_FUTURE_DATE_INTERVAL:
                setFromDayMonthYear.set(Calendar.YEAR, fromYear);
                setFromDayMonthYear.set(Calendar.MONTH, fromMonth-1);
                setFromDayMonthYear.set(Calendar.DAY_OF_MONTH, fromDay);
                setToDayMonthYear.set(Calendar.YEAR, toYear);
                setToDayMonthYear.set(Calendar.MONTH, toMonth-1);
                setToDayMonthYear.set(Calendar.DAY_OF_MONTH, toDay);
                // Min and max come from the from and to dates, each keeping the current time of
                // day since only year, month and day were set.
                datePickerDialog.getDatePicker().setMinDate(setFromDayMonthYear.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(setToDayMonthYear.getTimeInMillis());
                break;


        }
        try {
            if ((!datePickerDialog.isShowing())) {
                datePickerDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long-duration snackbar with the permission-required message and an OK action that
     * opens settings; does nothing when either argument is null.
     */
    public void showCustomSnackBar(Activity activityContext, final View parentView) {

        if (activityContext != null && parentView != null) {
            final Snackbar snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_LONG);

            // The built-in text view is hidden and the background turned white so only the
            // inflated layout, inserted at index 0, is visible.
            Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.WHITE);
            snackbarView.setBackgroundColor(Color.WHITE);
            View myView = LayoutInflater.from(activityContext).inflate(R.layout.custom_snackbar, null);
            TextView txt_showMessage = GenericView.findViewById(myView, R.id.txt_showMessage);
            TextView txt_ok = GenericView.findViewById(myView, R.id.txt_ok);

            txt_showMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            txt_ok.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

            txt_showMessage.setText(activityContext.getString(R.string.strPermissionRequired));
            snackbarView.addView(myView, 0);

            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the snackbar before opening settings through PermissionClass.
                    snackbar.dismiss();
                    PermissionClass.openSettingBar(activityContext);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Loads webURL with JavaScript enabled in its own dialog; that dialog is not stored in the
     * shared field, so hide(), isDialogShowing() and later show methods do not affect it.
     */
    public void showAlertWebview(Context mContext, String webURL, boolean outSideTouch) {
        final Dialog dialogWebView = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_alert_webview, null);
        WebView webviewmsg = view.findViewById(R.id.webviewmsg);
        ImageView btn_ok = view.findViewById(R.id.btn_ok);
        final ProgressBar pb_loadBanner = view.findViewById(R.id.pb_loadBanner);
        pb_loadBanner.setVisibility(View.VISIBLE);
        webviewmsg.setBackgroundColor(Color.WHITE);
        webviewmsg.getSettings().setJavaScriptEnabled(true);
        webviewmsg.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The loading bar is visible until the page reports 100 percent progress, and
                // reappears if progress drops below that on a later load.
                if (progress == 100) {
                    pb_loadBanner.setVisibility(View.GONE);
                } else {
                    pb_loadBanner.setVisibility(View.VISIBLE);
                }
            }
        });
        webviewmsg.loadUrl(webURL);
        webviewmsg.clearHistory();
        webviewmsg.clearCache(true);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // cancel() then dismisses the dialog after hide() has made it invisible.
                dialogWebView.hide();
                dialogWebView.cancel();
            }
        });
        dialogWebView.setCanceledOnTouchOutside(outSideTouch);
        dialogWebView.setContentView(view);
        try {
            if (!dialogWebView.isShowing())
                dialogWebView.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
