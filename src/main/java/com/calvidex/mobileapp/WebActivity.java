/*
 * Hosts the site in a WebView and turns intents and scanner results into site addresses. Each
 * address is START_URL plus either a unit-info query built from a scanned code (URL_ARG) or a
 * relative path from WebUrls (URL_KEY). A page link containing calvidex:barcode, the toolbar scan
 * action and the scan button all start the scanner, and the result reloads this same WebView.
 * WebView history is saved with the activity state, so the first load runs only on a fresh start.
 */
package com.calvidex.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebActivity extends Activity {
	/**
	 * Intent extra key for a scanned unit code; when present it takes precedence over URL_KEY.
	 */
	public static final String URL_ARG = "UrlArg";
	private WebView webView;
	
    private Button menu_find_a_location;
    private Button menu_rent_equipment;
    private Button menu_scan_barcode;
    private Button menu_login;
    private Button menu_home;

    /**
     * Base of every load and the only origin granted location; paths are appended with no
     * separator, and each one here begins with a slash.
     */
    final String START_URL = "https://www.equipment-hire.example";
    final String SCAN_URL = "calvidex:barcode";
    /**
     * The code follows directly, e.g. "A12" gives START_URL + "/unit-info?id=A12".
     */
    final String CODE_SEARCH_URL = "/unit-info?id=";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		final Intent intent = getIntent();
		final String urlArg = intent.getStringExtra(URL_ARG);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Lets the page be inspected with desktop browser developer tools on API 19 and later,
            // where this call exists.
            WebView.setWebContentsDebuggingEnabled(true);
        }

		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				boolean remember = false;
				// Grants location only to the site's own origin (with or without its closing slash);
				// other origins are refused. With remember false, the page is asked again on each prompt.
				callback.invoke(origin, (origin + "/").startsWith(START_URL + "/"), remember);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link whose address contains "calvidex:barcode" opens the scanner instead of
				// navigating. Returning true stops the WebView from trying to load that scheme.
				if (url.contains(SCAN_URL)) {
					Intent scannerActivity = new Intent(getApplicationContext(), ScannerActivity.class);
					startActivityForResult(scannerActivity, 0);
					return true;
				}

				// Every other address is loaded in place by the WebView.
				return false;
			}
		});

		// After recreation the page comes from onRestoreInstanceState, and a load here would
		// replace that restored history.
		if (savedInstanceState == null) {
			String urlToLoad = "";
			if (urlArg != null) {
				urlToLoad += START_URL + CODE_SEARCH_URL + urlArg;
			} else {
				urlToLoad += START_URL;
				// Without URL_KEY the bare START_URL loads; with LOGIN_URL it becomes START_URL +
				// "/my-account/member-login".
				if (intent.getExtras().get(WebUrls.URL_KEY) != null) {
					urlToLoad += intent.getExtras().get(WebUrls.URL_KEY);
				}
			}
			webView.loadUrl(urlToLoad);
		}
		
	    menu_find_a_location = findViewById(R.id.menu_find_a_location);
	    menu_find_a_location.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				// Starts a new WebActivity on top instead of reloading this one.
				Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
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
				startActivityForResult(scannerActivity, 0);
	        }
	    });

	    menu_login = findViewById(R.id.menu_login);
	    menu_login.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				Intent nesActivity = new Intent(getApplicationContext(), WebActivity.class);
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView's back and forward history in the bundle that onCreate and
		// onRestoreInstanceState later receive.
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, which skipped its first load because this bundle was non-null.
		webView.restoreState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Uses the same address shape onCreate builds from URL_ARG but loads it in place;
			// requestCode is not read, so any RESULT_OK arrives here.
			webView.loadUrl(START_URL + CODE_SEARCH_URL + data.getStringExtra("ScanCode"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.action_scan:
			Intent scannerActivity = new Intent(getApplicationContext(), ScannerActivity.class);
			startActivityForResult(scannerActivity, 0);
			result = true;
			break;
		case android.R.id.home:
			// The Home or Up button: navigate up one level in the
			// application structure.
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			// Unhandled items fall back to the default handling, whose answer is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/*
	 * Web Address Configuration
	 */
	public static class WebUrls {
		/**
		 * Relative paths appended to START_URL in onCreate; these fields are static and not final,
		 * so a change applies to every later launch.
		 */
		public static String LOGIN_URL = "/my-account/member-login";
		public static String REGISTER_URL = "/create-account?source=android";
		public static String MOBILE_SITE_URL = "/";
		/**
		 * Intent extra name under which callers pass one of these paths.
		 */
		public static String URL_KEY = "URL_KEY";
	}
}
