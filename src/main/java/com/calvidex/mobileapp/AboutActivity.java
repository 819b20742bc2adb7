/*
 * Shows the about screen and wires its five navigation buttons to other screens. The location,
 * rental and login buttons start a WebActivity with a site-relative path under WebUrls.URL_KEY.
 * The scan and home buttons start ScannerActivity and MainActivity for a result, both with request
 * code 0. A RESULT_OK result comes back through onActivityResult, which passes the returned code
 * to a new WebActivity.
 */
package com.calvidex.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity {
    private Button menu_find_a_location;
    private Button menu_rent_equipment;
    private Button menu_scan_barcode;
    private Button menu_login;
    private Button menu_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        menu_find_a_location = findViewById(R.id.menu_find_a_location);
        menu_find_a_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                // MOBILE_SITE_URL is "/", so WebActivity appends it to its base address and opens
                // the site root; the rent-equipment button sends the same path.
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.MOBILE_SITE_URL);
                startActivity(nesActivity);
            }
        });

        menu_rent_equipment = findViewById(R.id.menu_rent_equipment);
        menu_rent_equipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.MOBILE_SITE_URL);
                startActivity(nesActivity);
            }
        });

        menu_scan_barcode = findViewById(R.id.menu_scan_barcode);
        menu_scan_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scannerActivity = new Intent(getApplicationContext(), ScannerActivity.class);
                // Started for a result so the scanned value returns through onActivityResult.
                startActivityForResult(scannerActivity, 0);
            }
        });

        menu_login = findViewById(R.id.menu_login);
        menu_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                // WebActivity appends LOGIN_URL to its base address, giving the member-login page.
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.LOGIN_URL);
                startActivity(nesActivity);
            }
        });

        menu_home = findViewById(R.id.menu_home);
        menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeActivity = new Intent(getApplicationContext(), MainActivity.class);
                startActivityForResult(homeActivity, 0);
            }
        });
    }

    /**
     * requestCode is not read, so a RESULT_OK from either launch with code 0 reaches this branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanned code opens that unit's page, as on the home screen.
        if (resultCode == RESULT_OK) {
            Intent webActivity = new Intent(getApplicationContext(), WebActivity.class);
            // The code goes under URL_ARG, not URL_KEY, so WebActivity builds a unit-info query
            // from it instead of appending a path.
            webActivity.putExtra(WebActivity.URL_ARG, data.getStringExtra("ScanCode"));
            startActivity(webActivity);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
