/*
 * Shows a parent's dashboard: notice titles, pending fee rows and per-student attendance
 * percentages in three lists, plus present, absent and leave counts. onCreate reads the user id
 * from UserSessionManager and, if a network is active, starts DashboardDetailsServiceTask. That
 * task posts to the dashboard service off the UI thread, then parses the JSON reply on the UI
 * thread into shared list fields. The lists are handed to adapters only after all parsing
 * finishes. The back key, the back view and the home view each start Navigation_Drawar again and
 * finish this screen, because that activity finished itself when it opened this one.
 */
package parent.carmel.carmelparent;

import Adapter.CustomAdapter;

import Model.PendingFee_Bean;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

public class NoticeBoard_Activity extends AppCompatActivity {


    private ListView noticeList;
    private ListView pendingLisview;
    private ListView attendancelist;
    /**
     * Filled only in the task's onPostExecute; attendance rows reuse PendingFee_Bean, with its
     * amount and date holding the two percentages.
     */
    private ArrayList<String> noticArray;
    private ArrayList<PendingFee_Bean> pendingArrayList;
    private ArrayList<PendingFee_Bean> attendanceArrayList;
    private UserSessionManager session;
    /**
     * notice_desc is overwritten for each notice, so after parsing it holds the description of the
     * last notice whose status is true.
     */
    private String ClassId,SectionId,Userid,notice_desc;
    private LinearLayout backpress,home;
    private TextView txtPresent,txtAbsent,txtLeave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticeboard);
        noticeList = (ListView)findViewById(R.id.noticlistview);
        pendingLisview = (ListView)findViewById(R.id.pendingfeelistview);
        attendancelist = (ListView)findViewById(R.id.attendacelistview);
        txtPresent = (TextView)findViewById(R.id.txtpresent1);
        txtAbsent = (TextView)findViewById(R.id.txtabsent1);
        txtLeave = (TextView)findViewById(R.id.txtleve1);
        backpress = (LinearLayout)findViewById(R.id.back_view);
        home = (LinearLayout)findViewById(R.id.home_view);
        noticArray = new ArrayList<String>();
        pendingArrayList = new ArrayList<PendingFee_Bean>();
        attendanceArrayList = new ArrayList<PendingFee_Bean>();
        session = new UserSessionManager(this);
        HashMap<String,String> detail = session.getUserDetails();
        // Userid is the session value the request uses; it is appended to the query string.
        Userid = detail.get("userid");
        String classId = detail.get("class");
        String sectionId = detail.get("section");
        String Username = detail.get("username");

        // The back and home views do the same thing: open a new Navigation_Drawar and finish this
        // screen.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeBoard_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeBoard_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });
        // Only the presence of an active network is checked; with none, the screen stays empty
        // after the toast and nothing retries the load.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        else {
            new DashboardDetailsServiceTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. The drawer is then started again, because it finished
        // itself when it opened this screen and so is not underneath.
        super.onBackPressed();
        Intent i = new Intent(NoticeBoard_Activity.this, Navigation_Drawar.class);
        startActivity(i);
        finish();
    }

    /**
     * Loads the dashboard once per screen start. onPreExecute shows the progress dialog, and
     * doInBackground puts the reply text in Content or an exception message in Error.
     * onPostExecute then dismisses the dialog and parses on the UI thread.
     */
    private class DashboardDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Built when the task is created in onCreate, on the UI thread, so onPreExecute can show
         * it.
         */
        private ProgressDialog Dialog = new ProgressDialog(NoticeBoard_Activity.this);
        String role = null;
        private String Content;
        private String Error = null;

        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            try {

                // Runs on the worker thread, so the blocking execute call does not hold up the UI;
                // the urls parameter is not read.
                HttpClient hc = new DefaultHttpClient();
                // POST with an empty body; the parent is named in the query.
                String url = WebService.baseUrl + "/parent/dashboard_parent.php?services=dashboard&userid=" + Userid;

                HttpPost post = new HttpPost(url);
                HttpResponse response = hc.execute(post);
                HttpEntity entity = response.getEntity();

                // With no entity, neither Content nor Error is set. onPostExecute's substring then
                // throws on the null Content, and its catch leaves the lists empty.
                if (entity != null) {
                    Content = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }


            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Only network exceptions reach this toast; parse failures are printed as a stack
            // trace by the catch below.
            if (Error != null) {

                Toast.makeText(NoticeBoard_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Text before the first [ is dropped, e.g. x[{...}] becomes [{...}]. With no [
                    // at all, indexOf gives -1 and substring throws, ending in the catch below.
                    String jsonStr = Content.substring(Content.indexOf("["));
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // getString throws if a key is missing, so each element needs all eight
                        // keys or parsing stops there; status and message are read but steer
                        // nothing.
                        String status = obj.getString("status");
                        String message = obj.getString("message");
                        String present_count = obj.getString("present_count");
                        String absent_count = obj.getString("absent_count");
                        String leave_count = obj.getString("leave_count");
                        String attendance_arr = obj.getString("attendance_arr");
                        String invoice_array = obj.getString("invoice_array");
                        String notice_array = obj.getString("notice_array");
                        // Each outer element overwrites the three labels, so with several elements
                        // the last one's counts are shown.
                        txtPresent.setText("Present        "+present_count);
                        txtAbsent.setText("Absent          "+absent_count);
                        txtLeave.setText("Leave            "+leave_count);
                        // getString returns the nested value as text. The text is cut at its first
                        // [ and parsed again as an array, the same way as the outer reply.
                        String jsonStr1 = attendance_arr.substring(attendance_arr.indexOf("["));
                        JSONArray jsonArray1 = new JSONArray(jsonStr1);
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject obj1 = jsonArray1.getJSONObject(j);
                            String status1 = obj1.getString("status");
                            // Only entries whose status equals true, ignoring case, become rows.
                            // The current month percentage goes into amount and the total
                            // percentage into date, so the shared row layout shows them in those
                            // slots.
                            if (status1.equalsIgnoreCase("true")) {
                                String student_name = obj1.getString("student_name");
                                String current_month_percentage = obj1.getString("current_month_percentage");
                                String total_percentage = obj1.getString("total_percentage");
                                PendingFee_Bean bean = new PendingFee_Bean();
                                bean.setName(student_name);
                                bean.setAmount(current_month_percentage);
                                bean.setDate(total_percentage);
                                attendanceArrayList.add(bean);
                            }
                        }

                        // Invoice entries pass the same status check and fill the pending fee list
                        // with name, due amount and due date.
                        String jsonStr2 = invoice_array.substring(invoice_array.indexOf("["));
                        JSONArray jsonArray2 = new JSONArray(jsonStr2);
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject obj2 = jsonArray2.getJSONObject(j);
                            String status2 = obj2.getString("status");
                            if (status2.equalsIgnoreCase("true")) {
                                String student_name = obj2.getString("student_name");
                                String due_amount = obj2.getString("due_amount");
                                String due_date = obj2.getString("due_date");
                                PendingFee_Bean bean = new PendingFee_Bean();
                                bean.setName(student_name);
                                bean.setAmount(due_amount);
                                bean.setDate(due_date);
                                pendingArrayList.add(bean);
                            }
                        }

                        String jsonStr3 = notice_array.substring(notice_array.indexOf("["));
                        JSONArray jsonArray3 = new JSONArray(jsonStr3);
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            JSONObject obj3 = jsonArray3.getJSONObject(j);
                            String status3 = obj3.getString("status");
                            // Only titles go into the list shown to the user; the description is
                            // kept in notice_desc.
                            if (status3.equalsIgnoreCase("true")) {

                                String notice_title = obj3.getString("notice_title");
                                notice_desc = obj3.getString("notice_desc");
                                noticArray.add(notice_title);
                            }
                        }
                    }
                    // Adapters are set only after the whole reply parses. An exception anywhere
                    // above skips all three, so rows already parsed are not shown.
                    CustomAdapter dataAdapter = new CustomAdapter(NoticeBoard_Activity.this, R.layout.spinneritem, noticArray);
                    noticeList.setAdapter(dataAdapter);
                    Studen_Adapter pendingAdapter = new Studen_Adapter(NoticeBoard_Activity.this,pendingArrayList);
                    pendingLisview.setAdapter(pendingAdapter);
                    Studen_Adapter attendanceAdapter = new Studen_Adapter(NoticeBoard_Activity.this,attendanceArrayList);
                    attendancelist.setAdapter(attendanceAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter over a PendingFee_Bean list, used for both the fee and attendance lists; it keeps
     * the list reference it is given, not a copy.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<PendingFee_Bean> arrayList;


        public Studen_Adapter(Context c, ArrayList<PendingFee_Bean>  arrayList) {
            mContext = c;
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
            // The row position doubles as its id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its three TextViews are cached in a ViewHolder stored as
            // the view's tag. Recycled rows get the holder back from the tag and skip the lookups.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                // Inflated with a null parent, so the row root's layout parameters are not
                // resolved against the ListView.
                convertView = mInflater.inflate(R.layout.pendingfeeitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.txtpendingfeename);
                holder.date = (TextView) convertView.findViewById(R.id.txtpendingfeedate);
                holder.amount = (TextView) convertView.findViewById(R.id.txtpendingfeeamount);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // All three texts are set on every call, since a recycled view still shows the
            // previous row's values.
            holder.name.setText(arrayList.get(position).getName());
            holder.amount.setText(arrayList.get(position).getAmount());
            holder.date.setText(arrayList.get(position).getDate());

            return convertView;
        }

        /**
         * Caches the three row TextViews so findViewById runs once per inflated row.
         */
        public class ViewHolder {
            TextView name;
            TextView date;
            TextView amount;


        }
    }

}
