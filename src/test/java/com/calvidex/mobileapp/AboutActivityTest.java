/*
 * Checks the About screen's text and its footer bar, whose buttons open the site pages, the home
 * screen and the scanner. footerWorks is shared with the Web screen's test, so both screens are
 * held to the same footer.
 */
package com.calvidex.mobileapp;

import static com.calvidex.mobileapp.MainActivityTest.click;
import static com.calvidex.mobileapp.MainActivityTest.scanned;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /** The shared footer: each button starts its screen with its extra. */
    static void footerWorks(Activity screen) {
        int[] ids = {R.id.menu_find_a_location, R.id.menu_rent_equipment, R.id.menu_login};
        // Find a location and Rent equipment both carry the root path, and Log in carries its
        // member page.
        String[] paths = {"/", "/", "/my-account/member-login"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(paths[i], click(screen, ids[i], WebActivity.class).getStringExtra(WebActivity.WebUrls.URL_KEY));
        }
        click(screen, R.id.menu_home, MainActivity.class);
        screen.findViewById(R.id.menu_scan_barcode).performClick();
        // The cancelled scan is handed back only to check that the scan button started the scanner
        // for a result.
        scanned(screen, Activity.RESULT_CANCELED, null);
    }

    /**
     * JUnit makes a new test object for each test, so each test gets its own freshly created About
     * screen.
     */
    private final Activity about = Robolectric.setupActivity(AboutActivity.class);

    @Test
    public void showsTheAboutTextAndAWorkingFooter() {
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.textView)).getText().toString());
        footerWorks(about);
    }

    @Test
    public void scanResultOpensTheUnitPage() {
        about.findViewById(R.id.menu_scan_barcode).performClick();
        scanned(about, Activity.RESULT_OK, "UNIT-4711");
        assertEquals("UNIT-4711", shadowOf(about).getNextStartedActivity().getStringExtra(WebActivity.URL_ARG));
    }
}
