/*
 * Robolectric tests of the OTP bottom sheet's countdown, manual entry, resend, dismissal and
 * auto-submit. Frame callbacks are paused and the main looper is advanced by hand through idle, so
 * every timed change happens only as the test moves the clock. A shared callback logs each call
 * into events, which the tests compare in order. network sets the connectivity the sheet sees, and
 * tapSubmit fills the input, presses submit and reads back the latest toast.
 */
package com.elvevio.threeds2.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.BottomSheetButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElvevioOTPBottomSheetTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final BottomSheetCallBack callBack = new BottomSheetCallBack() {
        public void setOTPValue(String otp) { }
        public void onOTPAutoRead() { events.add("autoRead"); }
        public void onOTPSubmit() { events.add("submit"); }
        public void onSubmitClicked(String otp) { events.add("clicked " + otp); }
        public void onResendClicked() { events.add("resend"); }
    };

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only as the looper's clock advances.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        // Moves in slices of at most 100 ms: idle(250) moves 100, 100 and 50 ms, and idle(1) takes
        // a single 1 ms step.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
        }
    }

    private void network(boolean on) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Without a transport the active network has no capabilities, which the sheet treats as
        // offline, as the no_internet toast shows.
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private String tapSubmit(ElvevioOTPBottomSheet sheet, String otp) {
        sheet.otpInput.setText(otp);
        sheet.bottomDialog.findViewById(R.id.btnSubmitOtpManual).performClick();
        // This is the latest toast so far, which is an earlier one if this tap showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void countdownManualSubmitResendCloseAndBack() {
        ElvevioOTPBottomSheet sheet = new ElvevioOTPBottomSheet();
        sheet.setEnableNoDetailUI(false);
        sheet.showBottomSheetDialog(activity, null, true, true, callBack);
        assertTrue(sheet.bottomDialog.isShowing());
        // The countdown starts at 10 seconds: it reads 9S after 1 s and 6S after 4 s, and the
        // manual entry layout appears only once 10 s have passed.
        idle(1000);
        assertEquals("Waiting(9S) - Tap to enter otp", sheet.waitingTimerText.getText().toString());
        idle(3000);
        assertEquals("Waiting(6S) - Tap to enter otp", sheet.waitingTimerText.getText().toString());
        assertEquals(View.GONE, sheet.manualSubmitLayout.getVisibility());
        idle(6000);
        assertEquals(View.VISIBLE, sheet.manualSubmitLayout.getVisibility());
        assertEquals("Submit OTP", sheet.titleText.getText().toString());
        assertEquals("SUBMIT", ((Button) sheet.bottomDialog.findViewById(R.id.btnSubmitOtpManual)).getText().toString());

        // Empty and three-digit input are refused with their own toasts, and four digits are
        // refused offline. None of these reach the callback; only the online submit does.
        assertEquals(activity.getString(R.string.otp_not_empty), tapSubmit(sheet, ""));
        assertEquals(activity.getString(R.string.invalid_otp), tapSubmit(sheet, "123"));
        network(false);
        assertEquals(activity.getString(R.string.no_internet), tapSubmit(sheet, "1234"));
        network(true);
        tapSubmit(sheet, "1234");
        assertEquals(List.of("clicked 1234"), events);

        assertTrue(sheet.resendOtpText.isEnabled());
        sheet.resendOtpText.performClick();
        assertFalse(sheet.resendOtpText.isEnabled());
        assertEquals("resend", events.get(1));
        Object dialog = sheet.bottomDialog;
        // Showing again keeps the same dialog object and restarts the countdown from 10 seconds.
        sheet.showBottomSheetDialog(activity, null, true, true, callBack);
        idle(1000);
        assertSame(dialog, sheet.bottomDialog);
        assertEquals("Waiting(9S) - Tap to enter otp", sheet.waitingTimerText.getText().toString());

        sheet.bottomDialog.findViewById(R.id.rlClose).performClick();
        idle(1);
        assertFalse(sheet.bottomDialog.isShowing());
        assertTrue(sheet.dismissed);
        // With auto-read on, a received OTP replaces the waiting text with the OTP and a
        // tap-to-pause prompt, and a back key release closes the dialog.
        sheet.setAutoReadEnabled(true);
        sheet.showBottomSheetDialog(activity, null, true, true, callBack);
        assertTrue(sheet.bottomDialog.isShowing());
        sheet.onOtpReceived("4321");
        assertEquals("OTP 4321 - TAP TO PAUSE", sheet.waitingForOtpText.getText().toString());
        sheet.bottomDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(sheet.bottomDialog.isShowing());
    }

    @Test
    public void receivedOtpSubmitsAfterFiveSecondsUnlessTapped() {
        // The assertions show short hex colors expanded, #abc to #AABBCC, and the button
        // background #0B8 reaching the progress bar's first layer as #00BB88 at alpha 0x80.
        // LOWER_CASE turns SUBMIT into submit.
        BottomSheetButtonCustomization button = new BottomSheetButtonCustomization();
        button.setBackgroundColor("#0B8");
        button.setTextColor("#FFEB3B");
        button.setTextTransform(UiCustomization.ButtonTextTransformType.LOWER_CASE.name());
        TextBoxCustomization textBox = new TextBoxCustomization();
        textBox.setTextColor("#abc");
        UiCustomization ui = new UiCustomization();
        ui.setBottomSheetButtonCustomization(button);
        ui.setTextBoxCustomization(textBox);

        ElvevioOTPBottomSheet sheet = new ElvevioOTPBottomSheet();
        sheet.setAutoReadEnabled(true);
        sheet.showBottomSheetDialog(activity, ui, true, true, callBack);
        idle(2000);
        Button submit = sheet.bottomDialog.findViewById(R.id.btnSubmitOtpManual);
        assertEquals("submit", submit.getText().toString());
        assertEquals(Color.parseColor("#FFEB3B"), submit.getCurrentTextColor());
        assertEquals(Color.parseColor("#AABBCC"), sheet.otpInput.getCurrentTextColor());
        sheet.onOtpReceived("123456");
        assertEquals("OTP 123456 - TAP TO PAUSE", sheet.waitingForOtpText.getText().toString());
        assertEquals(View.VISIBLE, sheet.tapAnimationLayout.getVisibility());
        LayerDrawable bar = (LayerDrawable) sheet.progressBar.getProgressDrawable();
        assertEquals(Color.parseColor("#8000BB88"), ((GradientDrawable) bar.getDrawable(0)).getColor().getDefaultColor());
        // Auto-submit fires between 4.5 and 5.5 s after the OTP arrives: at 4.5 s only autoRead is
        // logged, and by 5.5 s submit follows, with the OTP left in the input.
        idle(4500);
        assertEquals(List.of("autoRead"), events);
        idle(1000);
        assertEquals(List.of("autoRead", "submit"), events);
        assertEquals("123456", sheet.otpInput.getText().toString());

        events.clear();
        ElvevioOTPBottomSheet tapped = new ElvevioOTPBottomSheet();
        tapped.setAutoReadEnabled(true);
        tapped.showBottomSheetDialog(activity, null, true, true, callBack);
        tapped.onOtpReceived("654321");
        idle(2000);
        // A tap on the pause frame 2 s in cancels auto-submit: 6 s later nothing new is logged,
        // the manual layout shows, and the received OTP is already in the input.
        tapped.tapPauseFrame.performClick();
        idle(6000);
        assertEquals(List.of("autoRead"), events);
        assertEquals(View.VISIBLE, tapped.manualSubmitLayout.getVisibility());
        tapSubmit(tapped, tapped.otpInput.getText().toString());
        assertEquals(List.of("autoRead", "clicked 654321"), events);
    }
}
