/*
 * Drives the scanner screen under Robolectric with a hand-made camera frame holding a Code 128
 * barcode, with codes typed into the manual dialog, and with the flash menu item. The camera is
 * opened on its own thread, so tests that need it first wait in cameraShown until the preview is
 * part of the view.
 */
package com.calvidex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    private final ScannerActivity scanner = Robolectric.setupActivity(ScannerActivity.class);
    private final ZXingScannerView view = scanner.findViewById(R.id.scanner_view);

    /** Waits until the camera, opened on its own thread, shows in the scanner view. */
    private void cameraShown() throws InterruptedException {
        // Runs at most 100 rounds of 20 ms, about two seconds, and idles the main looper in each
        // round so the view can add the preview once the camera thread posts it.
        for (int i = 0; i < 100 && view.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Runs another 100 ms of main-looper time so work posted with a delay after the preview
        // appears also runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void decodesABarcodeFromTheCameraBeepsAndReturnsIt() throws Exception {
        // Registers the beep resource with the fake media player as 150 ms long and ready at once,
        // so MediaPlayer.create in handleResult can build a player for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calvidex.mobileapp/"
                + R.raw.scannerbeep), new ShadowMediaPlayer.MediaInfo(150, 0));
        final ShadowMediaPlayer[] beep = new ShadowMediaPlayer[1];
        // The one-element array lets the lambda store the shadow of the player that handleResult
        // creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = shadow);
        cameraShown();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // In portrait the view turns the frame by 90 degrees: column c of the turned frame is row h-1-c.
        Rect rect = view.getFramingRectInPreview(h, w);
        BitMatrix bars = new Code128Writer().encode("UNIT-4711", BarcodeFormat.CODE_128, rect.width(), 1);
        // An NV21 frame is w*h luminance bytes followed by w*h/2 colour bytes. Only the luminance
        // plane is filled, and the colour bytes stay zero.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            // Example: with h = 480 and rect.left = 40, row 439 maps to column 480-1-439-40 = 0,
            // the first bar column inside the framing rectangle. Rows that fall outside the
            // barcode's width stay white.
            int column = h - 1 - y - rect.left;
            boolean black = column >= 0 && column < bars.getWidth() && bars.get(column, 0);
            for (int x = 0; x < w; x++) {
                frame[x + y * w] = (byte) (black ? 0 : 255);
            }
        }
        view.onPreviewFrame(frame, camera);
        // The decoded result reaches handleResult through the main looper, so the looper is idled
        // before the result is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("UNIT-4711", shadowOf(scanner).getResultIntent().getStringExtra("ScanCode"));
        assertEquals(R.raw.scannerbeep, beep[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, beep[0].getState());
    }

    private void typeCode(String code) {
        shadowOf(scanner).clickMenuItem(R.id.action_manual);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedCodeIsReturnedAsAScannedOne() {
        typeCode("UNIT-42");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("UNIT-42", shadowOf(scanner).getResultIntent().getStringExtra("ScanCode"));
    }

    @Test
    public void emptyTypedCodeReturnsNothingAndKeepsScanning() {
        typeCode("");
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    @Test
    public void flashSwitchesOnAndOff() throws Exception {
        // Flash changes act on the open camera, so the test waits for it first.
        cameraShown();
        shadowOf(scanner).clickMenuItem(R.id.action_flash);
        assertTrue(view.getFlash());
        shadowOf(scanner).clickMenuItem(R.id.action_flash);
        assertFalse(view.getFlash());
    }
}
