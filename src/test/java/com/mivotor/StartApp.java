/*
 * A command-line walk through the app's screens. main hands its arguments to the test through a
 * system property and exits with 0 only when the test passes. The test follows the chain of
 * started activities, building each one from the intent the previous one sent, until a screen
 * starts nothing within Await's limit.
 */
package com.mivotor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivotor.activities.LoginActivity;
import com.mivotor.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, with Robolectric as the host and the stub server as the backend:
 * SplashActivity, then each screen it reaches, printing the texts that each one shows. Given an
 * email (or phone) and a password, it logs in with them on the login screen and goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // A property, since Robolectric runs the test in a class loader of its own.
        System.setProperty("mivotor.login", String.join(" ", args));
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void start() throws Exception {
        // Split on single spaces: no arguments give one empty element, so the login step runs only
        // for exactly two words without spaces.
        String[] login = System.getProperty("mivotor.login", "").split(" ");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            if (screen instanceof LoginActivity && login.length == 2) {
                ((EditText) screen.findViewById(R.id.edt_email)).setText(login[0]);
                ((EditText) screen.findViewById(R.id.edt_password)).setText(login[1]);
                // The filled form is printed before the tap, so the login screen appears twice in
                // the output.
                print(screen);
                screen.findViewById(R.id.btn_login).performClick();
            }
            Intent next;
            try {
                // A timeout in Await surfaces as an AssertionError; here it only means the last
                // screen was reached.
                next = AppUser.started(screen);
            } catch (AssertionError e) {
                next = null;
            }
            print(screen);
            // The next class is loaded by the name in the intent's component and built through its
            // full setup.
            screen = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first over visible views only: a hidden view hides its whole subtree, and a
     * TextInputLayout or any TextView prints one line without its children being visited; empty
     * TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout) {
            System.out.println("   [" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof EditText) {
            System.out.println("   [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
