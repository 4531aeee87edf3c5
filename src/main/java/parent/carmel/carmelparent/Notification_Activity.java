/*
 * Shows the parent's notification list, fetched for the user id stored in the session. When the
 * screen is launched from a push, it also shows the pushed text above the list. onCreate reads the
 * session and extras, binds back and home to open Navigation_Drawar, and starts NotificationList
 * only when there is an active network. The task builds the Retrofit call in the background and
 * enqueues it on the main thread. Each item of the reply becomes an EventAndHoliday_Bean in
 * notificationList, and a fresh EventList_Adapter is then set over that list.
 */
package parent.carmel.carmelparent;

import Adapter.EventList_Adapter;

import Model.EventAndHoliday_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * The parent's notifications (GetNotificationDetails). Opened from a push with the extras "push"
 * and "Notif", it also shows the pushed text above the list.
 */
public class Notification_Activity extends AppCompatActivity {
    private ListView listview;
    private TextView txtPush;
    private LinearLayout backpress, home;
    /**
     * Backing list of the adapter; the task clears it before each request and fills it in the
     * callback.
     */
    private ArrayList<EventAndHoliday_Bean> notificationList;
    private String Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        listview = (ListView) findViewById(R.id.listView_notification);
        txtPush = (TextView) findViewById(R.id.txt_pushmessage);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        notificationList = new ArrayList<>();

        // Null when no login is stored in the session; the value is sent as userid unchanged.
        Userid = new UserSessionManager(getApplicationContext()).getUserDetails().get("userid");

        String push = getIntent().getStringExtra("push");
        String notif = getIntent().getStringExtra("Notif");
        // Both extras are needed: push marks a launch from a notification and Notif holds its
        // text; an empty text leaves txtPush as the layout defines it.
        if (push != null && notif != null && notif.length() > 0) {
            txtPush.setText(notif);
            txtPush.setVisibility(View.VISIBLE);
        }

        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Notification_Activity.this, Navigation_Drawar.class));
                finish();
            }
        };
        // Back and home act the same: both open the home screen and close this one.
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new NotificationList().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first; the home screen is then started and
        // finish called again.
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }

    private class NotificationList extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(Notification_Activity.this);
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        /**
         * Only builds the call; it is sent when onPostExecute enqueues it.
         */
        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "notificationlist");
            map.put("userid", Userid);
            call = apiService.GetNotificationDetails(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // Cleared before the enqueue, so the items from this reply replace rather than add to
            // any earlier ones.
            notificationList.clear();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            // Here data is read as a real JSON array, unlike the login reply,
                            // which parses it from a string.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // The event bean carries a notification: title, date, message.
                                EventAndHoliday_Bean bean = new EventAndHoliday_Bean();
                                bean.setTitle(item.getString("title"));
                                bean.setFromDate(item.getString("date"));
                                bean.setDetails(item.getString("message"));
                                notificationList.add(bean);
                            }
                            // The adapter is set only after every item is added; an exception
                            // partway leaves the earlier items in the list with no new adapter
                            // set.
                            listview.setAdapter(new EventList_Adapter(Notification_Activity.this, R.layout.newsitem, notificationList));
                        } else {
                            Toast.makeText(Notification_Activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Shows the failure's own message, which may read "null" when the Throwable
                    // has none.
                    Toast.makeText(Notification_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
