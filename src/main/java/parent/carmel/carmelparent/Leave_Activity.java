/*
 * Loads the logged-in parent's students from the server into a spinner, then fetches and lists the
 * leave records of whichever student is selected. The student request fills two parallel lists
 * that back the spinner. Each selection stores the student's id in StudentId and starts
 * StudendDetailsServiceTask, which refills the shared studentList shown through Studen_Adapter.
 * Two further tasks send an approve or reject status for leaveId, update the local record for ID
 * through db, and rebuild studentList from the local leave table. Back, the back arrow and the
 * apply button each start another activity and finish this one.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import DataBase.DataHelper;

import Model.StudentListBean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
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

public class Leave_Activity extends AppCompatActivity {
    private ListView listview;
    private ImageView backpress;
    private Spinner studentSpinner;
    private Button btnView;
    private Studen_Adapter Adapter;
    /**
     * StudentId is written by the spinner listener on the UI thread and read by
     * StudendDetailsServiceTask on its background thread. leaveId goes into the approve and reject
     * URLs, ID keys the local update, and Status is overwritten by every parsed reply entry.
     */
    private String ClassId, SectionId,StudentId,ID,leaveId,Status;
    private UserSessionManager session;
    private String Userid;
    /**
     * Both lists are appended in the same loop and in server order, so index i in one matches
     * index i in the other.
     */
    private ArrayList<String> arrayStudentID, arrayStudentName;
    /**
     * A single list instance serves the whole activity; the tasks clear and refill it in place,
     * and each new adapter wraps this same reference.
     */
    private ArrayList<StudentListBean> studentList;
    /**
     * Only the approve and reject tasks use this, opening it before each call.
     */
    DataHelper db;
    /**
     * Replaced on each approve or reject by the rows read back from the local leave table.
     */
    ArrayList<StudentListBean> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave);
        listview = (ListView) findViewById(R.id.listView_applyleave);
        btnView = (Button) findViewById(R.id.btn_applyleave);
        backpress = (ImageView) findViewById(R.id.back_homeworkleave);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome);
        studentList=new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> getStudentId = session.getUserDetails();
        // Userid is read once here and later sent as "userid" in the student request body.
        Userid = getStudentId.get("userid");
        String userclass = getStudentId.get("class");
        String usersection = getStudentId.get("section");
        String UserName = getStudentId.get("username");

        // Created before AllClassDetailsList starts, so its onPostExecute has lists to append to.
        arrayStudentID = new ArrayList<>();
        arrayStudentName = new ArrayList<>();

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Leave_Activity.this, Navigation_Drawar.class);
                startActivity(i);
                finish();
            }
        });
        // getActiveNetworkInfo returns null when no network is active; then no request is sent,
        // the spinner gets no adapter, no selection event fires and no leave list is loaded.
        ConnectivityManager cm1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo1 = cm1.getActiveNetworkInfo();
        if (networkInfo1 == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AllClassDetailsList().execute();
        }

        // Setting an adapter with at least one item normally selects position 0, which calls this
        // listener, so the first student's leaves load without a tap.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // arrayStudentID and arrayStudentName are filled in the same loop, so a spinner
                // position indexes both lists alike.
                StudentId = arrayStudentID.get(position);
                // Checked again on every selection because connectivity may have changed since
                // onCreate.
                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo1 = cm1.getActiveNetworkInfo();
                if (networkInfo1 == null) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    // execute() queues tasks on AsyncTask's default serial executor, so quick
                    // reselections run one after another and the last task to finish fills the
                    // list.
                    new StudendDetailsServiceTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity finishes, so coming back from the apply screen needs a fresh
                // launch.
                Intent i = new Intent(Leave_Activity.this, ApplyLeave_Activity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the home screen is then started explicitly,
        // so back always leads to Navigation_Drawar.
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }

    /**
     * Binds StudentListBean rows to the leaveitem layout. The beans carry leave data in reused
     * fields, as StudendDetailsServiceTask fills them: RollNo holds the title, Name the from-date,
     * StudentMobileNo the to-date, MonthPercentage the leave status, FeeStatus the details and
     * MessageCount the reason.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<StudentListBean> arrayList;

        public Studen_Adapter(Context c, ArrayList<StudentListBean> list) {
            this.mContext = c;
            // The list is kept by reference, so clearing or refilling studentList changes what
            // this adapter reports.
            this.arrayList = list;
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
            // The id is just the position; ids are not stable across refreshes.
            return position;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView rollno;
            TextView name;
            TextView Percentage;
            TextView idnumber;
            TextView MonthPercentage;
            TextView Feestatus;
            TextView MobileNo,MessageCount;
            LinearLayout relative;
            LinearLayout linear;
            ImageView image;
        }

        @Override
        public View getView(int selecteditem, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is offered; the holder is attached with
            // setTag so the reuse branch can fetch it.
            if (convertView == null) {
                LayoutInflater infalter = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = infalter.inflate(R.layout.leaveitem, null);
                holder.rollno = (TextView) convertView.findViewById(R.id.st_rollnoleave);
                holder.name = (TextView) convertView.findViewById(R.id.st_nameleave);
                // The view with this id must be a CircleImageView, otherwise the cast throws.
                holder.image = (CircleImageView) convertView.findViewById(R.id.stu_profileleave);
                holder.MobileNo = (TextView) convertView.findViewById(R.id.st_Mobilenoleave);
                holder.MonthPercentage = (TextView) convertView.findViewById(R.id.st_monthattendanceleave);
                holder.Feestatus = (TextView) convertView.findViewById(R.id.st_FeeStatusleave);
                holder.MessageCount = (TextView) convertView.findViewById(R.id.st_rejecttiondata);
                holder.relative=(LinearLayout)convertView.findViewById(R.id.relatvielayoutleave);
                holder.linear=(LinearLayout)convertView.findViewById(R.id.linearrejection);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each call rebinds every text field, because a recycled row still shows the previous
            // item's values.
            holder.rollno.setText(arrayList.get(selecteditem).getRollNo());
            // The name widget receives the to-date and the mobile widget the from-date, as the
            // beans are filled.
            holder.name.setText(arrayList.get(selecteditem).getStudentMobileNo());
            holder.MobileNo.setText(arrayList.get(selecteditem).getName());
            holder.Feestatus.setText(arrayList.get(selecteditem).getFeeStatus());
            holder.MonthPercentage.setText(arrayList.get(selecteditem).getMonthPercentage());

            // The rejection row is only shown when a reason is present
            if (arrayList.get(selecteditem).getMessageCount().equalsIgnoreCase("")) {
                // Visibility is set in both branches because a recycled row keeps whatever
                // visibility the previous item left.
                holder.linear.setVisibility(View.GONE);
            }else {
                holder.linear.setVisibility(View.VISIBLE);
                holder.MessageCount.setText(arrayList.get(selecteditem).getMessageCount());
            }
            return convertView;
        }
    }

    /**
     * Posts {"service":"student","userid":Userid} to the student endpoint and fills the spinner
     * with the returned students.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Error = null;
        /**
         * Built when the task is constructed, on the UI thread where execute is called.
         */
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);
        String role = null;
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {
            try {
                // A new client is made for every request.
                HttpClient client = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/student.php?";
                HttpPost post = new HttpPost(URL);

                JSONObject json = new JSONObject();
                json.put("service","student");
                json.put("userid",Userid);
                // The JSON text is sent with StringEntity's default text/plain content type.
                StringEntity se = new StringEntity(json.toString());
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                // Content stays null when the reply has no body; onPostExecute then throws in
                // substring, and its catch leaves the spinner empty.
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

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Error is set only for protocol and I/O failures; an HTTP error status still arrives
            // as Content.
            if (Error != null) {
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {
                    // Everything before the first '[' is dropped. For a reply "xy[{...}]" st
                    // becomes "[{...}]"; a reply with no '[' makes indexOf return -1 and substring
                    // throw, which the catch below absorbs.
                    final String st = Content.substring(Content.indexOf("["));
                    System.out.println("punya" + st);
                    JSONArray json = new JSONArray(st);
                    // Both keys are required per entry; a missing one makes getString throw,
                    // leaving earlier entries in the lists but never setting the spinner adapter.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        String studentID = e.getString("studentID");
                        String studentName = e.getString("student_name");

                        arrayStudentID.add(studentID);
                        arrayStudentName.add(studentName);
                    }
                    // The spinner shows the names, and a selected position is mapped back to
                    // arrayStudentID.
                    CustomSpinner Adapter = new CustomSpinner(Leave_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
      /**
       * Sends an approve status for leaveId; on a "true" reply marks the local record ID as
       * "Approved" and rebuilds studentList from the local leave table.
       */
      private class LeaveApproveServiceTask extends AsyncTask<String, Void, Void> {
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);
        String role = null;
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                // usertype, userid and status are fixed in the query string; only leaveID varies,
                // read from the field when the background thread runs. No request body is
                // attached.
                String URL = WebService.url + "leave_update&usertype=Teacher&userid=5&status=1&leaveID="+leaveId;
                HttpPost post = new HttpPost(URL);

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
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
            if (Error != null) {
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {
                    // Same '[' cut as in the student request; a reply without '[' throws into the
                    // catch below.
                    final String st = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(st);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        Status = e.getString("status");
                        String message = e.getString("message");
                        // Compared case-insensitively; each "true" entry repeats the same update
                        // for ID.
                        if (Status.equalsIgnoreCase("true")) {
                            db.open();
                            db.UpdateApprveandReject(ID,"Approved");
                            db.close();
                        }

                    }

                    // The list is reloaded from the local table so it reflects the status just
                    // written.
                    db.open();
                    datalist=db.getLeaveListdata();
                    // Cleared in place so the list instance stays the one the adapters wrap.
                    studentList.clear();
                    if (datalist.size() > 0) {

                        // Each database bean is copied field by field into a new bean;
                        // getStudentID supplies the new bean's id.
                        for (int i = 0; i < datalist.size(); i++) {
                            String id = datalist.get(i).getStudentID();
                            String full_Name_Of_Student = datalist.get(i).getName();
                            String SIBLING_ID_NO = datalist.get(i).getIdNO();
                            String student_photo = datalist.get(i).getImage();
                            String roll_no = datalist.get(i).getRollNo();
                            String Mobile_Number_of_Student = datalist.get(i).getStudentMobileNo();
                            String IS_TOTAL_ATTENDANCE_SMS_ENABLED = datalist.get(i).getTotalPercentage();
                            String IS_MONTH_ATTENDANCE_SMS_ENABLED = datalist.get(i).getMonthPercentage();
                            String fees_status = datalist.get(i).getFeeStatus();
                            String Button_Display = datalist.get(i).getMessageCount();
                            String sibling_Count = datalist.get(i).getIsactive();

                            StudentListBean bean = new StudentListBean();
                            bean.setId(id);
                            bean.setName(full_Name_Of_Student);
                            bean.setIdNO(SIBLING_ID_NO);
                            bean.setImage(student_photo);
                            bean.setRollNo(roll_no);
                            bean.setStudentMobileNo(Mobile_Number_of_Student);
                            bean.setTotalPercentage(IS_TOTAL_ATTENDANCE_SMS_ENABLED);
                            bean.setMonthPercentage(IS_MONTH_ATTENDANCE_SMS_ENABLED);
                            bean.setFeeStatus(fees_status);
                            bean.setMessageCount(Button_Display);
                            bean.setIsactive(sibling_Count);
                            bean.setPresent("punya");
                            bean.setAbsent("antooto");
                            studentList.add(bean);
                        }
                    }

                    // A new adapter is created on every refresh.
                    Adapter = new Studen_Adapter(Leave_Activity.this, studentList);
                    listview.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the approve task, but sends status 2 and marks the local record "Reject".
     */
    private class LeaveRejectServiceTask extends AsyncTask<String, Void, Void> {
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);
        String role = null;
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                // As in the approve request, only leaveID varies and no body is attached.
                String URL = WebService.url + "leave_update&usertype=Teacher&userid=5&status=2&leaveID="+leaveId;
                HttpPost post = new HttpPost(URL);

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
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
            if (Error != null) {
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {
                    final String st = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(st);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        Status = e.getString("status");
                        String message = e.getString("message");
                        // Only entries whose status equals "true", ignoring case, trigger the
                        // local update.
                        if (Status.equalsIgnoreCase("true")) {
                            db.open();
                            db.UpdateApprveandReject(ID,"Reject");
                            db.close();
                        }

                    }

                    // Reloaded after the update so the list shows the rejected status.
                    db.open();
                    datalist=db.getLeaveListdata();
                    // Cleared in place for the same reason as in the approve task.
                    studentList.clear();
                    if (datalist.size() > 0) {

                        for (int i = 0; i < datalist.size(); i++) {
                            String id = datalist.get(i).getStudentID();
                            String full_Name_Of_Student = datalist.get(i).getName();
                            String SIBLING_ID_NO = datalist.get(i).getIdNO();
                            String student_photo = datalist.get(i).getImage();
                            String roll_no = datalist.get(i).getRollNo();
                            String Mobile_Number_of_Student = datalist.get(i).getStudentMobileNo();
                            String IS_TOTAL_ATTENDANCE_SMS_ENABLED = datalist.get(i).getTotalPercentage();
                            String IS_MONTH_ATTENDANCE_SMS_ENABLED = datalist.get(i).getMonthPercentage();
                            String fees_status = datalist.get(i).getFeeStatus();
                            String Button_Display = datalist.get(i).getMessageCount();
                            String sibling_Count = datalist.get(i).getIsactive();

                            StudentListBean bean = new StudentListBean();
                            bean.setId(id);
                            bean.setName(full_Name_Of_Student);
                            bean.setIdNO(SIBLING_ID_NO);
                            bean.setImage(student_photo);
                            bean.setRollNo(roll_no);
                            bean.setStudentMobileNo(Mobile_Number_of_Student);
                            bean.setTotalPercentage(IS_TOTAL_ATTENDANCE_SMS_ENABLED);
                            bean.setMonthPercentage(IS_MONTH_ATTENDANCE_SMS_ENABLED);
                            bean.setFeeStatus(fees_status);
                            bean.setMessageCount(Button_Display);
                            bean.setIsactive(sibling_Count);
                            bean.setPresent("punya");
                            bean.setAbsent("antooto");
                            studentList.add(bean);
                        }
                    }

                    // A fresh adapter is set, then notified, after the list is rebuilt.
                    Adapter = new Studen_Adapter(Leave_Activity.this, studentList);
                    listview.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts {"service":"leave_list","studentID":StudentId} to the leave endpoint and shows the
     * returned leaves for the selected student.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);
        String role = null;
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/leave.php?";
                HttpPost post = new HttpPost(URL);

                JSONObject json = new JSONObject();
                json.put("service","leave_list");
                // StudentId must have been set by the spinner listener before execute, since it is
                // read here on the background thread.
                json.put("studentID",StudentId);
                StringEntity se = new StringEntity(json.toString());
                post.setEntity(se);
                HttpResponse response = client.execute(post);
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

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Clearing before the error check means a failed or unparsable reply shows an empty
            // list rather than the previous student's leaves.
            studentList.clear();
            if (Error != null) {
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {
                    final String st = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(st);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject e = json.getJSONObject(i);
                        // Entries whose status is not "true" are skipped and add no row.
                        Status = e.getString("status");

                        if (Status.equalsIgnoreCase("true")) {
                            // getString throws when a key is absent. That stops the loop, skips
                            // setAdapter and drops this entry and every later one; the shown
                            // adapter is notified below.
                            String id = e.getString("leaveID");
                            String from_Date = e.getString("fdate");
                            String availableleave = e.getString("title");
                            String to_Date = e.getString("tdate");
                            String status = e.getString("leave_status");
                            String message = e.getString("details");
                            String reason = e.getString("reason");

                            // Example:
                            // {"status":"true","leaveID":"12","title":"Sick","leave_status":"Pending","reason":"",...}
                            // gives a row showing "Sick" and "Pending" with the rejection row
                            // hidden, because the reason is empty.
                            StudentListBean bean = new StudentListBean();
                            bean.setId(id);
                            bean.setName(from_Date);
                            bean.setIdNO("");
                            bean.setImage("");
                            bean.setRollNo(availableleave);
                            bean.setStudentMobileNo(to_Date);
                            bean.setTotalPercentage("");
                            bean.setMonthPercentage(status);
                            bean.setFeeStatus(message);
                            bean.setMessageCount(reason);
                            // Isactive keeps the entry's status string, which here is always
                            // "true".
                            bean.setIsactive(Status);
                            bean.setPresent("punya");
                            bean.setAbsent("antooto");
                            studentList.add(bean);
                        }
                    }

                    // Reached only when every entry parsed, so a mid-list failure keeps the
                    // previous adapter.
                    Adapter = new Studen_Adapter(Leave_Activity.this, studentList);
                    listview.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The shown adapter wraps studentList, which changed above even when no new adapter was set.
            if (Adapter != null) Adapter.notifyDataSetChanged();
        }
    }
    }
