package com.mivotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.mivotor.fragments.AppSteps.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanScannerFragmentTest {

    private StubServer server;
    private CMActivity main;
    private Intent scan;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        main = AppSteps.startLoggedIn();
        AppSteps.tapMenu(server, main, 15);
        AppSteps.settle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        scan = started.intent;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The camera's part: zxing's CaptureActivity answers the scan. */
    private void answer(int resultCode, String contents) {
        Intent result = new Intent("com.google.zxing.client.android.SCAN");
        result.putExtra("SCAN_RESULT", contents);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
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
        answer(Activity.RESULT_OK, "VOTE-2024");
        assertEquals(View.VISIBLE, screenView(main, R.id.tv_txtNoData).getVisibility());
        assertEquals(View.GONE, screenView(main, R.id.mWebviewScanner).getVisibility());
        assertNull(shadowOf((WebView) screenView(main, R.id.mWebviewScanner)).getLastLoadedUrl());
    }
}
