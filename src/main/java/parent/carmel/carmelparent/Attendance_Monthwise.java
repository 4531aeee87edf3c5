/*
 * Two background paths feed one calendar. AllClassDetailsList posts the session's user id with
 * Apache HttpClient and fills the parallel student id and name lists behind the spinner. Spinner
 * selections and the calendar's month reports both go through loadAttendance, which waits until a
 * child and a month are known. AttendanceList builds a Retrofit call off the main thread, records
 * it in latestCall and enqueues it, so only the newest reply is drawn. That reply refills
 * attendanceList, and showMarks removes the previous marks before painting the new ones.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.AttendanceOnCalendar_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import caldroid.CaldroidFragment;
import caldroid.CaldroidListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.UserSessionManager;
import util.WebService;

/**
 * A child's attendance by month: the child is picked from a spinner filled with the parent's
 * students, and the days of the month the calendar shows are marked present, absent or leave.
 * Picking another child or month loads that one.
 */
public class Attendance_Monthwise extends AppCompatActivity {

    /**
     * Its positions match the indexes of arrayStudentID and arrayStudentName, because one loop
     * fills both lists and the names become the adapter's items.
     */
    private Spinner studentSpinner;
    private LinearLayout backpress, home;
    private CaldroidFragment caldroidFragment;
    private ArrayList<String> arrayStudentID, arrayStudentName;
    /**
     * Holds the days of the last reply that was accepted; onResponse refills it and only showMarks
     * reads it.
     */
    private ArrayList<AttendanceOnCalendar_Bean> attendanceList;
    // Days marked on the calendar, cleared before the next reply is shown.
    private ArrayList<Date> markedDates;
    /**
     * Only the main thread writes this field, in onPostExecute before enqueue; Retrofit on Android
     * runs callbacks on that same thread, so the identity check there sees the newest call.
     */
    private Call<ResponseBody> latestCall;
    /**
     * StudentId stays null until the spinner first selects a child, and loadAttendance refuses to
     * run before then.
     */
    private String Userid, StudentId;
    // Month (1-12) and year on show; 0 until the calendar reports its first month.
    private int Month, Year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_monthwise);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        arrayStudentID = new ArrayList<>();
        arrayStudentName = new ArrayList<>();
        attendanceList = new ArrayList<>();
        markedDates = new ArrayList<>();

        UserSessionManager session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // The same id goes out as "userid" in the student list request and as "parentID" in each
        // attendance request.
        Userid = user.get("userid");

        caldroidFragment = new CaldroidFragment();
        // The calendar reports the month it opens on, and each month its arrows move to.
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
            }

            @Override
            public void onChangeMonth(int month, int year) {
                Month = month;
                Year = year;
                // This first report may come before the student list arrives; loadAttendance then
                // returns, and the later spinner selection loads the month instead.
                loadAttendance();
            }
        });
        // Shown in the screen rather than as a dialog.
        caldroidFragment.setShowsDialog(false);
        // The listener is set before the commit, so the report of the opening month reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.calendar1, caldroidFragment).commit();

        // With no network the child list is never requested, so StudentId stays null and no
        // attendance loads while this screen is open.
        if (isOnline()) {
            new AllClassDetailsList().execute();
        }

        // Setting the spinner adapter selects position 0, so the first child's month loads.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrayStudentID, whose order matches the names handed to the
                // adapter.
                StudentId = arrayStudentID.get(position);
                loadAttendance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both views go through onBackPressed, so they act exactly like the back key.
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

    /** Loads the month on show for the child picked, once both are known. */
    private void loadAttendance() {
        // Whichever of the two arrives second, the first spinner selection or the first month
        // report, triggers the first load.
        if (StudentId == null || Month == 0) {
            return;
        }
        if (isOnline()) {
            // Every change starts a new task; calls that are still in flight finish, but their
            // replies fail the latestCall check and are dropped.
            new AttendanceList().execute();
        }
    }

    /** Whether a network is there; says so when it is not. */
    private boolean isOnline() {
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /** Marks each day of attendanceList with the colour of its state, after clearing the old marks. */
    private void showMarks() {
        // Only the dates recorded when marks were set are cleared, so days this screen never
        // coloured are left alone.
        for (Date date : markedDates) {
            caldroidFragment.clearBackgroundDrawableForDate(date);
        }
        markedDates.clear();
        // dateStatus must be year-month-day with dashes; a string in any other shape throws
        // ParseException and that day is skipped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (AttendanceOnCalendar_Bean bean : attendanceList) {
            int color;
            // The state is matched without regard to case; any state other than these three leaves
            // the day unmarked.
            if (bean.getMarkStatus().equalsIgnoreCase("Present")) {
                color = R.color.attendance_present;
            } else if (bean.getMarkStatus().equalsIgnoreCase("Absent")) {
                color = R.color.attendance_absent;
            } else if (bean.getMarkStatus().equalsIgnoreCase("Leave")) {
                color = R.color.attendance_leave;
            } else {
                continue;
            }
            try {
                Date date = format.parse(bean.getDateStatus());
                // color holds a colour resource id, which is turned into the actual colour value
                // here.
                caldroidFragment.setBackgroundDrawableForDate(new ColorDrawable(ContextCompat.getColor(this, color)), date);
                // Only days whose background was actually set are recorded, so the next clearing
                // pass touches just those.
                markedDates.add(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The calendar is redrawn once, after all marks have been cleared and set.
        caldroidFragment.refreshView();
    }

    /** Posts {"service":"student","userid":..} and fills the child spinner. */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is created with the task, shown in onPreExecute and dismissed in
         * onPostExecute, whatever the outcome.
         */
        private ProgressDialog Dialog = new ProgressDialog(Attendance_Monthwise.this);
        private String Content;
        /**
         * Only an IOException sets this; if building the JSON fails, both Error and Content stay
         * null.
         */
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WebService.baseUrl + "/parent/student.php?");
                JSONObject root = new JSONObject();
                root.put("service", "student");
                root.put("userid", Userid);
                // The request body is the JSON text itself, for example
                // {"service":"student","userid":"…"}.
                httppost.setEntity(new StringEntity(root.toString()));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                // With no entity, Content stays null, and parsing it later throws inside the catch
                // below.
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Attendance_Monthwise.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Parsing starts at the first '[', so any text before the array is skipped;
                    // "ok[{…}]" parses from the bracket. If Content is null or has no '[', the
                    // exception is caught and the spinner stays empty.
                    JSONArray jsonArray = new JSONArray(Content.substring(Content.indexOf("[")));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject student = jsonArray.getJSONObject(i);
                        arrayStudentID.add(student.getString("studentID"));
                        arrayStudentName.add(student.getString("student_name"));
                    }
                    // Items are appended without clearing, so a second run of this task would list
                    // each child twice.
                    studentSpinner.setAdapter(new CustomSpinner(Attendance_Monthwise.this, R.layout.spinneritem, arrayStudentName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * GetAttendanceList for the child picked and the month on show; the Call is built here and
     * sent from onPostExecute, as StudentlClassandSection_Activity does.
     */
    private class AttendanceList extends AsyncTask<String, Void, Void> {
        /**
         * doInBackground sets this field and onPostExecute reads it; AsyncTask runs the two in
         * that order.
         */
        Call<ResponseBody> call;

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "attendance");
            map.put("parentID", Userid);
            map.put("studentID", StudentId);
            // Numbers are sent as plain decimal text, so month 4 goes as "4", not "04".
            map.put("month", String.valueOf(Month));
            map.put("year", String.valueOf(Year));
            // Building the call does not send anything yet; enqueue in onPostExecute starts the
            // request.
            call = apiService.GetAttendanceList(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The field is assigned before enqueue, so the reply can never arrive before
            // latestCall points at this call.
            latestCall = call;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A reply for a child or month picked before the last one is dropped.
                    if (call != latestCall) {
                        return;
                    }
                    // A month with no attendance comes with status "false": its marks stay clear.
                    attendanceList.clear();
                    try {
                        // A non-success HTTP reply has a null body; the NullPointerException is
                        // caught, and since the list was already cleared, the month shows no
                        // marks.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject day = jsonArray.getJSONObject(i);
                                AttendanceOnCalendar_Bean bean = new AttendanceOnCalendar_Bean();
                                bean.setDateStatus(day.getString("dateStatus"));
                                bean.setMarkStatus(day.getString("MarkStatus"));
                                attendanceList.add(bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs for every accepted reply, even one that failed to parse, so marks
                    // never belong to an earlier child or month.
                    showMarks();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Failed calls are not compared with latestCall, and the marks already on the
                    // calendar stay as they are.
                    Toast.makeText(Attendance_Monthwise.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
