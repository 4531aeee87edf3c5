/*
 * Lists the class periods of the signed-in parent's children. onCreate reads the parent id from
 * the stored session and, if a network is active, starts RoutineList. RoutineList builds a
 * Retrofit call in the background and enqueues it from onPostExecute. The callback parses the
 * reply into Routine_Bean rows and sets a Routine_Adapter on the list. The back button, the home
 * button and the back key all go through onBackPressed, which opens the home screen and closes
 * this one.
 */
package parent.carmel.carmelparent;

import Model.Routine_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * The daily routine of the parent's children: each period of their classes with its day, time,
 * subject, teacher and room (GetRoutine).
 */
public class Routine_Activity extends AppCompatActivity {

    private ListView listview;
    private LinearLayout backpress, home;
    /**
     * Filled by the callback. The adapter holds this same list, not a copy.
     */
    private ArrayList<Routine_Bean> routineList;
    private String Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routine);
        listview = (ListView) findViewById(R.id.listView_routine);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        routineList = new ArrayList<>();

        UserSessionManager session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // Null when no one is signed in; it is then sent as the parentID value.
        Userid = user.get("userid");

        // Without an active network only a toast is shown, and the list stays empty.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new RoutineList().execute();
        }

        // Both buttons reuse onBackPressed, so every way out leads to the same place.
        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);
    }

    /** Back, home and the back key all lead to the home screen. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }

    /**
     * GetRoutine with the parent's id; the Call is built here and sent from onPostExecute, as
     * StudentlClassandSection_Activity does.
     */
    private class RoutineList extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(Routine_Activity.this);
        /**
         * Set in doInBackground and read in onPostExecute, which the framework runs afterwards, so
         * it is set by the time it is read.
         */
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            // Nothing is sent here; the call is only built.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "routine");
            map.put("parentID", Userid);
            // For example, a parent id of "7" sends {"service":"routine","parentID":"7"}.
            call = apiService.GetRoutine(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog closes as soon as the call is queued, before the reply arrives. enqueue
            // sends the call on Retrofit's own thread and, on Android, runs the callback on the
            // main thread, so the callback may touch views.
            Dialog.dismiss();
            // Cleared before the new request, so a repeat does not add to the old rows.
            routineList.clear();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // response.body() is null for an HTTP error status. Reading it then
                        // throws, is caught below and leaves the list empty.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The status is compared case-insensitively. Any other status shows the
                        // server's message and lists nothing.
                        if (!jsonObject.getString("status").equalsIgnoreCase("true")) {
                            Toast.makeText(Routine_Activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each field is read with getString, which throws on a missing key. One
                        // incomplete period therefore ends the loop in the catch, and the adapter
                        // is never set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject period = jsonArray.getJSONObject(i);
                            Routine_Bean bean = new Routine_Bean();
                            bean.setDay(period.getString("Day"));
                            bean.setSubjectName(period.getString("SubjectName"));
                            bean.setStartTime(period.getString("StartTime"));
                            bean.setEndTime(period.getString("EndTime"));
                            bean.setTeacherName(period.getString("TeacherName"));
                            bean.setRoom(period.getString("Room"));
                            bean.setChildclass(period.getString("childclass"));
                            bean.setSection(period.getString("Section"));
                            routineList.add(bean);
                        }
                        listview.setAdapter(new Routine_Adapter(Routine_Activity.this, routineList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no response arrives at all, for example when the server cannot
                    // be reached.
                    Toast.makeText(Routine_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public class Routine_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Routine_Bean> arrayList;

        public Routine_Adapter(Context context, ArrayList<Routine_Bean> arrayList) {
            this.mContext = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row looks up its four views once and keeps them in a ViewHolder tag. A
            // recycled row reuses those views instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.routineitem, parent, false);
                holder = new ViewHolder();
                holder.day = (TextView) convertView.findViewById(R.id.txt_day);
                holder.subject = (TextView) convertView.findViewById(R.id.txt_subject);
                holder.teacher = (TextView) convertView.findViewById(R.id.txt_teacher);
                holder.childclass = (TextView) convertView.findViewById(R.id.txt_class);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Routine_Bean bean = arrayList.get(position);
            // For example, "Monday, 09:00 - 09:45".
            holder.day.setText(bean.getDay() + ", " + bean.getStartTime() + " - " + bean.getEndTime());
            holder.subject.setText(bean.getSubjectName());
            holder.teacher.setText(bean.getTeacherName() + ", room " + bean.getRoom());
            // For example, class "5" with section "A" shows as "Class 5-A".
            holder.childclass.setText("Class " + bean.getChildclass() + "-" + bean.getSection());
            return convertView;
        }

        public class ViewHolder {
            TextView day, subject, teacher, childclass;
        }
    }
}
