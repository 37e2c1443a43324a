/*
 * Checks the QR scanner screen under Robolectric. setUp starts the main activity via app.start(1),
 * taps menu entry 15 and captures the intent the app started for a result to zxing's
 * CaptureActivity. answer then plays the scanner's part by delivering a result for that same
 * intent, so every test depends on setUp having captured it. A scanned URL must load into the
 * scanner WebView and hide the no-data text. A cancelled scan or plain text must leave the no-data
 * text showing and load nothing.
 */
package com.mivotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.mivotor.AppUser;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.screenView;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanScannerFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    private CMActivity main;
    private Intent scan;

    @Before
    public void setUp() {
        main = app.start(1);
        tapMenu(main, 15);
        idle(1000);
        // getNextStartedActivityForResult takes the recorded start off the queue. The intent is
        // kept because receiveResult matches each answer to the request that intent made.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        scan = started.intent;
    }

    /** The camera's part: zxing's CaptureActivity answers the scan. */
    private void answer(int resultCode, String contents) {
        Intent result = new Intent("com.google.zxing.client.android.SCAN");
        result.putExtra("SCAN_RESULT", contents);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // A cancelled scan delivers no data intent. Only RESULT_OK carries the contents and format
        // extras.
        shadowOf(main).receiveResult(scan, resultCode, resultCode == Activity.RESULT_OK ? result : null);
    }

    @Test
    public void scannedUrlLoads() {
        answer(Activity.RESULT_OK, "http://example.org/rally");
        assertEquals("http://example.org/rally", shadowOf((WebView) screenView(main, R.id.mWebviewScanner)).getLastLoadedUrl());
        assertEquals(View.GONE, screenView(main, R.id.tv_txtNoData).getVisibility());
    }

    @Test
    public void cancelledScanOrTextShowsNoData() {
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, screenView(main, R.id.tv_txtNoData).getVisibility());
        // The second answer reuses the same request intent. Text that is not a URL must keep the
        // no-data text up and the WebView hidden, with nothing loaded.
        answer(Activity.RESULT_OK, "VOTE-2024");
        assertEquals(View.VISIBLE, screenView(main, R.id.tv_txtNoData).getVisibility());
        assertEquals(View.GONE, screenView(main, R.id.mWebviewScanner).getVisibility());
        assertNull(shadowOf((WebView) screenView(main, R.id.mWebviewScanner)).getLastLoadedUrl());
    }
}
