/*
 * Checks that the subject and message are not blank, then sends both with the session's user id
 * through SendMessage. SendMessage builds the Retrofit call in the background and enqueues it on
 * the main thread. The server's message is shown in a dialog; its Ok button opens Message_Activity
 * only when the status was true, and otherwise leaves the form as typed. The back view and the
 * back key lead to the messages screen, and the home view leads to Navigation_Drawar.
 */
package parent.carmel.carmelparent;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.UserSessionManager;

/**
 * A new message of the parent to the school: a subject and a message, sent with ComposeMessage.
 * Message_Activity finishes when it opens this screen, so leaving it opens the messages again.
 */
public class Compose_Activity extends AppCompatActivity {
    private EditText editSubject, editMessage;
    private Button btnSend;
    private LinearLayout backpress, home;
    /**
     * Subject and Message are captured from the fields on each tap of Send, before the task that
     * reads them starts.
     */
    private String Userid, Subject, Message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);
        editSubject = (EditText) findViewById(R.id.edit_composesubject);
        editMessage = (EditText) findViewById(R.id.edit_composemessage);
        btnSend = (Button) findViewById(R.id.btn_composesend);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        // Sent as "userid" with each message.
        Userid = new UserSessionManager(getApplicationContext()).getUserDetails().get("userid");

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view behaves like the back key and returns to Message_Activity.
                onBackPressed();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Compose_Activity.this, Navigation_Drawar.class));
                finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so text made only of spaces is refused as empty.
                Subject = editSubject.getText().toString().trim();
                Message = editMessage.getText().toString().trim();
                if (Subject.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter subject", Toast.LENGTH_LONG).show();
                } else if (Message.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter your message", Toast.LENGTH_LONG).show();
                } else {
                    // Each tap that passes the checks starts a new task with the values just read.
                    new SendMessage().execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the message list, whether or not anything was sent.
        super.onBackPressed();
        startActivity(new Intent(this, Message_Activity.class));
        finish();
    }

    private class SendMessage extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is dismissed in onPostExecute just before enqueue, so it covers building the
         * call and not the wait for the reply.
         */
        private ProgressDialog Dialog = new ProgressDialog(Compose_Activity.this);
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "sendmsg");
            map.put("userid", Userid);
            map.put("subject", Subject);
            map.put("message", Message);
            // The call is only built here; it is sent from onPostExecute.
            call = apiService.ComposeMessage(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Declared final so the dialog's button listener can read it after this
                        // method returns.
                        final boolean sent = jsonObject.getString("status").equalsIgnoreCase("true");
                        AlertDialog.Builder builder = new AlertDialog.Builder(Compose_Activity.this);
                        builder.setMessage(jsonObject.getString("message"));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a successful send leaves the screen; after a refusal, Ok
                                // just closes the dialog and the typed text stays.
                                if (sent) {
                                    startActivity(new Intent(Compose_Activity.this, Message_Activity.class));
                                    finish();
                                }
                            }
                        });
                        builder.create().show();
                    } catch (Exception e) {
                        // A null body from a non-success HTTP reply, or a reply without status or
                        // message, ends here with no dialog.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures show a toast and keep the form as typed.
                    Toast.makeText(Compose_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
