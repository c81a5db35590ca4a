/*
 * Drives an OTP entry bottom sheet that can either wait for an automatically read code or let the
 * user type one, and reports every value and action through a BottomSheetCallBack.
 * showBottomSheetDialog must run first: it builds or reuses the dialog, binds every view field,
 * applies UiCustomization colors, fonts and sizes, and starts a countdown that switches to manual
 * entry when it ends. onOtpReceived is the entry point for a read code; it fills the field
 * directly or plays a timed progress animation that submits when it completes unless the user taps
 * to pause. Shared boolean flags such as dismissed, showBottomSheetOneTime, autoReadEnabled,
 * autoReadRequested and resendRequested decide which path each call takes.
 */
package com.elvevio.threeds2.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.BottomSheetButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.BottomSheetLabelCustomization;
import com.elvevio.threeds2.sdk.cfg.FontFamilyCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class ElvevioOTPBottomSheet {

    /**
     * Set by the resend click; while true, showBottomSheetDialog keeps the existing dialog and its
     * views instead of building a new one, so a dialog must already exist.
     */
    public boolean resendRequested = false;
    public BottomSheetDialog bottomDialog;
    public LinearLayout bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Created in showBottomSheetDialog with autoReadTimeoutMillis and a one-second tick; other
     * methods cancel it to leave the waiting state.
     */
    public CountDownTimer autoReadTimer;
    public WeakReference<Activity> activityRef;
    public EditText otpInput;
    /**
     * Written into the OTP field each time showBottomSheetDialog binds the views.
     */
    public String initialOtp = "";
    public TextView titleText;
    public TextView waitingForOtpText;
    public LinearLayout progressScreenLayout;
    public RelativeLayout manualSubmitLayout;
    public RelativeLayout tapAnimationLayout;
    public RelativeLayout otpSubmissionLayout;
    public RelativeLayout waitingForOtpTimerLayout;
    public RelativeLayout merchantDetailsLayout;
    public FrameLayout tapPauseFrame;
    public ProgressBar progressBar;
    public TextView waitingTimerText;
    public TextView resendOtpText;
    public TextView txnTimeOutTimerText;
    public TextView closeText;
    public TextWatcher otpTextWatcher;
    public BottomSheetCallBack callBack;
    public UiCustomization uiCustomization;
    /**
     * Once true, onOtpReceived takes neither branch, so a code read after the sheet was collapsed
     * by a touch changes nothing on screen.
     */
    public boolean showBottomSheetOneTime;
    public boolean autoReadRequested;
    public boolean resendEnabled;
    public boolean dismissed = false;
    /**
     * When true before showBottomSheetDialog runs, the countdown is not started and the sheet
     * opens straight in manual entry.
     */
    public boolean otpReceived;

    public String fontFamilyPath  = "";

    /**
     * Hold the long-form button and resend colors chosen in showBottomSheetDialog; they stay empty
     * unless the customization supplied a valid hex value, and onOtpReceived and
     * setBottomSheetResendButtonColor fall back to defaults when empty.
     */
    public String buttonBackgroundColor = "";
    public String buttonTextColor = "";
    public String resendTextColor = "";
    public boolean submitPressed = false;

    public  boolean autoReadEnabled;
    public  String resendInformationLabel;

    /**
     * Submit rejects shorter input; with the default 4, "123" shows the invalid OTP toast.
     */
    public int minOtpLength = 4;
    public long autoReadTimeoutMillis = 10000L;
    /**
     * Last whole-second value written by the countdown's onTick; onOtpReceived checks it for zero.
     */
    public Long remainingSeconds = 10L;
    /**
     * Starts true and the resend click sets it true again; when it is false at
     * showBottomSheetDialog time, the sheet skips waiting and opens in manual entry.
     */
    public boolean resendAvailable = true;
    public boolean noDetailUi = true;

    public ElvevioOTPBottomSheet() {

    }

    /**
     * Accepts a '#' followed by exactly three or six hex digits, so "#1A2" and "#11AA22" pass
     * while "#1234" and eight-digit alpha forms fail; callers check for null before calling, since
     * the matcher needs a non-null string.
     */
    public final boolean isValidHexColor(String color) {
        String regex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
        return Pattern.compile(regex).matcher(color).matches();
    }
    /**
     * Color.parseColor reads only the long form, so a valid #RGB becomes #RRGGBB.
     */
    private static String longHexColor(String color) {
        if (color.length() != 4) return color;
        // For example "#1a2" becomes "#11aa22"; six-digit input returns unchanged from the length
        // check above.
        return "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
    }
    /**
     * The timer is cancelled only when a showing dialog was dismissed; onDestroy cancels it again
     * for the case where the dialog was already hidden.
     */
    public void dismissBottomDialog() {
        if(bottomDialog != null && bottomDialog.isShowing()){
            bottomDialog.dismiss();
            if(autoReadTimer!=null) autoReadTimer.cancel();
        }
    }

    /**
     * While the sheet is expanded, a touch outside its on-screen rectangle cancels the countdown;
     * any touch then collapses the sheet and latches showBottomSheetOneTime, which is what the
     * method returns. When the sheet is not expanded, the flag is returned unchanged.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect bottomSheetOutRect = new Rect();
            bottomSheetLayout.getGlobalVisibleRect(bottomSheetOutRect);
            // Raw coordinates are used because getGlobalVisibleRect reports screen-space bounds.
            if (!bottomSheetOutRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                   if(autoReadTimer!=null) autoReadTimer.cancel();
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showBottomSheetOneTime = true;
        }
        return showBottomSheetOneTime;
    }

    /**
     * When the dialog is not showing, only the field changes; the tap-to-pause handler in
     * onOtpReceived reads it later. showBottomSheetDialog overwrites it from its own argument.
     */
    public void enableResendBtn(boolean enableResend){
        resendEnabled = enableResend;
        if(bottomDialog!=null && bottomDialog.isShowing()) resendOtpText.setEnabled(resendEnabled);
    }

    public int getMinOtpLength() {
        return minOtpLength;
    }

    public boolean isEnableNoDetailUI() {
        return noDetailUi;
    }

    public boolean isShowBottomSheetOneTimeFlag() {
        return showBottomSheetOneTime;
    }

    public void onDestroy() {
        dismissBottomDialog();
        if(autoReadTimer!=null) autoReadTimer.cancel();
    }
    /**
     * Entry point for a code read outside the sheet. With auto-read requested, it either fills the
     * field directly or starts a five-second progress animation that submits on completion; with
     * auto-read enabled but not requested, it goes straight to manual entry. Nothing happens when
     * auto-read is disabled or the sheet was collapsed by a touch, and the view fields must
     * already be bound by showBottomSheetDialog.
     */
    public void onOtpReceived(String otp){
        if (autoReadEnabled && autoReadRequested && !showBottomSheetOneTime) {
            if(!dismissed) {
                autoReadTimer.cancel();
                // The user is already on the manual screen with something typed, so the read code
                // replaces that text and resend becomes available instead of the animation
                // playing.
                if (manualSubmitLayout.getVisibility() == View.VISIBLE && otpInput.getText().toString().trim().length() != 0) {
                    otpInput.setText(otp);
                    titleText.setText("Submit OTP");
                    resendOtpText.setEnabled(true);
                    setBottomSheetResendButtonColor(activityRef.get());
                    callBack.setOTPValue(otp);
                    callBack.onOTPAutoRead();
                } else {
                    titleText.setText("Auto - Reading OTP");
                    manualSubmitLayout.setVisibility(View.GONE);
                    progressScreenLayout.setVisibility(View.GONE);
                    resendOtpText.setVisibility(View.GONE);
                    waitingForOtpTimerLayout.setVisibility(View.GONE);
                    merchantDetailsLayout.setVisibility(View.VISIBLE);
                    tapAnimationLayout.setVisibility(View.VISIBLE);
                    waitingForOtpText.setVisibility(View.VISIBLE);
                    waitingForOtpText.setText("OTP "+otp+" - TAP TO PAUSE");
                    if(!buttonTextColor.isEmpty()){
                        waitingForOtpText.setTextColor(Color.parseColor(buttonTextColor));
                    }
                    // The progress drawable is rebuilt only for a custom button color; the clip
                    // layer reveals the solid fill from the start edge as progress rises over a
                    // translucent track of the same color, for example "#1A73E8" gives a track of
                    // "#801A73E8".
                    if(!buttonBackgroundColor.isEmpty()){
                        GradientDrawable trackDrawable = new GradientDrawable();
                        trackDrawable.setShape(GradientDrawable.RECTANGLE);
                        trackDrawable.setColor(Color.parseColor(buttonBackgroundColor.replace("#","#80")));//alpha 50% (Replacing # with #80)
                        trackDrawable.setGradientCenter(0.0f, 0.75f);
                        trackDrawable.setCornerRadius(Utils.dpToPx(activityRef.get(), 8));

                        GradientDrawable fillDrawable = new GradientDrawable();
                        fillDrawable.setColor(Color.parseColor(buttonBackgroundColor));
                        fillDrawable.setGradientCenter(0.0f, 0.75f);
                        fillDrawable.setCornerRadius(Utils.dpToPx(activityRef.get(), 8));

                        ClipDrawable clipDrawable = new ClipDrawable(
                                fillDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                                trackDrawable,
                                clipDrawable
                        });

                        progressBar.setProgressDrawable(layerDrawable);

                    }
                    // Runs from the current progress to 100 over 5000 ms; the resend click resets
                    // progress to 0 so the next code animates from the start.
                    ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                            progressBar.getProgress(), 100).setDuration(5000);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            progressBar.setProgress((int) animation.getAnimatedValue());
                        }
                    });
                    progressAnimator.start();
                    // If the countdown had already reached zero, the waiting timer row is shown
                    // again but its timer text stays hidden, so only the tap strip and code label
                    // are visible.
                    if(remainingSeconds==0){
                        tapAnimationLayout.setVisibility(View.VISIBLE);
                        waitingForOtpTimerLayout.setVisibility(View.VISIBLE);
                        waitingForOtpText.setVisibility(View.VISIBLE);
                        manualSubmitLayout.setVisibility(View.GONE);
                        waitingTimerText.setVisibility(View.GONE);
                    }
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // onAnimationEnd also fires when the animator is cancelled by a tap or
                            // dismissal, so the progress check lets only a full run submit the
                            // code.
                            if (progressBar.getProgress() == 100) {
                                    callBack.setOTPValue(otp);
                                    otpInput.setText(otp);
                                    // Without a network the code is left in the field and the
                                    // sheet returns to manual entry, so the user can submit later
                                    // through the button, which checks the network again.
                                    if (Utils.isNetworkAvailable(activityRef.get())) {
                                        callBack.onOTPSubmit();
                                    } else {
                                        tapAnimationLayout.setVisibility(View.GONE);
                                        manualSubmitLayout.setVisibility(View.VISIBLE);
                                        waitingForOtpTimerLayout.setVisibility(View.GONE);
                                        titleText.setText("Submit OTP");
                                        Toast.makeText(activityRef.get().getApplicationContext(), activityRef.get().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }
                                }
                        }
                    });

                    // A tap before the bar is full stops the animation and moves to manual entry
                    // with the code prefilled; resend is shown and enabled only when resendEnabled
                    // is true.
                    tapPauseFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (progressBar.getProgress() < 100) {
                                    progressAnimator.cancel();
                                    tapAnimationLayout.setVisibility(View.GONE);
                                    otpInput.setText(otp);
                                    manualSubmitLayout.setVisibility(View.VISIBLE);
                                    waitingForOtpTimerLayout.setVisibility(View.GONE);
                                    titleText.setText("Submit OTP");
                                    if(!resendEnabled){
                                        resendOtpText.setVisibility(View.GONE);
                                    }else {
                                        resendOtpText.setVisibility(View.VISIBLE);
                                        resendOtpText.setEnabled(true);
                                        setBottomSheetResendButtonColor(activityRef.get());
                                    }
                                }
                        }
                    });

                    // A dialog holds one dismiss listener, so this replaces the one set in
                    // showBottomSheetDialog that sets dismissed; from here on, dismissal stops an
                    // unfinished animation and resets the layout to manual entry.
                    bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                                if (progressBar.getProgress() < 100) {
                                    progressAnimator.cancel();
                                    tapAnimationLayout.setVisibility(View.GONE);
                                    manualSubmitLayout.setVisibility(View.VISIBLE);
                                    waitingForOtpTimerLayout.setVisibility(View.GONE);
                                    titleText.setText("Submit OTP");
                                }
                        }
                    });
                    callBack.onOTPAutoRead();
                }
            }
            // Runs after either branch and also when the sheet was dismissed, so the callback
            // receives the code whenever the field is still empty.
            if (otpInput.getText().toString().trim().length() == 0)
                callBack.setOTPValue(otp);
        }else if (autoReadEnabled && !autoReadRequested && !showBottomSheetOneTime) {
            autoReadTimer.cancel();
            titleText.setText("Submit OTP");
            progressScreenLayout.setVisibility(View.GONE);
            merchantDetailsLayout.setVisibility(View.VISIBLE);
            manualSubmitLayout.setVisibility(View.VISIBLE);
            tapAnimationLayout.setVisibility(View.GONE);
            waitingForOtpTimerLayout.setVisibility(View.GONE);
            waitingForOtpText.setVisibility(View.GONE);
            resendOtpText.setEnabled(true);
            setBottomSheetResendButtonColor(activityRef.get());
            if(otpInput.getText().toString().trim().length()==0){
                otpInput.setText(otp);
                callBack.setOTPValue(otp);
                callBack.onOTPAutoRead();
            }
        }
    }
    public void setAutoReadEnabled(boolean enable){
        autoReadEnabled = enable;

    }
    /**
     * Uses the library's primary color resource unless a valid custom resend color was stored by
     * showBottomSheetDialog.
     */
    public void setBottomSheetResendButtonColor(Activity context) {
        if(resendTextColor.isEmpty()) {
            resendOtpText.setTextColor(context.getResources().getColor(R.color.otp_assist_primary_color));
        }else{
            resendOtpText.setTextColor(Color.parseColor(resendTextColor));
        }
    }

    public void setEnableNoDetailUI(boolean enable) {
        noDetailUi = enable;
    }
    public void setMinOtpLength(int minOTPLength) {
        minOtpLength = minOTPLength;
    }
    /**
     * Ignored unless the dialog is showing; a change to the field also reaches
     * callBack.setOTPValue through the text watcher.
     */
    public void setOTP(String  otp) {
        if(bottomDialog!=null && bottomDialog.isShowing()){
            otpInput.setText(otp);
        }
    }
    public void setOtpReceived(boolean received){
        otpReceived = received;
    }
    public void setResendInformationLabel(String resendInfoLabel) {
        resendInformationLabel = resendInfoLabel;
    }
    public void setShowBottomSheetOneTimeFlag(boolean flag) {
        showBottomSheetOneTime = flag;
    }
    /*
    Initialize the BottomSheetDialog
    Also sets the OnClickListeners on submit button, resend button and close button
    */
    @SuppressLint("SetTextI18n")
    public void showBottomSheetDialog(final Activity activity, UiCustomization uiCustomization, boolean resendButtonEnable, boolean autoReadOTPRequested, final BottomSheetCallBack callback) {
        activityRef = new WeakReference<>(activity);
        callBack = callback;
        this.uiCustomization = uiCustomization;
        autoReadRequested = autoReadOTPRequested;
        resendEnabled = resendButtonEnable;
        // A fresh dialog is built unless a resend is in progress; noDetailUi chooses between the
        // two layouts, which must both contain every view id looked up below.
        if (!resendRequested) {
            dismissBottomDialog();
            bottomDialog = new BottomSheetDialog(activity, R.style.trans_bg_dialog);

            if(noDetailUi) bottomDialog.setContentView(R.layout.bottom_sheet_otp_assist_payu_ui);
            else bottomDialog.setContentView(R.layout.bottom_sheet_otp_assist);
        }

        bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The dialog is made non-cancelable below, so the back key would not close it by
                // itself; here it is dismissed on key release, and returning false lets normal
                // processing continue.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                      dismissBottomDialog();
                    }
                }
                return false; // pass on to be processed as normal
            }
        });

        bottomSheetLayout = bottomDialog.findViewById(R.id.bottom_sheet_layout);
        final Button submitButton = bottomDialog.findViewById(R.id.btnSubmitOtpManual);
        otpInput = bottomDialog.findViewById(R.id.etEnterOtpEditTextSubmitOtp);
        otpSubmissionLayout = bottomDialog.findViewById(R.id.rlOtpSubmission);
        tapAnimationLayout = bottomDialog.findViewById(R.id.tapAnimationRelative);
        waitingForOtpText = bottomDialog.findViewById(R.id.tvWaitingForOtp);
        progressScreenLayout = bottomDialog.findViewById(R.id.llProgressScreen);
        progressBar = bottomDialog.findViewById(R.id.progress_bar);
        manualSubmitLayout = bottomDialog.findViewById(R.id.rlManualOtpSubmit);
        tapPauseFrame = bottomDialog.findViewById(R.id.otpTapPauseFrameLayout);
        waitingTimerText = bottomDialog.findViewById(R.id.tvWaitingTimer);
        resendOtpText = bottomDialog.findViewById(R.id.resentOtpTv);
        titleText = bottomDialog.findViewById(R.id.tvTitleText);
        waitingForOtpTimerLayout = bottomDialog.findViewById(R.id.waitingForOtpTimer);
        merchantDetailsLayout = bottomDialog.findViewById(R.id.rlmerchanntDetailsLayout);
        RelativeLayout rlClose = bottomDialog.findViewById(R.id.rlClose);
         txnTimeOutTimerText = bottomDialog.findViewById(R.id.txnTimeOutTimerTv);
        final LinearLayout bottomTimerLinearLay = bottomDialog.findViewById(R.id.bottomTimerLL);
        // This timer row is always hidden in this flow.
        bottomTimerLinearLay.setVisibility(View.GONE);
        closeText = bottomDialog.findViewById(R.id.tvClose);
        bottomDialog.setCancelable(false);
        // Set the on click listener on close button click
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomDialog();
            }
        });

        // Start with every state layout hidden and resend disabled in its inactive color; the
        // countdown and onOtpReceived decide what appears next.
        progressScreenLayout.setVisibility(View.GONE);
        manualSubmitLayout.setVisibility(View.GONE);
        tapAnimationLayout.setVisibility(View.GONE);
        resendOtpText.setEnabled(false);
        resendOtpText.setTextColor(activity.getResources().getColor(R.color.color_resend_button_text));
        merchantDetailsLayout.setVisibility(View.GONE);
        otpInput.setText(initialOtp);

        // Non-hideable and expanded, so the sheet cannot be dragged off screen; dispatchTouchEvent
        // only collapses it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // onOtpReceived checks dismissed so that an OTP arriving after the sheet was closed does
        // not start the animation. Showing the sheet again clears it.
        dismissed = false;
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissed = true;
            }
        });
        //setting button visibility on the basis of resendButtonVisibility set by the user
        if (!resendEnabled) {
            resendOtpText.setVisibility(View.GONE);
        }else{
            resendOtpText.setVisibility(View.VISIBLE);
        }

        // Integer resources give the default sizes; a value of -1 in the customization means
        // unset, and set values are capped by fontSize and headerFontSize.
        int infoTextSize = activity.getResources().getInteger(R.integer.infoTextSize);
        int headerTextSize = activity.getResources().getInteger(R.integer.headerTextSize);

        //defaults
        String fontName = activity.getString(R.string.avenirNextFontName);
        String buttonBackgroundColor = activity.getString(R.color.color_button_bg);
        String buttonColorText = activity.getString(R.color.color_button_text);

        String buttonTextTransform = UiCustomization.ButtonTextTransformType.UPPER_CASE.name();
        int buttonCornerRadius = 4;
        // Select the user defined customization parameters and override the defaults
        if((this.uiCustomization!=null )&&( this.uiCustomization.getBottomSheetLabelCustomization()!= null)){

            BottomSheetLabelCustomization labelCustomization = this.uiCustomization.getBottomSheetLabelCustomization();
            if(labelCustomization.getHeadingTextFontSize() != -1){
                headerTextSize = labelCustomization.getHeadingTextFontSize();
                headerTextSize = headerFontSize(headerTextSize);
            }
            if(labelCustomization.getTextFontSize() != -1){
                infoTextSize = labelCustomization.getTextFontSize();
                infoTextSize = fontSize(infoTextSize);
            }
        }
        titleText.setTextSize(headerTextSize);
        resendOtpText.setTextSize(infoTextSize);

        // fontFamilyPath stays empty when no font family path is customized and is passed to every
        // typeface lookup below.
        if((this.uiCustomization!=null) && (this.uiCustomization.getFontFamilyCustomization()!= null)){
            FontFamilyCustomization fontFamilyCustomization = this.uiCustomization.getFontFamilyCustomization();
            if(fontFamilyCustomization.getTextFontFamilyPath() !=null){
                fontFamilyPath = fontFamilyCustomization.getTextFontFamilyPath();
            }
        }
        titleText.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.BOLD ));
        waitingForOtpText.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.NORMAL));
        waitingTimerText.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.NORMAL));
        submitButton.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.NORMAL));
        resendOtpText.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.NORMAL));
        closeText.setTypeface(Utils.getTypeface(activity, fontFamilyPath,Typeface.NORMAL));

        // The text box font name overrides the label font name when both are set; the title
        // typeface set just above is replaced by the one chosen here.
        fontName = activity.getString(R.string.avenirNextFontName);
        if((this.uiCustomization != null) && (this.uiCustomization.getLabelCustomization()!= null)&&(this.uiCustomization.getLabelCustomization().getTextFontName() !=null)){
             fontName = this.uiCustomization.getLabelCustomization().getTextFontName();
        }
        if((this.uiCustomization != null) && (this.uiCustomization.getTextBoxCustomization()!= null)&&(this.uiCustomization.getTextBoxCustomization().getTextFontName() !=null)){
             fontName =this.uiCustomization.getTextBoxCustomization().getTextFontName();
        }

        otpInput.setTypeface(Utils.getTypeface(activity, fontName,Typeface.NORMAL, fontFamilyPath));
        titleText.setTypeface(Utils.getTypeface(activity, fontName,Typeface.BOLD, fontFamilyPath));

        // Reset to resource defaults so the button styling below starts from defaults and does not
        // inherit the label or text box font name.
        buttonBackgroundColor = activity.getString(R.color.color_button_bg);
        buttonColorText = activity.getString(R.color.color_button_text);
        infoTextSize = activity.getResources().getInteger(R.integer.infoTextSize);
        fontName = activity.getString(R.string.avenirNextFontName);
        buttonTextTransform = UiCustomization.ButtonTextTransformType.UPPER_CASE.name();


        if((this.uiCustomization !=null) && (this.uiCustomization.getTextBoxCustomization()!= null)){
            TextBoxCustomization textBoxCustomization = this.uiCustomization.getTextBoxCustomization();
            String fontColor;
            int fontSize;
            int boxRadius;
            int boxBorderWidth;
            String boxBorderColor;
            // The default text color depends on which layout noDetailUi selected.
            if(!noDetailUi){
                fontColor = "#8E8E8E";
            }else{
                fontColor = "#717D7B";
            }
            fontSize = 16;
            if(textBoxCustomization.getTextFontSize()!=-1){
                fontSize = textBoxCustomization.getTextFontSize();
                fontSize = fontSize(fontSize);
            }
            if((textBoxCustomization.getTextColor() != null) && isValidHexColor(textBoxCustomization.getTextColor())){
                fontColor = longHexColor(textBoxCustomization.getTextColor());
            }
            boxRadius = -1;
            if(textBoxCustomization.getCornerRadius()!=-1){
                boxRadius = textBoxCustomization.getCornerRadius();
            }
            boxBorderWidth = -1;
            if((textBoxCustomization.getBorderWidth() != -1)){
                boxBorderWidth = textBoxCustomization.getBorderWidth();
            }
            boxBorderColor = "#cccccc";

            if((textBoxCustomization.getBorderColor() !=null)&&isValidHexColor(textBoxCustomization.getBorderColor())){
                boxBorderColor = longHexColor(textBoxCustomization.getBorderColor());
            }
            GradientDrawable textBoxBackground = new GradientDrawable();
            // The custom background is applied only when a border width is given, and its corner
            // radius only when positive, so a radius without a border width has no effect.
            if(boxBorderWidth!=-1) {
                if(boxRadius >0)
                    textBoxBackground.setCornerRadius(boxRadius);
                textBoxBackground.setStroke(boxBorderWidth, Color.parseColor(boxBorderColor));
                otpInput.setBackground(textBoxBackground);
            }
            otpInput.setTextColor(Color.parseColor(fontColor));
            otpInput.setTextSize(fontSize);
        }
        // Valid button colors are converted to long form and also copied into the fields that
        // onOtpReceived and setBottomSheetResendButtonColor read; invalid or missing values keep
        // the resource defaults.
        if(this.uiCustomization != null){
            BottomSheetButtonCustomization buttonCustomization = this.uiCustomization.getBottomSheetButtonCustomization();
            if(buttonCustomization != null){
                if(buttonCustomization.getBackgroundColor() != null && isValidHexColor(buttonCustomization.getBackgroundColor())){
                    buttonBackgroundColor = longHexColor(buttonCustomization.getBackgroundColor());
                    this.buttonBackgroundColor = buttonBackgroundColor;

                }
                if(buttonCustomization.getTextColor() != null && isValidHexColor(buttonCustomization.getTextColor())){
                    buttonColorText = longHexColor(buttonCustomization.getTextColor());
                    buttonTextColor = buttonColorText;
                }
                if(buttonCustomization.getResendTextColor() != null && isValidHexColor(buttonCustomization.getResendTextColor())){
                    resendTextColor = longHexColor(buttonCustomization.getResendTextColor());
                }


                if(buttonCustomization.getCornerRadius() != -1){
                    buttonCornerRadius = buttonCustomization.getCornerRadius();
                }
                if(buttonCustomization.getTextFontSize() != -1){
                    infoTextSize = buttonCustomization.getTextFontSize();
                    infoTextSize = fontSize(infoTextSize);
                }
                if(buttonCustomization.getTextFontName() != null){
                    fontName = buttonCustomization.getTextFontName();
                }
                if(buttonCustomization.getTextTransform() != null){
                    buttonTextTransform = buttonCustomization.getTextTransform();
                }
            }
        }
        GradientDrawable submitButtonBackground = new GradientDrawable();
        // Corner radius is given in dp and converted to pixels, 4 dp by default.
        submitButtonBackground.setCornerRadius(Utils.dpToPx(activity,buttonCornerRadius));
        submitButtonBackground.setColor(Color.parseColor(buttonBackgroundColor));
        submitButton.setBackground(submitButtonBackground);
        // Only a non-empty label is passed through Utils.applyTextTransform with the chosen
        // transform name.
        if(submitButton.getText() != null && !submitButton.getText().toString().isEmpty()){
            submitButton.setText( Utils.applyTextTransform(buttonTextTransform, submitButton.getText().toString()));

        }
        submitButton.setTypeface(Utils.getTypeface(activity, fontName, Typeface.NORMAL, fontFamilyPath));
        submitButton.setTextColor(Color.parseColor(buttonColorText));
        submitButton.setTextSize(infoTextSize);

        // Set the on click listener on submit button click
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    // Set once the network check passes, even when the input is then rejected.
                    submitPressed = true;
                    if (otpInput.getText().toString().isEmpty()) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.otp_not_empty), Toast.LENGTH_SHORT).show();
                    } else if (otpInput.getText().toString().length() < getMinOtpLength()) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                    } else {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null)
                            inputManager.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                        callback.onSubmitClicked(otpInput.getText().toString());
                    }
                }
            }
        });

        // Ticks every second for autoReadTimeoutMillis; onFinish switches to manual entry and
        // enables resend if no code ended the wait first.
        autoReadTimer = new CountDownTimer(autoReadTimeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                titleText.setText("Auto - Reading OTP");
                // Integer division truncates, so 8996 ms left shows as 8S.
                remainingSeconds = millisUntilFinished / 1000;
                waitingTimerText.setText("Waiting(" + remainingSeconds + "S) - Tap to enter otp");
            }
            @Override
            public void onFinish() {
                resendOtpText.setEnabled(true);
                setBottomSheetResendButtonColor(activity);
                titleText.setText("Submit OTP");
                manualSubmitLayout.setVisibility(View.VISIBLE);
                waitingForOtpTimerLayout.setVisibility(View.GONE);
                waitingForOtpText.setVisibility(View.GONE);

            }
        };

        // Tapping the waiting text gives up on auto-read early, with the same result as the
        // countdown finishing.
        waitingTimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoReadTimer != null) {
                    autoReadTimer.cancel();
                }
                resendOtpText.setEnabled(true);
                setBottomSheetResendButtonColor(activity);
                tapAnimationLayout.setVisibility(View.GONE);
                manualSubmitLayout.setVisibility(View.VISIBLE);
                waitingForOtpTimerLayout.setVisibility(View.GONE);
                titleText.setText("Submit OTP");
            }

        });

        final Handler handler = new Handler();

        progressScreenLayout.setVisibility(View.GONE);
        waitingForOtpTimerLayout.setVisibility(View.VISIBLE);
        waitingTimerText.setVisibility(View.VISIBLE);
        merchantDetailsLayout.setVisibility(View.VISIBLE);
        // The countdown runs only if no code has been marked as received; otherwise the sheet
        // opens directly in manual entry with resend enabled.
        if (autoReadTimer != null && !otpReceived) {
            autoReadTimer.start();
        } else {
            if (autoReadTimer != null) {
                autoReadTimer.cancel();
            }
            resendOtpText.setEnabled(true);
            setBottomSheetResendButtonColor(activity);
            tapAnimationLayout.setVisibility(View.GONE);
            manualSubmitLayout.setVisibility(View.VISIBLE);
            waitingForOtpTimerLayout.setVisibility(View.GONE);
            titleText.setText("Submit OTP");
        }
        // Set the on click listener on resend button click
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    if (resendOtpText != null)
                        resendOtpText.setEnabled(false);
                    resendAvailable = true;
                    resendRequested = true;
                    if (progressBar != null)
                        progressBar.setProgress(0);
                    callback.onResendClicked();
                }
            }
        });
        // No method here sets resendAvailable to false; when the field is false, the countdown is
        // stopped and manual entry is shown right away.
        if (!resendAvailable) {
            handler.removeCallbacksAndMessages(null);
            if (autoReadTimer != null)
                autoReadTimer.cancel();
            resendOtpText.setEnabled(true);
            setBottomSheetResendButtonColor(activity);
            titleText.setText("Submit OTP");
            progressScreenLayout.setVisibility(View.GONE);
            merchantDetailsLayout.setVisibility(View.VISIBLE);
            manualSubmitLayout.setVisibility(View.VISIBLE);
            tapAnimationLayout.setVisibility(View.GONE);
            waitingForOtpTimerLayout.setVisibility(View.GONE);
            waitingForOtpText.setVisibility(View.GONE);
        }
        // On the resend path the same EditText is rebound, so the earlier watcher is removed
        // first; otherwise each keystroke would reach the callback once per call.
        if (otpTextWatcher != null) otpInput.removeTextChangedListener(otpTextWatcher);
        otpTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit, typed or set by code, is sent to the callback as the current OTP
                // value.
                if (callback != null) {
                    if (editable != null)
                        callback.setOTPValue(editable.toString());
                }
            }
        };
        otpInput.addTextChangedListener(otpTextWatcher);
        bottomDialog.show();

    }
    /**
     * Caps body and button text sizes at 20, so 24 becomes 20; smaller and negative values pass
     * through unchanged.
     */
    public int fontSize(int size) {
        if(size > 20)
            size = 20;
        return size;
    }
    /**
     * Caps the heading size at 25, so 30 becomes 25; other values pass through unchanged.
     */
    public int headerFontSize(int headerTextSize) {
        if(headerTextSize>25)
            headerTextSize = 25;
        return headerTextSize;
    }
}
