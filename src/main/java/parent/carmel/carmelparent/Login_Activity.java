/*
 * Entry screen that sends the parent's username and password to the login service. On success it
 * saves the returned profile in UserSessionManager and opens Navigation_Drawar. onCreate first
 * checks the stored session and skips the form entirely when a userid is present. The login button
 * requires both fields to be non-empty and an active network before starting LoginServiceTask. The
 * task reads the Username and Password fields set by the click handler, builds the Retrofit call
 * in the background and enqueues it on the main thread.
 */
package parent.carmel.carmelparent;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.UserSessionManager;

/**
 * Launcher: the parent logs in with username and password through ApiInterface.LoginUser. A
 * session that is already logged in goes straight to Navigation_Drawar.
 */
public class Login_Activity extends AppCompatActivity {
    EditText editUserName, editPassword;
    Button btn_login;
    TextView txt_help;
    /**
     * Captured by the click handler just before the task starts; the task reads them from here.
     */
    String Username, Password;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSessionManager(getApplicationContext());
        // A stored userid counts as a finished login; finish keeps this screen off the back stack,
        // and return skips setContentView and every view lookup below.
        if (session.getUserDetails().get("userid") != null) {
            startActivity(new Intent(this, Navigation_Drawar.class));
            finish();
            return;
        }
        setContentView(R.layout.login);
        editUserName = (EditText) findViewById(R.id.edit_username);
        editPassword = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_help = (TextView) findViewById(R.id.txt_help);

        txt_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login_Activity.this, Help_Activity.class));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a username of only spaces passes the empty check.
                Username = editUserName.getText().toString();
                Password = editPassword.getText().toString();
                if (Username.length() == 0) {
                    Toast.makeText(Login_Activity.this, "Please enter username", Toast.LENGTH_LONG).show();
                } else if (Password.length() == 0) {
                    Toast.makeText(Login_Activity.this, "Please enter password", Toast.LENGTH_LONG).show();
                } else {
                    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    // No active network means no request and only a toast.
                    if (networkInfo == null) {
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    } else
                        new LoginServiceTask().execute();
                }
            }
        });
    }

    /**
     * Builds the LoginUser call in the background and sends it from onPostExecute, as the other
     * Retrofit screens do. A good reply is written to the session and opens the home screen.
     */
    private class LoginServiceTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(Login_Activity.this);
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("username", Username);
            map.put("password", Password);
            // Nothing is sent here; the call is handed to onPostExecute through the field.
            call = apiService.LoginUser(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed before the request is enqueued, so it does not cover the wait
            // for the reply.
            Dialog.dismiss();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            // data is parsed as JSON array text and only its first object is used;
                            // each of the seventeen keys read below must be present, or the
                            // JSONException is caught and logged and the session is not written.
                            JSONObject u = new JSONArray(jsonObject.getString("data")).getJSONObject(0);
                            // Arguments are passed by position, so their order must follow the
                            // parameter order of createUserLoginSession.
                            session.createUserLoginSession(u.getString("name"), u.getString("user_id"), u.getString("email"),
                                    u.getString("username"), u.getString("class"), u.getString("section"), u.getString("pin"),
                                    u.getString("phone"), u.getString("photo"), u.getString("address"),
                                    u.getString("mother_profession"), u.getString("father_profession"), u.getString("mother_name"),
                                    u.getString("priority1"), u.getString("priority2"), u.getString("priority3"), u.getString("priority4"));
                            // finish removes the login screen, so back from the home screen does
                            // not return to the form.
                            startActivity(new Intent(Login_Activity.this, Navigation_Drawar.class));
                            finish();
                        } else {
                            // A status other than "true" shows the server's message text, for
                            // example on wrong credentials.
                            Toast.makeText(Login_Activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when the request fails or no reply can be read.
                    Toast.makeText(Login_Activity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
