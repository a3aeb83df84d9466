/*
 * Builds in code a dimmed full-screen overlay with a centred panel holding a question and two
 * equal-width buttons. Cancel removes the overlay; Quit removes it and finishes the activity this
 * view was built with.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.ExitViewListener;

/**
 * Asks whether to quit: Quit finishes the activity, Cancel takes the question away.
 */
public class DefaultExitView extends BaseExitView {
    public DefaultExitView(final Activity activity, ExitViewListener listener) {
        super(activity);
        // The dim colour fills the whole overlay. Because the base class is clickable, taps
        // outside the panel are absorbed and do nothing to the game.
        setBackgroundColor(getResources().getColor(R.color.adlib_dim_background, null));

        // Converted once and used for the panel padding, the gap above the buttons and the space
        // between them.
        int padding = dp(16);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(getResources().getColor(R.color.adlib_panel_background, null));
        panel.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(activity);
        message.setText("Do you want to quit?");
        message.setTextColor(getResources().getColor(R.color.adlib_text_primary, null));
        message.setTextSize(18);
        message.setGravity(Gravity.CENTER);
        panel.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);

        Button cancelButton = new Button(activity);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Width 0 with weight 1 for both buttons splits the row evenly, less the Quit margin.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button quitButton = new Button(activity);
        quitButton.setText("Quit");
        quitButton.setTextColor(Color.WHITE);
        quitButton.setBackgroundColor(getResources().getColor(R.color.adlib_action_background, null));
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                activity.finish();
            }
        });
        LinearLayout.LayoutParams quitParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        quitParams.leftMargin = padding;
        buttons.addView(quitButton, quitParams);

        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The panel is a fixed 280dp wide, as tall as its content, and centred in the overlay.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(dp(280),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(panel, panelParams);
    }

    /**
     * Rounds dp to pixels: at density 2.75, dp(16) is 44 px and dp(280) is 770 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
