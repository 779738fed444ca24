// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
// available on these machines): the player a YouTubePlayerView hands to its listener.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Only cueVideo; the real player also has play, pause.
     */
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
