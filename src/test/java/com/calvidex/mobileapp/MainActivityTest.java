/*
 * Checks the home screen and holds the helpers that the other screen tests import. click and
 * scanned drive a screen through Robolectric's shadow, which records each activity the screen
 * starts instead of starting it. click reads the next recorded start and checks its class, and
 * scanned finds the scanner started for a result and feeds it an answer. loaded reads back what a
 * Web screen's WebView was told to load.
 */
package com.calvidex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Clicks the view and returns what it started, checking the screen it opens. */
    static Intent click(Activity screen, int id, Class<?> opened) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // This fails on a wrong screen, and with a NullPointerException if the click started
        // nothing.
        assertEquals(opened.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands the scanner's answer back to the screen that started it for a result. */
    static void scanned(Activity screen, int resultCode, String code) {
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A start for a result is also recorded as a plain start, so that copy is dropped here.
        // Otherwise the next getNextStartedActivity call would return the scanner again instead of
        // what the result opened.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The extra is sent even for a cancel, with a null code, since the screens read it only on
        // RESULT_OK.
        shadowOf(screen).receiveResult(scan, resultCode, new Intent().putExtra("ScanCode", code));
    }

    /** The address that the Web screen's WebView loaded last. */
    static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Built from the package's launch intent, so the test also proves the manifest makes
     * MainActivity the launcher screen.
     */
    private final Activity home = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("com.calvidex.mobileapp")).setup().get();

    @Test
    public void launcherShowsTheHomeScreenWithItsButtons() {
        assertEquals(MainActivity.class.getName(), home.getIntent().getComponent().getClassName());
        int[] ids = {R.id.findLocationButton, R.id.rentEquipmentButton, R.id.scannerButton,
                R.id.loginButton, R.id.nesMobileSiteButton, R.id.register_button};
        String[] texts = {"Find a location", "Rent equipment", "Scan a barcode", "Log in", "Mobile site", "Register"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((Button) home.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void siteButtonsOpenTheirPages() {
        int[] ids = {R.id.findLocationButton, R.id.rentEquipmentButton, R.id.nesMobileSiteButton, R.id.loginButton};
        String[] paths = {"/", "/", "/", "/my-account/member-login"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(paths[i], click(home, ids[i], WebActivity.class).getStringExtra(WebActivity.WebUrls.URL_KEY));
        }
        Intent register = click(home, R.id.register_button, WebActivity.class);
        // The Register intent is started for real to see the address WebActivity builds from its
        // key: the site root plus the create-account path with an android source marker.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, register).setup().get();
        assertEquals(web.START_URL + "/create-account?source=android", loaded(web));
    }

    @Test
    public void scanOpensTheUnitPageAndCancelOpensNothing() {
        home.findViewById(R.id.scannerButton).performClick();
        scanned(home, Activity.RESULT_OK, "UNIT-4711");
        assertEquals("UNIT-4711", shadowOf(home).getNextStartedActivity().getStringExtra(WebActivity.URL_ARG));
        home.findViewById(R.id.scannerButton).performClick();
        scanned(home, Activity.RESULT_CANCELED, null);
        // Null means the cancelled scan started nothing, because the home screen ignores results
        // other than RESULT_OK.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuItemAboutOpensAboutScreen() {
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals("About", menu.getItem(0).getTitle().toString());
        home.onOptionsItemSelected(menu.getItem(0));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
