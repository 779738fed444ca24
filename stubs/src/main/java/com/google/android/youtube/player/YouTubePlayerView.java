// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API,
// not available on these machines): a plain player view inside a YouTubeBaseActivity. initialize
// answers on the main looper (failing with DEVELOPER_KEY_INVALID for a null key; the app's key
// parts are empty placeholders, as the key cannot be had) with a player
// that keeps the video it is given; the view shows that video's id, and getVideoId() (not in the
// real API) lets a test read it.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView videoText;
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(context instanceof YouTubeBaseActivity)) {
            throw new IllegalStateException(
                    "A YouTubePlayerView can only be created with an Activity which extends YouTubeBaseActivity as its context.");
        }
        setBackgroundColor(0xff000000);
        videoText = new TextView(context);
        videoText.setTextColor(0xffffffff);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-null key succeeds, even an empty one, and no YouTube app is needed; the
                // real API checks the key and needs the YouTube app installed.
                if (developerKey == null) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                    return;
                }
                String restored = ((YouTubeBaseActivity) getContext()).takeRestoredVideo(getId());
                if (restored != null) {
                    show(restored);
                }
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), restored != null);
            }
        });
    }

    public String getVideoId() {
        return videoId;
    }

    private void show(String id) {
        videoId = id;
        videoText.setText(id);
    }

    private final class Player implements YouTubePlayer {

        @Override
        public void cueVideo(String id) {
            show(id);
        }
    }
}
