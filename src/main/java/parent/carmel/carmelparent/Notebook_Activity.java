/*
 * Shows a parent the notebook records of one child for a chosen month and subject, as a coloured
 * month calendar, a list and per-status counts. onCreate checks for a network and starts
 * AllClassDetailsList, which fills the student spinner. Picking a student runs AlltDetailsList for
 * that student's month and subject lists. Picking a month moves the shared Calendar and rebuilds
 * the grid, and picking a subject runs StudendDetailsServiceTask with the current StudentId, Month
 * and Subject fields. That task fills studentList and arrayAttendancemarkList, which the list
 * adapters and CalendarAdapter.getView then read.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;
import Adapter.CustomSpinner2;

import Model.AttendanceOnCalendar_Bean;
import Model.Homework_Bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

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

public class Notebook_Activity extends AppCompatActivity {
    TextView title;
    /**
     * Shared with CalendarAdapter: its constructor stores this same object rather than a clone and
     * sets it to day 1, so the month and year set by the month spinner are what refreshDays lays
     * out.
     */
    public Calendar month;
    private TextView present, absent, date, leave;
    public CalendarAdapter adapter;
    public Handler handler;
    public ArrayList<String> items; // container to store calendar items which needs showing the event marker
    GridView gridview, gridview1;
    private Spinner spinner_month, spinner_subject, studentSpinner;
    /**
     * Date/status pairs from the notebook_calender part of the last notebook response.
     * CalendarAdapter.getView scans the whole list for every cell. refreshCalendar and
     * StudendDetailsServiceTask.onPostExecute both empty it before it is refilled.
     */
    private ArrayList<AttendanceOnCalendar_Bean> arrayAttendancemarkList;
    private LinearLayout backpress, home, linearhid;
    private UserSessionManager session;
    /**
     * Month, Subject and StudentId are written by the spinner listeners on the main thread and
     * read inside doInBackground of the request tasks. Month and Subject can also hold the
     * placeholder texts "select month" and "select subject".
     */
    private String Userid, ClassId, Subject, Month, Status, SectionId, FilterDate, finalMonthvalue;
    private ListView listviewman, listview;
    private ArrayList<Homework_Bean> studentList;
    /**
     * Parallel to arrayStudentName: index i of both lists describes the same student, which lets
     * the spinner position be used directly as an index here.
     */
    private ArrayList<String> arrayStudentID;
    String StudentId;
    private ArrayList<String> arrayStudentName;
    /**
     * Parallel month lists; index 0 of each is the "select month" placeholder once AlltDetailsList
     * has parsed a response.
     */
    private ArrayList<String> arraymonthId;
    private ArrayList<String> arraymonthName;
    /**
     * Parallel subject lists. Unlike the months, the "select subject" placeholder is appended at
     * the end.
     */
    private ArrayList<String> arraysubjectId;
    private ArrayList<String> arraysubjectName;
    private Studen_Adapter Adapter;
    /**
     * btnChecked, btnIncomplete, btnBring, btnAbsent and btnYet display the per-status counts from
     * type_count rather than acting as buttons. btnDetails opens the records dialog.
     */
    Button btnDetails, btnYet, btnAbsent, btnIncomplete, btnBring, btnChecked;
    LinearLayout linearCalendar;
    private ProgressDialog pDialog;

    int Pvalue;
    int id = 1;
    public static final int progress_bar_type = 0;
    File galaxyDir = new File(Environment.getExternalStorageDirectory() + "/GalxyItech/");
    File directory = new File(galaxyDir + "/");
    private Button btnCreateHomework;
    String fileName, fileName1;
    String attachedImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notebook);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome);
        spinner_month = (Spinner) findViewById(R.id.spinner_month);
        spinner_subject = (Spinner) findViewById(R.id.spinner_selectsubject);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        linearCalendar = (LinearLayout) findViewById(R.id.learlayoutdetails);

        btnYet = (Button) findViewById(R.id.btn_notcheckedyet);
        btnAbsent = (Button) findViewById(R.id.btn_absent);
        btnChecked = (Button) findViewById(R.id.btn_completeandcheccked);
        btnIncomplete = (Button) findViewById(R.id.btn_checkedbutincomplete);
        btnBring = (Button) findViewById(R.id.btn_didnotbring);
        btnDetails = (Button) findViewById(R.id.btnDetails);
        linearhid = (LinearLayout) findViewById(R.id.linearhide);
        listviewman = (ListView) findViewById(R.id.mainlistview);
        // The lists are created before any request task is started, because each task's
        // onPostExecute adds to them or clears them.
        studentList = new ArrayList<>();
        arrayStudentID = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();

        arraymonthId = new ArrayList<String>();
        arraymonthName = new ArrayList<String>();

        arraysubjectId = new ArrayList<String>();
        arraysubjectName = new ArrayList<String>();

        // The calendar container stays hidden until a notebook response carries calendar data (see
        // StudendDetailsServiceTask).
        linearhid.setVisibility(View.VISIBLE);
        linearCalendar.setVisibility(View.GONE);

        // Starts at the current month. The adapter built below moves it to day 1, which the grid
        // layout depends on.
        month = Calendar.getInstance();
        onNewIntent(getIntent());
        arrayAttendancemarkList = new ArrayList<>();
        items = new ArrayList<String>();
        // The adapter is built here but only attached to gridview after a notebook response
        // arrives.
        adapter = new CalendarAdapter(this, month);
        gridview = (GridView) findViewById(R.id.gridview);
        gridview1 = (GridView) findViewById(R.id.gridview1);


        handler = new Handler();
        // The posted Runnable runs on the main thread after onCreate returns, so adapter and items
        // are already set when it runs.
        handler.post(calendarUpdater); // generate some calendar items

        session = new UserSessionManager(getApplicationContext());
        // Of the stored session details, only the user id is used later, as the userid sent by
        // AllClassDetailsList.
        HashMap<String, String> userDetails = session.getUserDetails();
        Userid = userDetails.get("userid");
        String className = userDetails.get("class");
        String section = userDetails.get("section");
        String userName = userDetails.get("username");

        // When there is no active network, no request is made, the spinners stay empty and none of
        // the later tasks can start from this screen.
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AllClassDetailsList().execute();
        }

        // Android normally reports the first position as selected once an adapter is set. That
        // makes the first student's month and subject lists load without a tap.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with arrayStudentID because both lists are filled together in
                // AllClassDetailsList. The chosen id is read later by both request tasks.
                StudentId = arrayStudentID.get(position);

                // Each selection starts a new task. The task clears and refills the month and
                // subject lists for the chosen student.
                new AlltDetailsList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Month ids are split on "-" below. The first part is read as a two-digit month
                // and the second as a year.
                Month = arraymonthId.get(position);
                // The placeholder at index 0 leaves the calendar where it is. The subject spinner
                // is still rebuilt below.
                if (!Month.equalsIgnoreCase("select month")) {
                    // Example: an id whose first part is "03" gives finalMonthvalue "2", because
                    // Calendar.MONTH counts January as 0. A prefix matching none of the twelve
                    // checks leaves finalMonthvalue at its previous value, which is null before
                    // the first match.
                    String[] separated = Month.split("-");
                    String changemonth = separated[0];

                    if (changemonth.equalsIgnoreCase("01")) {
                        finalMonthvalue = "0";
                    }
                    if (changemonth.equalsIgnoreCase("02")) {
                        finalMonthvalue = "1";
                    }
                    if (changemonth.equalsIgnoreCase("03")) {
                        finalMonthvalue = "2";
                    }
                    if (changemonth.equalsIgnoreCase("04")) {
                        finalMonthvalue = "3";
                    }
                    if (changemonth.equalsIgnoreCase("05")) {
                        finalMonthvalue = "4";
                    }
                    if (changemonth.equalsIgnoreCase("06")) {
                        finalMonthvalue = "5";
                    }
                    if (changemonth.equalsIgnoreCase("07")) {
                        finalMonthvalue = "6";
                    }
                    if (changemonth.equalsIgnoreCase("08")) {
                        finalMonthvalue = "7";
                    }
                    if (changemonth.equalsIgnoreCase("09")) {
                        finalMonthvalue = "8";
                    }
                    if (changemonth.equalsIgnoreCase("10")) {
                        finalMonthvalue = "9";
                    }
                    if (changemonth.equalsIgnoreCase("11")) {
                        finalMonthvalue = "10";
                    }
                    if (changemonth.equalsIgnoreCase("12")) {
                        finalMonthvalue = "11";
                    }

                    // Month is set before year while the day of month stays 1, so neither step can
                    // roll the date into the following month, as day 31 would when moved into a
                    // shorter month.
                    month.set(Calendar.MONTH, Integer.parseInt(finalMonthvalue));
                    month.set(Calendar.YEAR, Integer.parseInt(separated[1]));


                    String mon = "" + (month.get(Calendar.MONTH) + 1);
                    if (mon.length() == 1) {
                        mon = "0" + mon;
                    }
                    // Rebuilds the day cells for the new month and clears the marks of the
                    // previous response until the next notebook request refills them.
                    refreshCalendar();
                }
                // The subject spinner is rebuilt after every month choice, including the
                // placeholder one. Its selection is then set to the position equal to the
                // adapter's reported count. The id list ends with the "select subject" entry
                // appended in AlltDetailsList, which the subject listener ignores.
                CustomSpinner2 customSpinner1 = new CustomSpinner2(Notebook_Activity.this, R.layout.spinneritem, arraysubjectName);
                spinner_subject.setAdapter(customSpinner1);
                spinner_subject.setSelection(customSpinner1.getCount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position in arraysubjectId as in the name list shown by the spinner, since
                // both are filled together.
                Subject = arraysubjectId.get(position);

                if (!Subject.equalsIgnoreCase("select subject")) {
                    linearhid.setVisibility(View.VISIBLE);
                    // The request sends whatever Month currently holds, which is the "select
                    // month" text if no month has been picked yet.
                    new StudendDetailsServiceTask().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Back and home both open Navigation_Drawar and finish this screen, so returning does not
        // come back here.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent iHome = new Intent(Notebook_Activity.this, Navigation_Drawar.class);
                startActivity(iHome);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent iHome = new Intent(Notebook_Activity.this, Navigation_Drawar.class);
                startActivity(iHome);
                finish();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // studentList is filled only by StudendDetailsServiceTask. It stays empty until a
                // notebook request returns at least one entry with status "true".
                if (studentList.size() > 0) {
                    final Dialog dialog = new Dialog(Notebook_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialog);
                    Button dialogButton = (Button) dialog.findViewById(R.id.btndilog);
                    listview = (ListView) dialog.findViewById(R.id.listView_studenthomework);

                    // The dialog adapter wraps the same studentList object rather than a copy, so
                    // it shows the records of the last notebook response.
                    Adapter = new Studen_Adapter(Notebook_Activity.this, studentList);
                    listview.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();
                    // if button is clicked, close the custom dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(Notebook_Activity.this, "Please select month and subject", Toast.LENGTH_LONG).show();

                }
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Behaves like the back button in the header: it opens Navigation_Drawar and finishes this
        // screen.
        Intent iForget = new Intent(Notebook_Activity.this, Navigation_Drawar.class);
        startActivity(iForget);
        finish();
        super.onBackPressed();
    }

    /**
     * Called after the month changes and when a notebook response has no calendar data. Clearing
     * the marks first means getView draws the rebuilt days in default colours until new marks
     * arrive. refreshDays also empties the shared items list, and the repost below refills it.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.calendar_month_year_textview);
        arrayAttendancemarkList.clear();
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater);
    }

    /**
     * Fills items with day numbers as strings, 0 to 30. Each day is kept when nextInt(10) gives 7,
     * 8 or 9, about 3 in 10. setItems then pads them, so "7" becomes "07" to match the padded day
     * strings compared in getView.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            // pick random days of the month to show the event marker on
            Random rand = new Random();
            for (int i = 0; i < 31; i++) {
                int n = rand.nextInt(10) + 0;
                if (n > 6) {
                    items.add(Integer.toString(i));
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Lays out one month as a Sunday-first grid of strings. Blank strings pad the cells before day
     * 1. Each cell is coloured from the activity's arrayAttendancemarkList.
     */
    public class CalendarAdapter extends BaseAdapter {

        static final int FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1

        /**
         * Same object as the activity's month field, so month and year changes made there show up
         * here after refreshDays.
         */
        private Calendar month;
        public String[] days;
        private Context mContext;
        /**
         * Cloned before the constructor moves month to day 1, so it keeps the day of month at the
         * time the adapter was created.
         */
        private Calendar selectedDate;
        /**
         * After the first setItems call this is the activity's items list itself. Clearing it in
         * refreshDays also clears the activity's list.
         */
        private ArrayList<String> items;

        public CalendarAdapter(Context c, Calendar monthCalendar) {
            month = monthCalendar;
            selectedDate = (Calendar) monthCalendar.clone();
            mContext = c;
            month.set(Calendar.DAY_OF_MONTH, 1);
            this.items = new ArrayList<String>();
            refreshDays();
        }

        /**
         * Pads single-digit entries in place, so the caller's list is changed too. Example: "5"
         * becomes "05" and "12" stays as is. The list is then kept by reference, not copied.
         */
        public void setItems(ArrayList<String> items) {
            for (int i = 0; i != items.size(); i++) {
                if (items.get(i).length() == 1) {
                    items.set(i, "0" + items.get(i));
                }
            }
            this.items = items;
        }

        /**
         * One cell per entry of days, including the blank leading cells, as sized by refreshDays.
         */
        public int getCount() {
            return days.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new view for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // day in question
            View v = convertView;
            // Reuses a recycled cell when the grid passes one. That is why every colour is reset
            // below instead of relying on the freshly inflated layout.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.calendar_item, null);

            }

            TextView dayView = (TextView) v.findViewById(R.id.date);

            // set color......................
            if (days[position].equals("")) { // clear styling
                v.setBackgroundColor(Color.WHITE);
            } else if ((month.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR))
                    || (month.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH))
                    || !days[position].equals("" + selectedDate.get(Calendar.DAY_OF_MONTH))) {
                v.setBackgroundColor(Color.WHITE);
            }
            dayView.setText(days[position]);
            // a recycled cell may still carry an earlier mark's colours
            v.setBackgroundColor(Color.WHITE);
            dayView.setTextColor(Color.parseColor("#09a3a3"));

            // Padding day and month builds a "YYYY-MM-DD" key. Example: day "5" in Calendar.MONTH
            // 2 gives year + "-03-05". Blank cells give a key ending in "-", which matches no
            // mark.
            String day = days[position];
            if (day.length() == 1) {
                day = "0" + day;
            }
            String mon = "" + (month.get(Calendar.MONTH) + 1);
            if (mon.length() == 1) {
                mon = "0" + mon;
            }
            // create date string for comparison
            String dateindex = month.get(Calendar.YEAR) + "-" + mon + "-" + day;

            // Each mark's date is read as day-month-year and reordered to year-month-day before
            // comparing. Every mark is checked, so when two marks share a date the later one in
            // the list sets the final colours. An empty status restores the default white cell.
            if (arrayAttendancemarkList.size() > 0) {
                for (int j = 0; j < arrayAttendancemarkList.size(); j++) {
                    String Date1 = arrayAttendancemarkList.get(j).getDateStatus();
                    String Marktatus = arrayAttendancemarkList.get(j).getMarkStatus();
                    String[] Nm = Date1.split("-");
                    String Day1 = Nm[0];
                    String Mon1 = Nm[1];
                    String Year1 = Nm[2];
                    Date1 = Year1 + "-" + Mon1 + "-" + Day1;
                    if (Marktatus.equalsIgnoreCase("Complete and Checked") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.parseColor("#06905e"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (Marktatus.equalsIgnoreCase("Checked but incomplete") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.parseColor("#FF8504"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (Marktatus.equalsIgnoreCase("Did not Bring") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.RED);
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (Marktatus.equalsIgnoreCase("Absent") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.BLACK);
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (Marktatus.equalsIgnoreCase("Not Checked Yet") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.parseColor("#8508f0"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }

                    if (Marktatus.equalsIgnoreCase("H") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.parseColor("#817E7B"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (Marktatus.equalsIgnoreCase("") && (dateindex.equalsIgnoreCase(Date1))) {
                        v.setBackgroundColor(Color.WHITE);
                        dayView.setTextColor(Color.parseColor("#09a3a3"));
                    }
                }

            } else {
                // With no marks at all, every cell keeps the default white background and teal
                // text.
                v.setBackgroundColor(Color.WHITE);
                dayView.setTextColor(Color.parseColor("#09a3a3"));
            }
            // The icon is shown only when the padded day appears in items. Blank cells, whose day
            // string is empty, always hide it.
            ImageView iw = (ImageView) v.findViewById(R.id.date_icon);
            if (day.length() > 0) {
                if (items != null) {
                    if (items.contains(day)) {
                        iw.setVisibility(View.VISIBLE);
                    } else {
                        iw.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iw.setVisibility(View.INVISIBLE);
                }
            } else {
                iw.setVisibility(View.INVISIBLE);
            }

            return v;
        }

        /**
         * The day of week is read from the month, so it must sit on day 1 here. The constructor
         * ensures that and the spinner listener only changes month and year. Example with
         * FIRST_DAY_OF_WEEK 0: a 31-day month starting on Wednesday (DAY_OF_WEEK 4) gets 31 + 4 -
         * 1 = 34 cells. The blank loop writes indexes 0 to 3 and leaves j at 4, and filling starts
         * at index 3 with "1", so three blanks come before day 1. A month starting on Sunday gets
         * exactly lastDay cells, with day 1 at index 0.
         */
        public void refreshDays() {
            // clear items
            items.clear();

            int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            int firstDay = month.get(Calendar.DAY_OF_WEEK);
            // figure size of the array
            if (firstDay == 1) {
                days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
            } else {
                days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
            }

            int j = FIRST_DAY_OF_WEEK;

            // populate empty days before first real day
            if (firstDay > 1) {
                for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                    days[j] = "";
                }
            } else {
                for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
                    days[j] = "";
                }
                j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1, monday => 7
            }

            // populate days
            int dayNumber = 1;
            for (int i = j - 1; i < days.length; i++) {
                days[i] = "" + dayNumber;
                dayNumber++;
            }
        }
    }

    /**
     * Supplies the weekday header row drawn in gridview1, one cell per name in weekdays.
     */
    public class MyAdapter extends BaseAdapter {

        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Fixed at seven cells, Sun to Sat, lining up with the Sunday-first columns of the day
         * grid.
         */
        public int getCount() {
            return 7;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            TextView tvWeekDay;

        }

        /**
         * One holder field is shared by every cell of this adapter. It is overwritten on each
         * getView call.
         */
        ViewHolder holder;

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.calendar_item, null);

                holder = new ViewHolder();
                holder.tvWeekDay = (TextView) convertView
                        .findViewById(R.id.date);
                Calendar nowDate = Calendar.getInstance();
                int nowDayOfWeek = nowDate.get(Calendar.DAY_OF_WEEK);
                System.out.println(nowDayOfWeek);

                // Header text is set only when a new cell is inflated. A recycled cell keeps the
                // name it was first given.
                holder.tvWeekDay.setText(weekdays[position]);
            }
            convertView.setTag(holder);
            holder = (ViewHolder) convertView.getTag();
            Calendar nowDate = Calendar.getInstance();
            int nowDayOfWeek = nowDate.get(Calendar.DAY_OF_WEEK);
            System.out.println(nowDayOfWeek);
            return convertView;
        }

    }

    /**
     * Listed in the order of Calendar.DAY_OF_WEEK, Sunday to Saturday, matching the blank-cell
     * offset used in refreshDays.
     */
    public String[] weekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Loads the students linked to the logged-in user and fills the student spinner. It runs once
     * from onCreate, and its lists are appended to without being cleared first.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        /**
         * Created when the task is constructed, which happens on the main thread in onCreate, with
         * the activity as its context.
         */
        private ProgressDialog Dialog = new ProgressDialog(Notebook_Activity.this);

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The request body is a JSON object with service "student" and the session user
                // id, sent as the raw POST entity.
                String url = WebService.baseUrl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "student");
                jsonObject.put("userid", Userid);
                httppost.setEntity(new StringEntity(jsonObject.toString()));
                HttpResponse response = httpclient.execute(httppost);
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

        @Override
        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Notebook_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Parsing starts at the first "[", dropping any text before the array. A null
                    // body or one with no "[" throws inside this try, and the spinner is left
                    // without an adapter.
                    String conv = Content.substring(Content.indexOf("["));

                    JSONArray jMainArray = new JSONArray(conv);
                    for (int i = 0; i < jMainArray.length(); i++) {
                        JSONObject jobj = jMainArray.getJSONObject(i);

                        String studentID = jobj.getString("studentID");
                        String studentName = jobj.getString("student_name");
                        // Ids and names are added together so spinner positions index both lists
                        // alike.
                        arrayStudentID.add(studentID);
                        arrayStudentName.add(studentName);
                    }

                    CustomSpinner customSpinner = new CustomSpinner(Notebook_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(customSpinner);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


    }

    /**
     * Fetches the month-year and subject lists for StudentId and rebuilds the month spinner. It
     * runs after each student selection.
     */
    private class AlltDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Notebook_Activity.this);

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setMessage("Please Wait..");
            // Unlike the other two tasks, this dialog cannot be cancelled by the user while the
            // lists are loading.
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/parent/session_monthyear.php";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "monthyear_list");
                jsonObject.put("studentID", StudentId);
                httppost.setEntity(new StringEntity(jsonObject.toString()));
                HttpResponse response = httpclient.execute(httppost);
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

        @Override
        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            Dialog.dismiss();
            // The four lists are emptied before the error check. A failed request therefore leaves
            // them empty, and the spinners are not rebound.
            arraymonthId.clear();
            arraymonthName.clear();
            arraysubjectId.clear();
            arraysubjectName.clear();

            if (Error != null) {
                Toast.makeText(Notebook_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    String conv = Content.substring(Content.indexOf("["));

                    JSONArray jMainArray = new JSONArray(conv);
                    for (int i = 0; i < jMainArray.length(); i++) {
                        JSONObject jobj = jMainArray.getJSONObject(i);
                        // Both fields come back as the JSON text of nested arrays. Each is
                        // re-parsed from its first "[". Only entries whose status is "true" are
                        // kept.
                        String MonthYearList = jobj.getString("monthyear_list");
                        String SubjectList = jobj.getString("subject_list");

                        String conv1 = MonthYearList.substring(MonthYearList.indexOf("["));
                        JSONArray jMainArray1 = new JSONArray(conv1);
                        for (int j = 0; j < jMainArray1.length(); j++) {
                            JSONObject jobj1 = jMainArray1.getJSONObject(j);
                            String Status1 = jobj1.getString("status");
                            String Message1 = jobj1.getString("message");
                            if (Status1.equalsIgnoreCase("true")) {
                                String monthyear = jobj1.getString("monthyear");
                                String monthyear1 = jobj1.getString("monthyear1");


                                arraymonthId.add(monthyear);
                                arraymonthName.add(monthyear1);

                            }
                        }
                        String conv2 = SubjectList.substring(SubjectList.indexOf("["));
                        JSONArray jMainArray2 = new JSONArray(conv2);
                        for (int j = 0; j < jMainArray2.length(); j++) {
                            JSONObject jobj2 = jMainArray2.getJSONObject(j);
                            String Status2 = jobj2.getString("status");
                            String Message2 = jobj2.getString("message");
                            if (Status2.equalsIgnoreCase("true")) {
                                String subjectId = jobj2.getString("subjectID");
                                String subject = jobj2.getString("subject");
                                arraysubjectName.add(subject);
                                arraysubjectId.add(subjectId);
                            } else {
                                Toast.makeText(getApplicationContext(), Message2, Toast.LENGTH_LONG).show();

                            }

                        }
                    }

                    // The placeholder goes in front of the month lists so the spinner starts on
                    // it. The month listener skips the calendar update for it.
                    arraymonthName.add(0, "select month");
                    arraymonthId.add(0, "select month");

                    CustomSpinner customSpinner = new CustomSpinner(Notebook_Activity.this, R.layout.spinneritem, arraymonthName);
                    spinner_month.setAdapter(customSpinner);

                    // The subject placeholder is appended, not inserted, and the subject spinner
                    // is bound later by the month listener.
                    arraysubjectName.add("select subject");
                    arraysubjectId.add("select subject");

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


    }

    /**
     * Fetches the notebook entries, per-status counts and calendar marks for the selected student,
     * month and subject, and binds the calendar grid, the weekday header and the main list.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Notebook_Activity.this);

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/parent/notebookList.php?";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "notebook");
                jsonObject.put("studentID", StudentId);
                // Month is sent exactly as the month id returned by AlltDetailsList, not as the
                // zero-based value given to the Calendar.
                jsonObject.put("monthyear", Month);
                jsonObject.put("subjectID", Subject);
                httppost.setEntity(new StringEntity(jsonObject.toString()));
                HttpResponse response = httpclient.execute(httppost);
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

        @Override
        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            Dialog.dismiss();
            // Both lists are emptied before the error check. After a failure the details button
            // shows its toast and the calendar draws no marks.
            studentList.clear();
            arrayAttendancemarkList.clear();
            if (Error != null) {
                Toast.makeText(Notebook_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jmain = new JSONObject(Content);
                    String Data = jmain.getString("data");
                    String conv = Data.substring(Data.indexOf("["));

                    JSONArray jMainArray = new JSONArray(conv);
                    for (int i = 0; i < jMainArray.length(); i++) {
                        JSONObject jobj = jMainArray.getJSONObject(i);
                        // Status is the activity field, overwritten for each entry. The Subject
                        // declared two lines down is a local that shadows the field, so the
                        // selected subject id is left unchanged.
                        Status = jobj.getString("status");
                        if (Status.equalsIgnoreCase("true")) {
                            String Subject = jobj.getString("Notebook");
                            String MessageDescription = jobj.getString("Chapter");
                            // An empty chapter is shown as "NA" in both record lists.
                            if (MessageDescription.equalsIgnoreCase("")) {
                                MessageDescription = "NA";
                            }


                            String Date = jobj.getString("date");

                            Homework_Bean homework_bean = new Homework_Bean();
                            homework_bean.setSubject(Subject);
                            homework_bean.setMessageDescription(MessageDescription);
                            homework_bean.setMessageId("");
                            homework_bean.setFilePath("");
                            homework_bean.setDate(Date);

                            studentList.add(homework_bean);

                        }
                    }


                    // A response with no type_count key throws here, and the calendar and list
                    // binding below are skipped for this response.
                    String TypeCount = jmain.getString("type_count");
                    // getString returns a JSON null as the text "null", which is treated as no
                    // counts. Types missing from a non-null list count as 0.
                    if (TypeCount.equalsIgnoreCase("null")) {
                        btnChecked.setText("0");
                        btnIncomplete.setText("0");
                        btnBring.setText("0");
                        btnAbsent.setText("0");
                        btnYet.setText("0");
                    } else {
                        btnChecked.setText("0");
                        btnIncomplete.setText("0");
                        btnBring.setText("0");
                        btnAbsent.setText("0");
                        btnYet.setText("0");
                        // Counts start at "0" and are replaced only for types present in the
                        // array. Type names are matched without regard to case.
                        String conv1 = TypeCount.substring(TypeCount.indexOf("["));
                        JSONArray jMainArray1 = new JSONArray(conv1);
                        for (int j = 0; j < jMainArray1.length(); j++) {
                            JSONObject jobj1 = jMainArray1.getJSONObject(j);
                            String Type = jobj1.getString("type");
                            String Count = jobj1.getString("count");

                            if (Type.equalsIgnoreCase("Complete and Checked")) {
                                btnChecked.setText(Count);
                            }
                            if (Type.equalsIgnoreCase("Checked but incomplete")) {
                                btnIncomplete.setText(Count);
                            }
                            if (Type.equalsIgnoreCase("Did not Bring")) {
                                btnBring.setText(Count);
                            }
                            if (Type.equalsIgnoreCase("Absent")) {
                                btnAbsent.setText(Count);
                            } else if (Type.equalsIgnoreCase("Not Checked Yet")) {
                                btnYet.setText(Count);
                            }


                        }
                    }

                    // With no calendar data the days are rebuilt and shown unmarked. The calendar
                    // container is not made visible in this branch, so it keeps its previous
                    // visibility.
                    String CalenderData = jmain.getString("notebook_calender");
                    if (CalenderData.equalsIgnoreCase("null")) {
                        refreshCalendar();
                        gridview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        gridview1.setAdapter(new MyAdapter(Notebook_Activity.this));
                    } else {
                        // Each mark keeps the server's date text as given. CalendarAdapter.getView
                        // reorders it from day-month-year when comparing. The day cells are not
                        // rebuilt here; they stay as laid out for the last month chosen.
                        String conv2 = CalenderData.substring(CalenderData.indexOf("["));
                        JSONArray jMainArray2 = new JSONArray(conv2);
                        for (int k = 0; k < jMainArray2.length(); k++) {
                            JSONObject jobj1 = jMainArray2.getJSONObject(k);
                            String date = jobj1.getString("date");
                            String statuscheck = jobj1.getString("status");

                            AttendanceOnCalendar_Bean attendancemarkComment_bean = new AttendanceOnCalendar_Bean();
                            attendancemarkComment_bean.setDateStatus(date);
                            attendancemarkComment_bean.setMarkStatus(statuscheck);
                            arrayAttendancemarkList.add(attendancemarkComment_bean);

                        }
                        gridview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Only a response carrying calendar data reveals the calendar container
                        // hidden in onCreate.
                        linearCalendar.setVisibility(View.VISIBLE);
                        gridview1.setAdapter(new MyAdapter(Notebook_Activity.this));

                    }

                    // This local Adapter shadows the field of the same name. The main list wraps
                    // the same studentList object that the details dialog uses.
                    Studen_Adapter1 Adapter = new Studen_Adapter1(Notebook_Activity.this, studentList);
                    listviewman.setAdapter(Adapter);

                    Adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


    }

    /**
     * Row adapter for the details dialog. It shows subject, chapter and date from each
     * Homework_Bean using the notebookitem layout.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Homework_Bean> arrayList) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is stored as the row's tag on first inflation, so recycled rows reuse the
            // looked-up views instead of searching the layout again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.notebookitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject);
                holder.description = (TextView) convertView.findViewById(R.id.txt_chapter);
                holder.date = (TextView) convertView.findViewById(R.id.txt_homeworkdate);
                holder.btndownload = (Button) convertView.findViewById(R.id.btn_attachement);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(arrayList.get(position).getSubject());
            holder.description.setText(arrayList.get(position).getMessageDescription());
            holder.date.setText(arrayList.get(position).getDate());


            return convertView;
        }

        public class ViewHolder {
            TextView name, description, date;
            Button btndownload;

        }
    }

    /**
     * Row adapter for the main list on the screen. It shows the same three fields as
     * Studen_Adapter, but with the notebookitemoterh layout and without looking up a button.
     */
    public class Studen_Adapter1 extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter1(Context c, ArrayList<Homework_Bean> arrayList) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is stored as the row's tag on first inflation, so recycled rows reuse the
            // looked-up views instead of searching the layout again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.notebookitemoterh, null);
                holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject);
                holder.description = (TextView) convertView.findViewById(R.id.txt_chapter);
                holder.date = (TextView) convertView.findViewById(R.id.txt_homeworkdate);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(arrayList.get(position).getSubject());
            holder.description.setText(arrayList.get(position).getMessageDescription());
            holder.date.setText(arrayList.get(position).getDate());


            return convertView;
        }

        public class ViewHolder {
            TextView name, description, date;
            Button btndownload;

        }
    }
}
