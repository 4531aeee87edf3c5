/*
 * Shows one homework's text fields from the launching intent and, when an attachment URL is
 * present, lets the parent download the file and open it in another app. onCreate fills the views
 * and wires the buttons, and the open button starts DownloadFileFromURL. On a background thread
 * the task reads the activity's attachedUrl, creates the folder held by direct and writes the
 * bytes there. Back on the main thread it either shows the stored error text or fires an
 * ACTION_VIEW intent with the saved file and the server's content type.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One homework of the list in HomeWork_Activity: the subject, date, description and attachment
 * name it is given as extras (Sub, Date, Des, DisplyaName). The attachment (extra Attch, a URL)
 * is downloaded to the AppFiles folder and opened with a viewer app.
 */
public class HomeworkDetails_Activity extends AppCompatActivity {

    private TextView subject, description, date, attachment;
    private Button btnOpen;
    private LinearLayout backpress, home;
    /**
     * Set once in onCreate from the Attch extra and read later by the download task's background
     * thread.
     */
    String attachedUrl;
    /**
     * Target folder on shared external storage; the File object is built when the activity is
     * constructed, but the folder is only created on disk by the task's mkdirs call.
     */
    File direct = new File(Environment.getExternalStorageDirectory() + "/AppFiles/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeworkdetails);
        subject = (TextView) findViewById(R.id.txt_subject);
        description = (TextView) findViewById(R.id.txt_description);
        date = (TextView) findViewById(R.id.txt_date);
        attachment = (TextView) findViewById(R.id.txt_attachment);
        btnOpen = (Button) findViewById(R.id.btn_attachement);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        Intent intent = getIntent();
        subject.setText(intent.getStringExtra("Sub"));
        description.setText(intent.getStringExtra("Des"));
        date.setText(intent.getStringExtra("Date"));
        attachment.setText("Attachment: " + intent.getStringExtra("DisplyaName"));
        attachedUrl = intent.getStringExtra("Attch");
        // A homework without attachment comes with an empty file path.
        if (attachedUrl == null || attachedUrl.length() == 0) {
            // Overwrites the label set just above, so no DisplyaName text is shown; with the
            // button gone, the download task can only be started when a non-empty URL exists.
            attachment.setText("No attachment");
            btnOpen.setVisibility(View.GONE);
        }

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new task; execute gets no arguments, so the task reads
                // attachedUrl rather than its urls parameter.
                new DownloadFileFromURL().execute();
            }
        });

        // Back returns to the homework list, which stays open under this screen.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeworkDetails_Activity.this, Navigation_Drawar.class));
                finish();
            }
        });
    }

    /**
     * Saves the attachment under its own file name and opens it with ACTION_VIEW, typed with the
     * content type the server sent.
     */
    class DownloadFileFromURL extends AsyncTask<String, Void, File> {
        private ProgressDialog Dialog = new ProgressDialog(HomeworkDetails_Activity.this);
        /**
         * Text shown by onPostExecute when doInBackground returns null: either the fixed not-found
         * text or the exception's message, which may itself be null.
         */
        private String Error = null;
        /**
         * Media type of the download without parameters, used to pick the viewer app.
         */
        private String type;

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected File doInBackground(String... urls) {
            try {
                // Spaces are percent-encoded so that a path such as "/files/home work.pdf" becomes
                // "/files/home%20work.pdf" and forms a valid URL.
                URL url = new URL(attachedUrl.replaceAll(" ", "%20"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Any status other than 200 is reported as not found, before the folder or file is
                // created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Error = "Attachment not found";
                    return null;
                }
                // Keeps only the part before the first semicolon, e.g. "application/pdf;
                // charset=binary" gives "application/pdf".
                type = connection.getContentType().split(";")[0];
                direct.mkdirs();
                // The saved name is the last path segment with encoded spaces removed rather than
                // decoded, so "home%20work.pdf" is saved as "homework.pdf"; a file of the same
                // name is overwritten.
                String[] parts = url.getPath().split("/");
                File file = new File(direct, parts[parts.length - 1].replaceAll("%20", ""));
                InputStream inputStream = connection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] data = new byte[1024];
                // Copies in 1024-byte chunks until read reports the end of the stream.
                for (int count; (count = inputStream.read(data)) > 0; ) {
                    outputStream.write(data, 0, count);
                }
                outputStream.close();
                inputStream.close();
                return file;
            } catch (Exception e) {
                Error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread; the dialog is dismissed before either outcome is handled.
            Dialog.dismiss();
            if (file == null) {
                Toast.makeText(HomeworkDetails_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
                return;
            }
            // A file:// URI may only be handed to another app without the VM policy's check, as
            // StudentlClassandSection_Activity sets it.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app accepts this URI and type pair.
                Toast.makeText(HomeworkDetails_Activity.this, "No app found to open " + file.getName(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
