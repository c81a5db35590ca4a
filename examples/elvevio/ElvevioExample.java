/*
 * Drives ElvevioOTPBottomSheet through three runs on a 360x640dp xhdpi screen with the
 * Choreographer paused. The first uses the default look to show the countdown, manual submits with
 * empty, short and full codes with the network off and on, resend, and close. The second and third
 * use a customised look with auto-read: an OTP is delivered through onOtpReceived, and in the
 * third run a tap pauses it before submit and back. pass advances the main looper in steps,
 * network swaps the capabilities of the active network, submit types and taps while reporting any
 * toast, and save draws the dialog window to a PNG. All three sheets share one printing callBack.
 */
package examples.elvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.BottomSheetButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.BottomSheetLabelCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.ui.ElvevioOTPBottomSheet;
import com.payu.threeDS2.utils.SdkUtils;
import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType;
import com.payu.threedsui.uiCustomisation.enums.FontName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ElvevioExample {
    /**
     * Set at the start of the test; network reads it to reach the ConnectivityManager.
     */
    private Activity host;
    /**
     * This one callback is handed to every sheet. It ignores setOTPValue and prints every other
     * event.
     */
    private final BottomSheetCallBack callBack = new BottomSheetCallBack() {
        public void setOTPValue(String otp) { }
        public void onOTPAutoRead() { System.out.println("  callback: OTP auto-read"); }
        public void onOTPSubmit() { System.out.println("  callback: OTP submitted automatically"); }
        public void onSubmitClicked(String otp) { System.out.println("  callback: submit clicked with " + otp); }
        public void onResendClicked() { System.out.println("  callback: resend clicked"); }
    };

    /**
     * idle() first runs tasks that are already due. The clock then moves in chunks of at most 100
     * ms, so tasks posted during one chunk run in a later one. For example, 250 ms becomes 100,
     * 100 and 50, and 0 ms runs only idle().
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
        }
    }

    private void network(boolean on) {
        ConnectivityManager cm = host.getSystemService(ConnectivityManager.class);
        // A fresh capabilities object has no transport. Only on adds Wi-Fi, so off leaves the
        // active network with none.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        System.out.println("  network " + (on ? "on" : "off"));
    }

    private static void submit(ElvevioOTPBottomSheet sheet, String otp) {
        // The reset means a non-null latest toast can only come from this tap. Null means the tap
        // produced no toast.
        ShadowToast.reset();
        sheet.otpInput.setText(otp);
        System.out.println("  submit tapped with \"" + otp + "\"");
        sheet.bottomDialog.findViewById(R.id.btnSubmitOtpManual).performClick();
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  refused: " + ShadowToast.getTextOfLatestToast());
    }

    private static void save(ElvevioOTPBottomSheet sheet, String name) throws IOException {
        pass(100);
        View root = sheet.bottomDialog.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, which is why pass(100) runs first to let
        // the window lay out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An opaque grey fill goes down first, so areas the window leaves transparent show as grey
        // in the PNG.
        canvas.drawColor(0xFF80868B);
        root.draw(canvas);
        File file = new File("target/examples/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    /**
     * The labels, text box and button customizations are set on a new UiCustomization. Font names
     * are the enum names returned by SdkUtils.toFontType, colours are hex strings, and button text
     * is lower case.
     */
    private static UiCustomization payuLook() {
        BottomSheetLabelCustomization labels = new BottomSheetLabelCustomization();
        labels.setHeadingTextFontSize(20);
        TextBoxCustomization box = new TextBoxCustomization();
        box.setTextFontName(SdkUtils.INSTANCE.toFontType(FontName.ROBOTO_REGULAR).name());
        box.setTextFontSize(20);
        box.setBorderWidth(4);
        box.setBorderColor("#0B8043");
        box.setCornerRadius(16);
        BottomSheetButtonCustomization button = new BottomSheetButtonCustomization();
        button.setBackgroundColor("#0B8043");
        button.setResendTextColor("#0B8043");
        button.setCornerRadius(24);
        button.setTextFontName(SdkUtils.INSTANCE.toFontType(FontName.ROBOTO_MEDIUM).name());
        button.setTextTransform(SdkUtils.INSTANCE.toButtonTextTransform(ButtonTextCaseType.LOWER_CASE));
        UiCustomization ui = new UiCustomization();
        ui.setBottomSheetLabelCustomization(labels);
        ui.setTextBoxCustomization(box);
        ui.setBottomSheetButtonCustomization(button);
        return ui;
    }

    @Test
    public void otpSheet() throws IOException {
        // Set before the activity is built, so every frame callback in this test waits on the
        // Choreographer pause state.
        ShadowChoreographer.setPaused(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("OTP sheet, default look: countdown, manual submit, resend, close");
        ElvevioOTPBottomSheet sheet = new ElvevioOTPBottomSheet();
        sheet.showBottomSheetDialog(host, null, true, true, callBack);
        // Prints the timer text after 1, 2 and 3 s. pass(7000) then brings the total to 10 s
        // before the title is read.
        for (int i = 0; i < 3; i++) {
            pass(1000);
            System.out.println("  " + sheet.waitingTimerText.getText());
        }
        pass(7000);
        System.out.println("  countdown over: " + sheet.titleText.getText());
        // The codes go from empty, to two digits, to four digits with the network off, to the same
        // four digits with it back on. submit prints any toast each attempt raises.
        submit(sheet, "");
        submit(sheet, "12");
        network(false);
        submit(sheet, "1234");
        network(true);
        submit(sheet, "1234");
        save(sheet, "elvevio_otp_manual.png");
        sheet.resendOtpText.performClick();
        // After resend is clicked, the same sheet instance is shown again with the same arguments.
        sheet.showBottomSheetDialog(host, null, true, true, callBack);
        pass(1000);
        System.out.println("  shown again after resend: " + sheet.waitingTimerText.getText());
        sheet.bottomDialog.findViewById(R.id.rlClose).performClick();
        // pass(0) only runs tasks already due, which is enough for the dismissal posted by the
        // close tap.
        pass(0);
        System.out.println("  close tapped, sheet showing: " + sheet.bottomDialog.isShowing());

        System.out.println("OTP sheet, PayU look: OTP received, submitted after 5 s");
        ElvevioOTPBottomSheet custom = new ElvevioOTPBottomSheet();
        // Auto-read is switched on before the sheet is shown.
        custom.setAutoReadEnabled(true);
        custom.showBottomSheetDialog(host, payuLook(), true, true, callBack);
        pass(2000);
        custom.onOtpReceived("482913");
        System.out.println("  " + custom.waitingForOtpText.getText());
        // The screenshot is taken 2600 ms after the OTP arrives, because save adds 100 ms. The
        // field is read at 5600 ms.
        pass(2500);
        save(custom, "elvevio_otp_autoread.png");
        pass(3000);
        System.out.println("  field holds " + custom.otpInput.getText());
        custom.dismissBottomDialog();

        System.out.println("OTP sheet, PayU look: OTP received, tapped to pause, back");
        ElvevioOTPBottomSheet tapped = new ElvevioOTPBottomSheet();
        tapped.setAutoReadEnabled(true);
        tapped.showBottomSheetDialog(host, payuLook(), true, true, callBack);
        // Here the OTP arrives immediately after show, and the pause tap comes 1500 ms later.
        tapped.onOtpReceived("731902");
        pass(1500);
        tapped.tapPauseFrame.performClick();
        pass(5000);
        System.out.println("  paused: " + tapped.titleText.getText() + ", field holds " + tapped.otpInput.getText());
        save(tapped, "elvevio_otp_paused.png");
        // Submits whatever the field holds after the pause.
        submit(tapped, tapped.otpInput.getText().toString());
        // Only the ACTION_UP back key is dispatched to the dialog, and pass(0) then runs what it
        // posted.
        tapped.bottomDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(0);
        System.out.println("  back pressed, sheet showing: " + tapped.bottomDialog.isShowing());
    }
}
