/*
 * Builds its screen entirely in code: a centred vertical column with the refusal message and one
 * button. The button starts MainActivity and finishes this activity, so pressing back afterwards
 * does not land on this screen again.
 */
package com.go.flo.function.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.home.page.MainActivity;

/**
 * Shown when a new user refuses the privacy agreement: the app can't be used without it; the
 * button goes back to the agreement.
 */
public class GPDRNewUserRefuseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(this);
        message.setText(R.string.gdpr_refuse_content);
        message.setTextSize(16);
        Button back = new Button(this);
        back.setText(R.string.gdpr_refuse_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text says it goes back, but it opens MainActivity as a new
                // activity.
                startActivity(new Intent(GPDRNewUserRefuseActivity.this, MainActivity.class));
                // Removes this screen from the stack once MainActivity has been started.
                finish();
            }
        });
        layout.addView(message);
        layout.addView(back);
        setContentView(layout);
    }
}
