/*
 * Shows the logged-in parent's messages from the server, lets them reply to one, and downloads or
 * opens the file attached to a message. onCreate sends the session's user id with service
 * "viewmessage" to message.php in StudendDetailsServiceTask, whose JSON array fills studentList,
 * which Studen_Adapter renders row by row. A Reply tap stores the row's message id in Idposition
 * and the typed text in Remarks; AccptServiceTask posts them and restarts the activity on success
 * so the list reloads. A Download tap sets attachedImageUrl, opens the file if it is already in
 * SchoolDocs, and otherwise runs DownloadFileFromURL with a progress dialog before opening it.
 */
package parent.carmel.carmelparent;

import DataBase.DataHelper;

import Model.Homework_Bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

public class Message_Activity extends AppCompatActivity {
    private ListView listview;
    private Button btnCompose;
    private String Userid;
    private String Remarks;
    /**
     * Parsed message rows; cleared and refilled each time the list task finishes, and handed to
     * Studen_Adapter by reference, so the adapter reads the same list.
     */
    private ArrayList<Homework_Bean> studentList;
    /**
     * Message id of the row whose Reply button was tapped last; AccptServiceTask reads it as
     * "messageID" when it runs.
     */
    String Idposition;
    int Pvalue;
    private TextView present;
    private TextView absent;
    private TextView leave;
    private Studen_Adapter Adapter;
    private ImageView backpress;
    private UserSessionManager session;
    private String ClassId, SectionId;
    private String Status;
    private String FilterDate;
    /**
     * Set to "N" in onCreate and to "Y" on a Reply tap; getView compares it, but every branch
     * there hides the inline reply layout.
     */
    String flag = "";
    private TextView date;
    int id = 1;
    /**
     * attachedImageUrl is the file path of the row whose Download was tapped; DownloadFileFromURL
     * runs without arguments and reads it from here. fileName is overwritten by the click handler,
     * the download and its completion step.
     */
    String attachedImageUrl,fileName,fileName1 ;

    /**
     * SchoolDocs folder on external storage: attachments are saved here, and the click handler
     * checks here whether a file was already downloaded; direct names the same folder.
     */
    File file2 = new File(Environment.getExternalStorageDirectory()+"/SchoolDocs/");
    File direct = new File(file2+"/");
    /**
     * Created by onCreateDialog(progress_bar_type) and updated and dismissed by
     * DownloadFileFromURL, so it exists only after a download has started.
     */
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    DataHelper db;
    ArrayList<Homework_Bean> datalist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        listview = (ListView) findViewById(R.id.listView_composemessage);
        btnCompose = (Button) findViewById(R.id.btn_composemessage);
        backpress = (ImageView) findViewById(R.id.back_homeworkmessage);


        studentList = new ArrayList<>();
        // "N" means no Reply has been tapped yet in this instance.
        flag="N";
        db = new DataHelper(getApplicationContext());
        // The helper is opened here and is not closed anywhere in this class.
        db.open();
        // lets file:// URIs be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        session = new UserSessionManager(getApplicationContext());
        // Only "userid" is sent to the server; it is read once here, so a session change needs a
        // fresh activity.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        String classId = user.get("class");
        String sectionId = user.get("section");
        String gname = user.get("username");

        datalist = db.getMessageListdata();

