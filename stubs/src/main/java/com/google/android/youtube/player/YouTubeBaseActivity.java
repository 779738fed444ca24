// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player
// API, not available on these machines): the Activity a YouTubePlayerView lives in. It keeps the
// videos of its player views across a re-creation, so that a re-initialised player is restored.
package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Bundle;

public class YouTubeBaseActivity extends Activity {

    private static final String PLAYER_STATE_KEY = "YouTubeBaseActivity.KEY_PLAYER_VIEW_STATE";

    private Bundle restoredPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoredPlayers = savedInstanceState != null ? savedInstanceState.getBundle(PLAYER_STATE_KEY) : null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle players = new Bundle();
        savePlayers(getWindow().getDecorView(), players);
        outState.putBundle(PLAYER_STATE_KEY, players);
    }

    private static void savePlayers(android.view.View view, Bundle players) {
        if (view instanceof YouTubePlayerView) {
            YouTubePlayerView player = (YouTubePlayerView) view;
            if (player.getVideoId() != null) {
                // Only the video id is kept, not the playback position the real
                // YouTubeBaseActivity restores; views without an id all share the key "-1".
                players.putString(String.valueOf(player.getId()), player.getVideoId());
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                savePlayers(group.getChildAt(i), players);
            }
        }
    }

    /** The video a player view with this id had before the activity was re-created, or null. */
    String takeRestoredVideo(int viewId) {
        if (restoredPlayers == null) {
            return null;
        }
        String videoId = restoredPlayers.getString(String.valueOf(viewId));
        restoredPlayers.remove(String.valueOf(viewId));
        return videoId;
    }
}
