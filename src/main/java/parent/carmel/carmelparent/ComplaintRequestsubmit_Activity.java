/*
 * Loads the complaint types when the screen opens and sends the parent's complaint when Submit is
 * tapped. Both requests go through ServiceTask, whose send flag chooses the request and how its
 * reply is read. The type reply fills arrayTypeID and arrayTypeName in step, and the spinner's
 * selected position indexes arrayTypeID to give TypeId. Each call is built in doInBackground and
 * enqueued in onPostExecute; replies are JSON with a status and either a message or a data array.
 * The back view, the home view and the back key all open Navigation_Drawar.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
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
 * Complaint form: the types come from GetComplainlist, the text goes with ComplainRequest and the
 * server's answer is shown in a dialog.
 */
public class ComplaintRequestsubmit_Activity extends AppCompatActivity {
    private Spinner spinnerType;
    private EditText editComplaint;
    private Button btnSubmit;
    private LinearLayout backpress, home;
    /**
     * Parallel lists: index i of each list belongs to the same type, and a spinner position is
     * used as that index.
     */
    private ArrayList<String> arrayTypeID, arrayTypeName;
    /**
     * TypeId and Complaint are set in the click handler before the send task is started, and that
     * task reads them in the background.
     */
    private String Userid, TypeId, Complaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint);
        spinnerType = (Spinner) findViewById(R.id.spinner_complainttype);
        editComplaint = (EditText) findViewById(R.id.edit_complaint);
        btnSubmit = (Button) findViewById(R.id.btn_complaintsubmit);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        arrayTypeID = new ArrayList<>();
        arrayTypeName = new ArrayList<>();

        // The session's user id is sent as parentID with each complaint.
        Userid = new UserSessionManager(getApplicationContext()).getUserDetails().get("userid");

        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ComplaintRequestsubmit_Activity.this, Navigation_Drawar.class));
                finish();
            }
        };
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);

        // With no network the types are never loaded, so the spinner has no items and Submit only
        // shows the type prompt.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new ServiceTask(false).execute();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a text of only spaces count as empty.
                Complaint = editComplaint.getText().toString().trim();
                int position = spinnerType.getSelectedItemPosition();
                // The spinner reports a negative position when it has no items, that is, when the
                // types have not loaded.
                if (position < 0) {
                    Toast.makeText(getApplicationContext(), "Please select complaint type", Toast.LENGTH_LONG).show();
                } else if (Complaint.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter your complaint", Toast.LENGTH_LONG).show();
                } else {
                    // The spinner position indexes the id list filled in the same order as the
                    // names.
                    TypeId = arrayTypeID.get(position);
                    new ServiceTask(true).execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key ends up on the home screen, like the back and home views.
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }

    /** Loads the complaint types, or sends the complaint when {@code send}. */
    private class ServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Fixed at construction; it chooses both the request built and the branch taken when the
         * reply arrives.
         */
        private final boolean send;
        Call<ResponseBody> call;

        ServiceTask(boolean send) {
            this.send = send;
        }

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            if (send) {
                map.put("service", "complaint_request");
                map.put("parentID", Userid);
                map.put("typeID", TypeId);
                map.put("complaint", Complaint);
                // Only the field values read at tap time are sent; the form is not read again
                // here.
                call = apiService.ComplainRequest(map);
            } else {
                map.put("service", "complaint_type");
                call = apiService.GetComplainlist(map);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The status is compared without regard to case, so "TRUE" also counts as
                        // success.
                        boolean ok = jsonObject.getString("status").equalsIgnoreCase("true");
                        if (send) {
                            // The text is cleared only on success, so after a refusal the parent
                            // can edit it and send again.
                            if (ok) {
                                editComplaint.setText("");
                            }
                            // The server's own message is shown whether the complaint was accepted
                            // or refused.
                            new AlertDialog.Builder(ComplaintRequestsubmit_Activity.this)
                                    .setMessage(jsonObject.getString("message"))
                                    .setPositiveButton("Ok", null).create().show();
                        } else if (ok) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry's id and name are appended together, keeping the two
                                // lists index-aligned.
                                arrayTypeID.add(jsonArray.getJSONObject(i).getString("id"));
                                arrayTypeName.add(jsonArray.getJSONObject(i).getString("name"));
                            }
                            spinnerType.setAdapter(new CustomSpinner(ComplaintRequestsubmit_Activity.this, R.layout.spinneritem, arrayTypeName));
                        }
                    } catch (Exception e) {
                        // A null body from a non-success HTTP reply, or a missing key, ends here,
                        // and nothing is shown to the parent.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only failures to reach the server or read its reply arrive here.
                    Toast.makeText(ComplaintRequestsubmit_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
