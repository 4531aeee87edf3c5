/*
 * Shows the details of one video passed in intent extras and plays it with the YouTube player
 * fragment. onCreate fills the text views, reformats the date and takes the video id from the url
 * before initializing the fragment with this activity as its listener. A successful initialization
 * cues the video; a failure shows either a recovery dialog or a toast. A result from that dialog
 * starts initialization again, and back returns to ListVideo_Activity with "Key" set to "list".
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YoutubePlayer extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {



    TextView subject, chapter, lesson, vediourl,descrption,createdate;

    /**
     * Request code that ties the recovery dialog opened on failure to the retry in
     * onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * The same key is passed to both initialize calls, the first in onCreate and the retry after
     * recovery.
     */
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayerFragment youTubeView;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubeplayer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        subject = (TextView) findViewById(R.id.txt_subject);
        chapter = (TextView) findViewById(R.id.txt_chapter);
        lesson = (TextView) findViewById(R.id.txt_lesson);
        descrption = (TextView) findViewById(R.id.txt_description);
        vediourl = (TextView) findViewById(R.id.txt_vediourl);
        createdate= (TextView) findViewById(R.id.txt_date);

        subject.setText(getIntent().getStringExtra("subject"));
        chapter.setText(getIntent().getStringExtra("chapter"));
        lesson.setText(getIntent().getStringExtra("lesson"));
        descrption.setText(getIntent().getStringExtra("description"));
        // parseDateToddMMyyyy returns null for text it cannot parse, and setText then shows
        // nothing.
        String date = parseDateToddMMyyyy(getIntent().getStringExtra("date"));
        createdate.setText(date);
        String sourse=getIntent().getStringExtra("vediourl");
        // The video id is the fourth path segment of the url
        videoId = sourse.split("/")[3];

        // The player is a platform fragment, so it is looked up through getFragmentManager rather
        // than the support manager.
        youTubeView = (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_fragment);
        youTubeView.initialize(DEVELOPER_KEY, this);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // When the player restored its own state the video is not cued again; cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo( videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog, whose result comes back under
        // RECOVERY_REQUEST; other errors fill the player_error string with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request triggers a new initialization with this activity as the
        // listener again.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(YoutubePlayer.this, ListVideo_Activity.class);
        intent.putExtra("Key", "list");
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] pair = row.split("=");
            if (pair[0].equals("v")) {
                id = pair[1];
            }
        }
        return id;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy h:mm a", so a time of 14:07:00 becomes "2:07
     * PM" after the date; both formats use the default locale and time zone, and an unparseable
     * value yields null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
