// Stand-in for the YouTube Android Player API's YouTubeInitializationResult.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Only DEVELOPER_KEY_INVALID exists here; the real enum has many more results, SUCCESS among them.
 */
public enum YouTubeInitializationResult {

    // No developer key was given to initialize.
    DEVELOPER_KEY_INVALID(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The video player could not start: " + name())
                .setPositiveButton("OK", null)
                .create();
    }
}
