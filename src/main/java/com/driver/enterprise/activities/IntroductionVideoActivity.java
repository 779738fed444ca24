/*
 * Plays an introduction video in an embedded YouTube player, reached either from the dashboard
 * drawer or as an entry step before the dashboard. The isFromNav extra picks the mode: from the
 * drawer only the back control is shown and the back key works; otherwise only a continue button
 * is shown and the back key does nothing. A notification extra is forwarded to the order detail
 * screen at once and again to the dashboard on continue. A recoverable player error shows an error
 * dialog with request code 1, and its result initializes the player again.
 */
package com.driver.enterprise.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Notification;
import app.common.AppConstants;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class IntroductionVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {


    private LinearLayout backContainer;
    private Button continueButton;
    private Notification notification = null;
    private boolean fromDrawer;
    private YouTubePlayerView youTubePlayerView;

    private void setListeners() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntroductionVideoActivity.this, DashBoard.class);
                if (notification != null) {
                    intent.putExtra("NOTIFICATION", notification);
                }
                startActivity(intent);
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
            }
        });
    }

    private void initViews() {
        backContainer = findViewById(R.id.back_container);
        continueButton = findViewById(R.id.continue_to_dashboard);

        youTubePlayerView = findViewById(R.id.youtube_view);
        // The player reports back through onInitializationSuccess or onInitializationFailure on
        // this activity.
        youTubePlayerView.initialize(getString(R.string.youtube_key), this);

        if (getIntent().getExtras() != null) {
            try {
                notification = getIntent().getExtras().getParcelable("NOTIFICATION");

                // Missing or bad extras leave fromDrawer false, which selects the continue-button
                // mode.
                fromDrawer = getIntent().getBooleanExtra(AppConstants.isFromNav, false);
                if (notification != null) {
                    Intent intent = new Intent(IntroductionVideoActivity.this, OrderDetailActivity.class);
                    intent.putExtra("NOTIFICATION", notification);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            } catch (Exception e) {
            }
        }

        if (fromDrawer) {
            continueButton.setVisibility(View.GONE);
        } else {
            backContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

        // Recoverable errors get the player's own dialog with request code 1, whose result is
        // handled in onActivityResult; other errors show their text in a toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = "Error: " + result.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restores its state, the video is not cued again.
        if (!wasRestored) {
            player.cueVideo("Bth7MinnMVE");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                // The retry key is the four string resources joined in order, not the key used in
                // initViews.
                youTubePlayerView.initialize(getString(R.string.youtube_key_1)+
                        getString(R.string.youtube_key_2)+
                        getString(R.string.youtube_key_3)+
                        getString(R.string.youtube_key_4), this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Outside drawer mode the back key is ignored, so the continue button is the way forward.
        if (fromDrawer)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_video);
        initViews();
        setListeners();
    }
}
