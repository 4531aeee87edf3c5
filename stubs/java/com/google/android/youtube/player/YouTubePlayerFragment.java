// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (a platform
// android.app.Fragment). It plays nothing: the player it hands out shows and remembers the id of
// the video it was asked to cue.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView videoText;
    private String cuedVideoId;

    public YouTubePlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        videoText = new TextView(inflater.getContext());
        videoText.setGravity(Gravity.CENTER);
        frame.addView(videoText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCuedVideo();
        return frame;
    }

    @Override
    public void onDestroyView() {
        videoText = null;
        super.onDestroyView();
    }

    /**
     * The stub calls the listener before returning, and always with wasRestored false; the real
     * fragment answers later, once the YouTube service connects, and passes true after a restore.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
                showCuedVideo();
            }
        }, false);
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }

    private void showCuedVideo() {
        if (videoText != null && cuedVideoId != null) {
            videoText.setText("Video: " + cuedVideoId);
        }
    }
}
