/*
 * Checks how WebActivity picks the address it loads, and how it handles links, location prompts
 * and scans. It also covers the footer, rotation and up navigation. open starts the screen with a
 * path key and an optional unit code. The field web is a screen opened on the login path that most
 * tests reuse, and addresses are read back through the WebView's shadow.
 */
package com.calvidex.mobileapp;

import static com.calvidex.mobileapp.MainActivityTest.loaded;
import static com.calvidex.mobileapp.MainActivityTest.scanned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Site root that each expected address in these tests begins with.
     */
    private static final String START_URL = "https://www.equipment-hire.example";

    private static ActivityController<WebActivity> open(String key, String arg) {
        Intent intent = new Intent().putExtra(WebActivity.WebUrls.URL_KEY, key).putExtra(WebActivity.URL_ARG, arg);
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private final WebActivity web = open(WebActivity.WebUrls.LOGIN_URL, null).get();
    private final WebView webView = web.findViewById(R.id.webView);

    @Test
    public void loadsThePathOrTheUnitPageWhichWins() {
        assertEquals(START_URL + "/my-account/member-login", loaded(web));
        // With both a key and a unit code, the unit page is loaded and the key's path is not.
        assertEquals(START_URL + "/unit-info?id=123", loaded(open(WebActivity.WebUrls.LOGIN_URL, "123").get()));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void barcodeLinkStartsTheScannerInsteadOfLoading() {
        ShadowWebView shadow = shadowOf(webView);
        // False lets the WebView load a site link itself. True for the scanner link means the
        // screen handles it by starting the scanner, which scanned then confirms.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, START_URL + "/branches"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "calvidex:barcode"));
        scanned(web, Activity.RESULT_CANCELED, null);
        // A cancelled scan leaves the page that was loaded before the link.
        assertEquals(START_URL + "/my-account/member-login", loaded(web));
    }

    @Test
    public void scanFromTheMenuLoadsTheUnitPageInPlace() {
        assertTrue(shadowOf(web).clickMenuItem(R.id.action_scan));
        scanned(web, Activity.RESULT_OK, "UNIT-4711");
        assertEquals(START_URL + "/unit-info?id=UNIT-4711", loaded(web));
    }

    @Test
    public void footerWorks() {
        AboutActivityTest.footerWorks(web);
    }

    @Test
    public void onlyTheSiteIsGrantedTheLocation() {
        final boolean[] granted = new boolean[1];
        // The callback records whether the prompt was allowed. The site's own origin is allowed
        // and another origin is refused.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(START_URL + "/",
                (origin, allow, retain) -> granted[0] = allow);
        assertTrue(granted[0]);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/",
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    @Test
    public void rotationKeepsThePage() {
        // A null key with a unit code still opens a page, and the page visited after it must
        // survive recreate, as it would on a rotation.
        ActivityController<WebActivity> controller = open(null, "123");
        WebView before = controller.get().findViewById(R.id.webView);
        shadowOf(before).pushEntryToHistory(START_URL + "/branches");
        WebView after = controller.recreate().get().findViewById(R.id.webView);
        assertEquals(START_URL + "/branches", after.getUrl());
    }

    @Test
    public void upGoesToTheHomeScreen() {
        assertTrue((web.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(web).getComponent().getClassName());
        // True means the screen handled the up item itself.
        assertTrue(shadowOf(web).clickMenuItem(android.R.id.home));
    }
}
