/*
 * Static helpers shared across the app, with no state of their own. The largest group serves
 * server-supplied UI text: saveAppMessages merges message batches into BaseApplication.msgHashMap
 * and keeps a JSON copy in preferences; getAppKeyValue reads from that map, filling it from
 * preferences on first use, and falls back to the string resource. The others are independent
 * wrappers: network check, locale switch, date formatting with either the default locale or
 * English, keyboard control, Java serialisation to Base64 strings, small view helpers, build
 * information and rounding.
 */
package com.mivotor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.BuildConfig;
import com.mivotor.api.RestClient;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.AppMessageListModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Util {

    public static boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The server's text for the string resource in the current language (PrefHelper
     * KEY_LANGUAGE_ID). The server names each message by the resource's name; without a server
     * message the resource itself is used.
     */
    public static String getAppKeyValue(Context context, int resId) {
        // Loading first means the first lookup after a launch already sees the messages stored
        // earlier.
        loadAppMessages();
        // Keys join the language and the resource name; language 2 and resource "title" give
        // "2_title", so each language keeps its own copy.
        String key = messageKey(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID),
                context.getResources().getResourceEntryName(resId));
        String value = BaseApplication.msgHashMap.get(key);
        // An empty server value also falls back to the resource.
        return TextUtils.isEmpty(value) ? context.getString(resId) : value;
    }

    /**
     * Merges the server's messages of every language into BaseApplication.msgHashMap (an inactive
     * message removes its key) and stores the map under PrefHelper.KEY_APP_MESSAGES for later
     * launches.
     */
    public static void saveAppMessages(List<AppMessageListModel> messageList) {
        // The stored map is loaded before merging, so saving a partial batch does not throw away
        // messages saved earlier.
        loadAppMessages();
        for (AppMessageListModel message : messageList) {
            String key = messageKey(message.getLanguageId(), message.getKeyValue());
            if (message.isActive()) {
                BaseApplication.msgHashMap.put(key, message.getMsgValue());
            } else {
                BaseApplication.msgHashMap.remove(key);
            }
        }
        // The whole map is written back each time, so preferences always mirror the in-memory map.
        PrefHelper.setString(PrefHelper.KEY_APP_MESSAGES, RestClient.gson.toJson(BaseApplication.msgHashMap));
    }

    /**
     * Fills an empty msgHashMap from the stored messages.
     */
    private static void loadAppMessages() {
        // Preferences are read only while the map is empty. After that, the map is the source, and
        // preferences are a copy written by saveAppMessages.
        if (BaseApplication.msgHashMap.isEmpty()) {
            HashMap<String, String> savedMessages = RestClient.gson.fromJson(PrefHelper.getString(PrefHelper.KEY_APP_MESSAGES, ""),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            if (savedMessages != null) {
                BaseApplication.msgHashMap.putAll(savedMessages);
            }
        }
    }

    private static String messageKey(int languageId, String keyValue) {
        // Both saving and lookup build keys here, so the two always agree on the format.
        return languageId + "_" + keyValue;
    }

    /**
     * Sets the locale ("hi", "en-Us") of the context's resources and the default locale.
     */
    public static void updateLanguage(Context context, String languageCode) {
        Locale locale = Locale.forLanguageTag(languageCode);
        // Setting the default locale too makes the date formatters below, which use
        // Locale.getDefault, follow the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // This changes only this context's resources. Views already inflated keep their old text
        // until they are created again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Writes the bitmap as a PNG into GraphicsUtil.SCREENSHOT_DIRECTORY, which the FileProvider
     * serves.
     */
    public static File saveImage(Bitmap bitmap, String fileName) {
        File directory = new File(GraphicsUtil.SCREENSHOT_DIRECTORY);
        // Missing directories are created. An existing directory is left as it is.
        directory.mkdirs();
        File file = new File(directory, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned in every case; a failed write is only printed.
        return file;
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // The default locale sets the digits and month names, which follow the app language after
        // updateLanguage.
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(milliSeconds));
    }

    /**
     * @param date a "yyyy-MM-dd" date, returned unchanged when it does not parse
     */
    public static String getDate(String date, String dateFormat) {
        try {
            // The input is always parsed as English "yyyy-MM-dd", so parsing does not depend on
            // the app language; only the output is localized.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Formats with English digits and names, for values that are sent on rather than shown.
     */
    public static String dateFormat(long milliSeconds, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(new Date(milliSeconds));
    }

    /**
     * @return the time in milliseconds, or 0 when the date does not parse
     */
    public static long getDateInMillis(String date, String dateFormat) {
        try {
            // Both parsing and formatting use English, so the pattern's digits and names must be
            // English too.
            return new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is returned for any text that does not match the pattern.
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY gives the same paragraph handling as the older single-argument
        // call used below API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A touch on any view under the given one other than an EditText hides the soft keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupOutSideTouchHideKeyboard(View view) {
        if (!(view instanceof EditText)) {
            // This replaces any touch listener already set on the view. Returning false lets the
            // touch go on to the view's normal handling.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        // The whole tree under the view is walked once, so views added later get no listener.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setupOutSideTouchHideKeyboard(viewGroup.getChildAt(i));
            }
        }
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only the lookup's success matters. On newer Android versions, a package outside this
            // app's declared visibility is reported as not installed.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String objectToString(Serializable object) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            // Base64.DEFAULT adds line breaks; stringToObject decodes with the same flag.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the object written by objectToString, or null when the string does not hold one
     */
    public static Object stringToObject(String encoded) {
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            // Reading fails into the catch below, returning null, when the stored class has
            // changed or is no longer on the classpath.
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends count icons of the drawable to the layout.
     */
    public static void addView(Activity activity, LinearLayout layout, int count, int drawableResId) {
        // A count of 0 or less adds nothing.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(drawableResId);
            layout.addView(imageView);
        }
    }

    /**
     * Removes the icons that addView put into the layout.
     */
    public static void clearView(LinearLayout layout, int count) {
        // Every child of the layout is removed, not only the icons added by addView.
        layout.removeAllViews();
    }

    /**
     * Briefly fades the view in as touch feedback.
     */
    public static void clickEffect(View view) {
        // The view jumps to 40% opacity and returns to full opacity over 150 ms, ending fully
        // visible.
        AlphaAnimation animation = new AlphaAnimation(0.4f, 1f);
        animation.setDuration(150);
        view.startAnimation(animation);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // For example, densityDpi 480 over the default 160 gives a factor of 3, so 16 dp becomes
        // 48 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int[] getScreenWidthHeight() {
        return GraphicsUtil.getScreenWidthHeight();
    }

    /**
     * Traces the key hash of each signing certificate, the form Facebook and Twitter app settings
     * ask for.
     */
    @SuppressWarnings("deprecation")
    public static void getHashKey() {
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_SIGNATURES);
            // There are no signatures to hash, so nothing is traced.
            if (packageInfo.signatures == null) return;
            for (Signature signature : packageInfo.signatures) {
                // "SHA" selects SHA-1. NO_WRAP keeps each hash on one log line.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Debug.trace("KeyHash", Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * @param isDeviceName true for the device's name (Build.DEVICE), false for its model
     */
    public static String getDeviceModel(boolean isDeviceName) {
        return isDeviceName ? Build.DEVICE : Build.MODEL;
    }

    public static void openPlayStore(Activity activity, String url) {
        try {
            // A URL that no app can handle throws ActivityNotFoundException, which is caught and
            // printed here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. 37.456 to 2 places gives 37.46.
     */
    public static double roundNumber(double value, int places) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds to 2.68. A
        // negative number of places rounds to tens: 37.456 with -1 gives 40.0.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
