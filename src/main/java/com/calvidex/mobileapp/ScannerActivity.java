/*
 * Runs the camera scanner while this screen is in front, then hands one code back to the caller
 * that started it for a result. onResume registers this screen as the view's result handler and
 * starts the camera. onPause stops the camera, so it only runs between those two calls. A decoded
 * barcode and a code typed into the menu's dialog both end in returnCode, which sets the result
 * and closes the screen. The menu also switches the torch.
 */
package com.calvidex.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Shows the camera through the ZXing scanner view and returns the code it reads, or one typed by
 * hand, as RESULT_OK with the code under "ScanCode". Back leaves with RESULT_CANCELED.
 */
public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        scannerView = findViewById(R.id.scanner_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame already has a
        // receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This releases the camera whenever another screen covers this one, and onResume opens it
        // again.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        MediaPlayer.create(this, R.raw.scannerbeep).start();
        returnCode(rawResult.getText());
    }

    private void returnCode(String code) {
        Intent data = new Intent();
        data.putExtra("ScanCode", code);
        // The result is set before finish so the caller's onActivityResult sees RESULT_OK with the
        // code rather than RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scanner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_manual:
            final EditText codeField = new EditText(this);
            new AlertDialog.Builder(this)
                .setTitle(R.string.action_manual)
                .setView(codeField)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry returns nothing and the scanner stays open.
                        String code = codeField.getText().toString();
                        if (!code.isEmpty()) {
                            returnCode(code);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
            return true;
        case R.id.action_flash:
            // Reads the current flash state and sets the opposite, so each tap turns the torch on
            // or off.
            scannerView.setFlash(!scannerView.getFlash());
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