        // The back arrow opens Navigation_Drawar and finishes this screen, so returning there does
        // not leave this screen on the back stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Message_Activity.this, Navigation_Drawar.class);
                startActivity(i);
                finish();
            }
        });
        ConnectivityManager CManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = CManager.getActiveNetworkInfo();
        // A null active network means no connection: the request is skipped and the list stays
        // empty until the activity is recreated.
        if (NInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {

            StudendDetailsServiceTask st = new StudendDetailsServiceTask();
            st.execute();
        }

        // Compose opens Compose_Activity and finishes this screen.
        btnCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Message_Activity.this,Compose_Activity.class);
                startActivity(i);
                finish();
            }
        });

    }

    /**
     * After the default back handling, Navigation_Drawar is started explicitly, so Back lands on
     * the drawer screen rather than on whatever was below.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent n = new Intent(this, Navigation_Drawar.class);
        startActivity(n);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }


    /**
     * Confirmation shown when the tapped attachment is not on disk yet; Yes starts
     * DownloadFileFromURL, which uses the attachedImageUrl set by that tap, and No just closes the
     * prompt.
     */
    public void dialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Message_Activity.this);
        builder.setMessage("Do you want download");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DownloadFileFromURL().execute();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /* Message list */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Error holds the message of a transport failure; when it is set, onPostExecute shows it
         * as a toast instead of parsing Content.
         */
        String role = null;
        private ProgressDialog Dialog;
        private String Content;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(Message_Activity.this);
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        /**
         * Sends the JSON object {"service":"viewmessage","userid":Userid} as the raw POST body and
         * reads the whole response into Content. A JSON build failure is only printed, leaving
         * Error null, so onPostExecute still tries to parse.
         */
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String urll = WebService.baseUrl + "/parent/message.php?";
                HttpPost httpPost = new HttpPost(urll);
                JSONObject json = new JSONObject();
                json.put("service", "viewmessage");
                json.put("userid", Userid);

                httpPost.setEntity(new StringEntity(json.toString()));

                HttpResponse response = null;
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                    System.out.println("alldata:  " + Content);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Cleared first so that a reload does not append duplicates to rows from an earlier
            // load.
            studentList.clear();
            if (Error != null) {
                Toast.makeText(Message_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    JSONArray jsonData = null;
                    // Everything before the first '[' is skipped, so a prefix the server prints
                    // before the array is ignored; for example "ok[{...}]" is parsed from
                    // "[{...}]". With no '[' at all, indexOf gives -1, substring throws, and the
                    // catch below leaves the list without an adapter.
                    int i = Content.indexOf("[");

                    String jsonText = Content.substring(i);
                    jsonData = new JSONArray(jsonText);
                    for (int j = 0; j < jsonData.length(); j++) {
                        JSONObject jsonObject1 = jsonData.getJSONObject(j);
                        // Each object must carry all eight keys; getString throws on a missing
                        // one, which aborts the loop before setAdapter, so nothing is shown even
                        // for rows already parsed.
                        String username = jsonObject1.getString("teachername");
                        String subject = jsonObject1.getString("subject");
                        String messageText = jsonObject1.getString("message_box");
                        String fileName = jsonObject1.getString("file_name");
                        String messagedate = jsonObject1.getString("create_date");
                        String messageid = jsonObject1.getString("messageID");
                        String filePath = jsonObject1.getString("file_path");
                        String replaymessage = jsonObject1.getString("reply_msg");
                        Homework_Bean messagelist = new Homework_Bean();
                        messagelist.setUserName(username);
                        messagelist.setSubject(subject);
                        messagelist.setMessageId(messageid);
                        messagelist.setMessageDescription(messageText);
                        messagelist.setFileName(fileName);
                        messagelist.setRollNo("");
                        messagelist.setMessageDate(messagedate);
                        messagelist.setFilePath(filePath);
                        messagelist.setReplaymessage(replaymessage);
                        studentList.add(messagelist);

                    }

                    // A new adapter is built on every load; it shares studentList rather than
                    // copying it.
                    Adapter = new Studen_Adapter(Message_Activity.this, studentList);
                    listview.setAdapter(Adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders each Homework_Bean as a row and wires its Download, Reply and View buttons; each
     * handler captures the row's final position and reads the bean when clicked.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Homework_Bean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        /**
         * Item ids are just positions, so they are not stable across reloads.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag, so every field and visibility below must be set again for
            // each position.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.messageitem, null);

                holder.name = (TextView) convertView.findViewById(R.id.txt_messagename);
                holder.description = (TextView) convertView.findViewById(R.id.txt_subject);
                holder.message = (TextView) convertView.findViewById(R.id.txt_message);
                holder.date = (TextView) convertView.findViewById(R.id.txt_messagedate);
                holder.btndownload = (Button) convertView.findViewById(R.id.btn_messagedownload);
                holder.btnReply = (Button) convertView.findViewById(R.id.btn_messagereplay);
                holder.linearReplay = (LinearLayout) convertView.findViewById(R.id.Linear_replay);
                holder.btnsend = (Button) convertView.findViewById(R.id.btn_replysend);
                holder.edittxtmessage = (EditText) convertView.findViewById(R.id.edit_replymessage);
                holder.btnview = (Button) convertView.findViewById(R.id.btn_view);
                convertView.setTag(holder);

            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loops over all messages for every row, but each branch sets the inline reply panel
            // to GONE, so the panel stays hidden and replies go through the dialog from btnReply.
            for(int i=0; i<arrayList.size();i++) {
                if (arrayList.get(i).getMessageId().equalsIgnoreCase(Idposition)) {
                    if (flag.equalsIgnoreCase("N")) {
                        holder.linearReplay.setVisibility(View.GONE);
                    }else
                    {
                        holder.linearReplay.setVisibility(View.GONE);
                    }
                } else {
                    holder.linearReplay.setVisibility(View.GONE);
                }
            }
            holder.name.setText(arrayList.get(position).getUserName());
            holder.description.setText(arrayList.get(position).getSubject());
            holder.message.setText(arrayList.get(position).getMessageDescription());
            holder.date.setText(arrayList.get(position).getMessageDate());
            String fileName1 = arrayList.get(position).getFileName();
            String replaymesage = arrayList.get(position).getReplaymessage();
           // Both visibilities are set because rows are recycled: an empty file name hides
           // Download, anything else shows it.
           if(fileName1.equalsIgnoreCase("")){
               holder.btndownload.setVisibility(View.GONE);
            }else{
               holder.btndownload.setVisibility(View.VISIBLE);
           }
            // View is shown only when the message already has reply text.
            if(replaymesage.equalsIgnoreCase("")){
                holder.btnview.setVisibility(View.GONE);
            }else{
                holder.btnview.setVisibility(View.VISIBLE);
            }
            holder.btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file path is used as the download URL; its last segment with "%20" and
                    // spaces removed becomes the local name, e.g. ".../Term%201 Report.pdf" gives
                    // "Term1Report.pdf" in SchoolDocs. DownloadFileFromURL must derive the same
                    // name or this exists() check would miss the saved file.
                    attachedImageUrl = arrayList.get(position).getFilePath();
                    String[] s = attachedImageUrl.split("/");
                    fileName = s[s.length - 1].replaceAll("%20| ", "");
                    File fileNameexsist = new File(file2 + "/" + fileName);
                    final String path = fileNameexsist.toString();
                    if (fileNameexsist.exists()) {
                        // The MIME type is chosen by suffix; an unknown suffix leaves an empty
                        // type for the view intent.
                        String type = "";
                        if (fileName.endsWith("pdf")) {
                            type = "application/pdf";
                        }
                        if (fileName.endsWith("jpeg")) {
                            type = "image/*";
                        }
                        if (fileName.endsWith("jpg")) {
                            type = "image/*";
                        }
                        if (fileName.endsWith("png")) {
                            type = "image/*";
                        }
                        if (fileName.endsWith("docx")) {
                            type = "application/*";
                        }
                        // For mp3 files a prompt offers in-app playback through MediaPlayer;
                        // player errors are swallowed. The prompt does not stop execution, so the
                        // view intent below is also started for the same file.
                        if (fileName.endsWith("mp3")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(Message_Activity.this);
                            builder.setMessage("Do you want Play");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            try {
                                                MediaPlayer mediaPlayer = new MediaPlayer();
                                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                mediaPlayer.setDataSource(path);
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                            } catch (Exception e) {
                                            }

                                        }
                                    });
                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    });

                            AlertDialog alertName = builder.create();
                            alertName.show();
                        }

                        // Any installed viewer can open the file; if no app handles the intent,
                        // the ActivityNotFoundException is ignored and nothing happens.
                        Uri uri = Uri.fromFile(fileNameexsist);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, type);

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        // Not downloaded yet, so ask before fetching it.
                        dialogBox();
                    }
                }
            });
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // flag and Idposition are set before the dialog opens, so AccptServiceTask
                    // started from Send posts against this row's message id.
                    flag = "Y";
                    Idposition = arrayList.get(position).getMessageId();
                    LayoutInflater  li = LayoutInflater.from(Message_Activity.this);
                   View  promptsView = li.inflate(R.layout.replymessagedialog, null);
                    final EditText subEditText = (EditText) promptsView.findViewById(R.id.dialogEditText);

                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Message_Activity.this);
                    alertDialogBuilder.setTitle("Reply Message");
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder
                            .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Remarks = subEditText.getText().toString();
                                    // Empty text only shows a toast and sends nothing; text made
                                    // only of spaces still passes and is sent.
                                    if(Remarks.length()>0) {
                                        AccptServiceTask acst = new AccptServiceTask();
                                        acst.execute();
                                    }else {
                                        Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_LONG).show();
                                    }

                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });

                    // create alert dialog
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }

            });
          holder.btnview.setOnClickListener(new View.OnClickListener() {
               @Override
              public void onClick(View v) {
                   // Shows the stored reply rendered as HTML in a dialog that cannot be cancelled
                   // by Back, so only its close button (id editText1) dismisses it.
                   final Dialog  alert = new Dialog(Message_Activity.this);
                       alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       alert.setCancelable(false);
                       alert.setContentView(R.layout.viewmessage);

                       TextView listViewchild = (TextView) alert.findViewById(R.id.listViewchild);
                       listViewchild.setText(Html.fromHtml(arrayList.get(position).getReplaymessage()));
                       Button closeButton = (Button) alert.findViewById(R.id.editText1);
                       closeButton.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               alert.dismiss();
                           }
                       });
                       alert.show();
               }


           });

            return convertView;
        }

        /**
         * Child views of one row, cached in the row's tag so getView looks them up only once per
         * inflated view.
         */
        public class ViewHolder {
            TextView name;
            TextView description;
            Button btndownload;
            TextView date;
            TextView message;
            Button btnReply;
            Button btnsend,btnview;
            EditText edittxtmessage;
            LinearLayout linearReplay;
        }
    }

    /* Sends a reply to a message */
    private class AccptServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Posts {"service":"reply_message","messageID":Idposition,"message":Remarks}; both fields
         * are read when doInBackground runs, so they reflect the latest Reply tap and Send.
         */
        private ProgressDialog Dialog;
        private String Content;
        private String Error = null;
        String success, description;
        @Override
        protected void onPreExecute() {
            //Start Progress Dialog (Message)
            Dialog = new ProgressDialog(Message_Activity.this);
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }
        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String urll = WebService.baseUrl + "/parent/message.php?";
                HttpPost httpPost = new HttpPost(urll);
                JSONObject json = new JSONObject();
                json.put("service", "reply_message");
                json.put("messageID", Idposition);
                json.put("message", Remarks);
                httpPost.setEntity(new StringEntity(json.toString()));
                HttpResponse response = null;
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Transport failures only show a toast; otherwise the response is parsed like the list
         * response, from its first '[' onward.
         */
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Message_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                String success = "";
                String description = "";
                try {
                    JSONArray jsonData = null;
                    int i = Content.indexOf("[");
                    String jsonText = Content.substring(i);
                    jsonData = new JSONArray(jsonText);
                    // If the array has several objects, the last one's status and message win;
                    // with an empty array success stays "" and the failure branch runs.
                    for (int j = 0; j < jsonData.length(); j++) {
                        JSONObject jsonObject1 = jsonData.getJSONObject(j);
                        success = jsonObject1.getString("status");
                        description = jsonObject1.getString("message");
                    }
                    // Success is the string "true" in any letter case.
                    if (success.equalsIgnoreCase("true")) {



                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                Message_Activity.this);
                        alertDialogBuilder.setMessage(description);

                        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                alertDialogBuilder.create().dismiss();

                                // Relaunching with this activity's own intent runs onCreate again,
                                // which re-fetches the list so the new reply appears.
                                Intent i = getIntent();
                                finish();
                                startActivity(i);

                            }
                        });

                        AlertDialog alertDialog1 = alertDialogBuilder.create();
                        alertDialog1.show();
                    }else{

                        // On failure the server's message is shown and the screen stays as it is.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                Message_Activity.this);
                        alertDialogBuilder.setMessage(description);

                        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {

                                alertDialogBuilder.create().dismiss();
                            }
                        });

                        AlertDialog alertDialog1 = alertDialogBuilder.create();
                        alertDialog1.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the file at attachedImageUrl into SchoolDocs, publishing percentage progress; it
     * takes no execute() arguments and relies on that field being set first.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog directly; onProgressUpdate and onPostExecute depend on
            // pDialog existing from here.
            onCreateDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Spaces are encoded for the URL, e.g. "Term 1.pdf" becomes "Term%201.pdf".
                URL url = new URL(attachedImageUrl.replaceAll(" ", "%20"));
                String S = url.toString();
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                // connect
                int lenghtOfFile = connection.getContentLength();
                connection.connect();
                // Creates SchoolDocs when it does not exist yet, before the output file is opened
                // inside it.
                if (!direct.exists()) {
                    direct.mkdir();
                    direct.getParentFile().mkdirs();

                }
                String[] s1 = S.split("/");
                // Removing "%20" gives the same local name the click handler derives, e.g.
                // ".../Term%201.pdf" becomes "Term1.pdf", so a later tap finds the saved file.
                fileName = s1[s1.length - 1].replaceAll("%20", "");
                File file3 = new File(direct, fileName);
                // input stream to read file
                InputStream inputStream = connection.getInputStream();
                // Output stream to write file
                FileOutputStream outputStream = new FileOutputStream(file3);

                // Copies in 1 KB chunks until read returns no more bytes.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = inputStream.read(data)) > 0) {
                    // writing data to file
                    outputStream.write(data, 0, count);
                    // Percentage is total*100 divided by the length, e.g. 512000 of 1024000 bytes
                    // gives 50; total is a long, so the multiplication does not overflow for large
                    // files.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                }

                outputStream.close();
                inputStream.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // no partial file is left to be opened as the attachment later
                new File(direct, fileName).delete();
                // A non-null return tells onPostExecute the download failed; null means success.
                return "" + e.getMessage();
            }
            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog and open the file
         * **/
        @Override
        protected void onPostExecute(String upload) {
            // Always dismisses the bar; on failure it only shows the error and stops, otherwise it
            // recomputes the local name and opens the file the same way the click handler does.
            pDialog.dismiss();
            if (upload != null) {
                Toast.makeText(Message_Activity.this, "Error : " + upload, Toast.LENGTH_LONG).show();
                return;
            }
            String[] s = attachedImageUrl.split("/");
            fileName = s[s.length - 1].replaceAll("%20| ", "");

            File fileNameexsist = new File(file2 + "/" + fileName);
            final String path = fileNameexsist.toString();
            String type = "";

            if (fileName.endsWith("pdf")) {
                type = "application/pdf";
            }
            if (fileName.endsWith("jpeg")) {
                type = "image/*";
            }
            if (fileName.endsWith("jpg")) {
                type = "image/*";
            }
            if (fileName.endsWith("png")) {
                type = "image/*";
            }
            if (fileName.endsWith("docx")) {
                type = "application/*";
            }
            // Same mp3 handling as the click handler: playback prompt, then the view intent still
            // runs below.
            if (fileName.endsWith("mp3")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Message_Activity.this);
                builder.setMessage("Do you want Play?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    MediaPlayer mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(path);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (Exception e) {
                                }

                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {

                            }
                        });

                AlertDialog alertName = builder.create();
                alertName.show();
            }
            // Opens the downloaded file in an external viewer; a missing handler is ignored.
            Uri uri = Uri.fromFile(fileNameexsist);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
