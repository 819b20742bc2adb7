package com.calvidex.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * The home screen that the app starts with. Each button opens a page of the site in WebActivity or
 * starts the scanner; a scanned code opens that unit's page.
 */
public class MainActivity extends Activity {
    private Button findLocationButton;
    private Button rentEquipmentButton;
    private Button scannerButton;
    private Button loginButton;
    private Button nesMobileSiteButton;
    private Button register_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These three buttons all open the site root.
        View.OnClickListener mobileSiteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.MOBILE_SITE_URL);
                startActivity(nesActivity);
            }
        };
        findLocationButton = findViewById(R.id.findLocationButton);
        findLocationButton.setOnClickListener(mobileSiteListener);
        rentEquipmentButton = findViewById(R.id.rentEquipmentButton);
        rentEquipmentButton.setOnClickListener(mobileSiteListener);
        nesMobileSiteButton = findViewById(R.id.nesMobileSiteButton);
        nesMobileSiteButton.setOnClickListener(mobileSiteListener);

        scannerButton = findViewById(R.id.scannerButton);
        scannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scannerActivity = new Intent(getApplicationContext(), ScannerActivity.class);
                startActivityForResult(scannerActivity, 0);
            }
        });

        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.LOGIN_URL);
                startActivity(nesActivity);
            }
        });

        register_button = findViewById(R.id.register_button);
        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
                nesActivity.putExtra(WebActivity.WebUrls.URL_KEY, WebActivity.WebUrls.REGISTER_URL);
                startActivity(nesActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanned code opens that unit's page; a cancelled scan leaves the home screen as it is.
        if (resultCode == RESULT_OK) {
            Intent webActivity = new Intent(getApplicationContext(), WebActivity.class);
            webActivity.putExtra(WebActivity.URL_ARG, data.getStringExtra("ScanCode"));
            startActivity(webActivity);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's one item is About.
        startActivity(new Intent(getApplicationContext(), AboutActivity.class));
        return true;
    }
}
