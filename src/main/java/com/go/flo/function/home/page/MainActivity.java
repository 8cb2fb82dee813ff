/*
 * Startup screen that decides whether the consent agreement must be shown before RealMainActivity.
 * onCreate registers a GdprManager listener. If the UI is needed, the listener inflates the
 * agreement layout and binds the buttons; otherwise it initialises the app and forwards to
 * RealMainActivity. Agreeing either stops the SDK and forwards at once, or shows a loading overlay
 * and runs a delayed chain. That chain stops the SDK, enables receivers, initialises the app and
 * then forwards. Refusing opens GPDRNewUserRefuseActivity. onDestroy drops any pending step of the
 * delayed chain.
 */
package com.go.flo.function.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.function.gdpr.GPDRNewUserRefuseActivity;
import com.go.flo.util.GdprManager;
import com.go.flo.util.Logger;
import com.go.flo.util.ReceiverUtil;
import com.go.flo.view.ZoomRelativeLayout;

/**
 * Startup activity handling GDPR consent flow.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ZoomRelativeLayout agreeButton2;
    private TextView refuseButton;
    private TextView contentText;
    private View loadingBackground;
    private ImageView loadingView;
    private TextView loadingText;
    /**
     * Created when the activity is built, so its Runnables run on the main looper and can touch
     * views.
     */
    private Handler handler = new Handler();
    private boolean hasShownDialog = false;
    /**
     * Set when the delayed agree chain starts; from then on onBackPressed ignores back.
     */
    private boolean hasAgreed;
    private TextView deleteContent;

    /**
     * Passes on the extras of the launching intent, and finishes so back does not return to this
     * screen.
     */
    private void startRealMain() {
        startActivity(new Intent(this, RealMainActivity.class).putExtras(getIntent()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView happens only inside this callback, so nothing is shown until GdprManager
        // reports.
        GdprManager.addListener(new com.cs.bd.gdpr.NeedUiListener() {
            @Override
            public void onNeedUi(boolean showUi) {
                if (showUi) {
                    MainActivity.this.setContentView(R.layout.activity_gprd_agreement);
                    MainActivity.this.bindViews();
                    GdprManager.resetSdk();
                } else {
                    App.getInstance().initAfterConsent();
                    // Same forward as startRealMain, preceded by initAfterConsent because no
                    // agreement screen is needed.
                    startActivity(new Intent(MainActivity.this, RealMainActivity.class).putExtras(getIntent()));
                    MainActivity.this.finish();
                }
            }
        });
    }

    private void bindViews() {
        agreeButton2 = (ZoomRelativeLayout) this.findViewById(R.id.fly_ok);
        refuseButton = (TextView) this.findViewById(R.id.agreement_no);
        contentText = (TextView) this.findViewById(R.id.mContent);
        loadingBackground = (View) this.findViewById(R.id.mLoadingBackground);
        loadingText = (TextView) this.findViewById(R.id.mLoadingText);
        loadingView = (ImageView) this.findViewById(R.id.mloadingView);
        deleteContent = (TextView) this.findViewById(R.id.mDeteleContent);

        refuseButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refuseButton.getPaint().setAntiAlias(true);
        agreeButton2.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // Uses gdpr_ask_content_old when checkEnabled is true, otherwise gdpr_ask_content_new.
        if (GdprManager.checkEnabled()) {
            deleteContent.setText(getString(R.string.gdpr_ask_content_old));
        } else {
            deleteContent.setText(getString(R.string.gdpr_ask_content_new));
        }
        setupPrivacySpan();
    }

    private void setupPrivacySpan() {
        String fullText = getString(R.string.gdpr_agreement_text);
        // indexOf returns -1 if the policy phrase is not in the agreement text, and setSpan
        // rejects a negative start, so both strings must match.
        int linkStart = fullText.indexOf(getString(R.string.gdpr_privacy_policy));
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        ClickableSpan clickableSpan = new PrivacyPolicySpan();
        // The link stops three characters before the end of the text. For a 50-character text with
        // the phrase at 30, the span covers 30 to 47.
        builder.setSpan(clickableSpan, linkStart, builder.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(builder);
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingBackground.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            Logger.logInfo("lmf", "loading show");
        } else {
            loadingBackground.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            Logger.logInfo("lmf", "loading not show");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        if (v.equals(agreeButton2)) {
            // When checkEnabled is true, the user goes straight on without the loading overlay or
            // the receiver and init steps.
            if (GdprManager.checkEnabled()) {
                GdprManager.stopSdk();
                showLoading(false);
                startRealMain();
            } else {
                showLoading(true);
                hasAgreed = true;
                // The two delays add up to about 2.5 seconds between the tap and RealMainActivity.
                // initAfterConsent runs at the 500 ms mark.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GdprManager.stopSdk();
                        ReceiverUtil.enableReceivers(getApplicationContext());
                        App.getInstance().initAfterConsent();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                startRealMain();
                            }
                        }, 2000);
                    }
                }, 500);
            }
        } else if (v.equals(refuseButton)) {
            startActivity(new Intent(this, GPDRNewUserRefuseActivity.class));
            finish();
        }
    }

    /**
     * Opens the privacy policy on tap, drawn in a fixed color with an underline.
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            AppUtils.openGdprPrivacyPolicy(MainActivity.this);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ff8bbf"));
            ds.setUnderlineText(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every pending callback keeps a delayed step from starting RealMainActivity
            // after this activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed once the agree chain has started, so it cannot be cut short.
        if (!hasAgreed) {
            super.onBackPressed();
        }
    }

}
