/*
 * Shows the signed-in parent's students as a list of cards with roll number, ID card number,
 * phone, attendance percentages, message count, class and fee status. onCreate reads the user id
 * from UserSessionManager and, when a network is active, starts StudendDetailsServiceTask. That
 * task posts the request on a background thread and parses the reply on the UI thread into
 * StudentListBean rows held in studentList. Studen_Adapter then binds those rows to the ListView.
 * The back view, the home view and the system back key each open Navigation_Drawar and finish this
 * screen.
 */
package parent.carmel.carmelparent;

import DataBase.DataHelper;

import Model.StudentListBean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import caldroid.CaldroidFragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class Student_Ativity extends AppCompatActivity {

    // Student List
    private ListView listview;
    private Date Disabledate;
    TextView txtStudentAll;

    private LinearLayout backpress, home;
    private String Userid;
    private Studen_Adapter Adapter;
    /**
     * Rows built from the server reply. The list is created empty in onCreate and filled only by
     * StudendDetailsServiceTask, and the adapter holds this same list rather than a copy.
     */
    private ArrayList<StudentListBean> studentList;
    private UserSessionManager session;
    String currentDate;

    private String value = "";

    private JSONArray jsonArray;
    private String ClassId, SectionId;
    DataHelper db;
    long days;
    private String flag1 = "";

    ArrayList<StudentListBean> datalist;
    private ArrayList<String> list;
    private Calendar cal;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;

    /**
     * Overwritten for each student in the parse loop, so once the loop ends it holds the status of
     * the last student in the reply.
     */
    private String Status;
    private Date enddate = null;
    private Date endDateDisble = null, fromDate;
    private Button btnSubmit;
    private Button btnView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_one);
        listview = findViewById(R.id.listView_student);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        studentList = new ArrayList<>();

        // The back and home views do the same thing: open the navigation drawer screen and finish
        // this one, so this activity does not stay on the back stack behind it.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Student_Ativity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Student_Ativity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        session = new UserSessionManager(getApplicationContext());


        HashMap<String, String> user = session.getUserDetails();
        // Userid is the only session value the request uses. It is read here on the UI thread and
        // later read by the background task.
        Userid = user.get("userid");
        String Class = user.get("class");
        final String section = user.get("section");
        String role = user.get("username");


        caldroidFragment = new CaldroidFragment();
        cal = Calendar.getInstance();

        // currentDate holds today as a two-digit day, a two-digit month and a four-digit year
        // joined by dashes, in the default time zone.
        DateFormat Currentdata = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();

        currentDate = Currentdata.format(date);

        // fromDate and endDateDisble are both set to the same moment one day ahead of now.
        // Disabledate is set to now, since adding zero days leaves the calendar unchanged.
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, +1);
        fromDate = cal.getTime();
        endDateDisble = cal.getTime();

        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        Disabledate = cal.getTime();

        //chek network connection
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. In that case only a toast
        // is shown, the list stays empty and nothing retries.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {

            new StudendDetailsServiceTask().execute();
        }


    }

    /**
     * Fetches the student details once per execute. doInBackground runs off the UI thread and
     * onPostExecute runs back on it, so studentList and the list view are touched only in
     * onPostExecute.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(Student_Ativity.this);
        String role = null;
        private String Content;
        /**
         * Set only by HTTP and I/O failures. A failure while building the JSON body is just
         * printed and leaves this null.
         */
        private String Error = null;


        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/student.php";
                HttpPost httpPost = new HttpPost(URL);
                JSONObject jsonObject = new JSONObject();
                // The POST body is a JSON object with service set to student_details and the
                // session user id, sent as the raw request entity.
                jsonObject.put("service", "student_details");
                jsonObject.put("userid", Userid);
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Content stays null when the response carries no entity.
                if (httpEntity != null) {
                    Content = EntityUtils.toString(httpEntity);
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
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A non-null Error means the request failed, so the message is shown and no rows are
            // parsed.
            if (Error != null) {
                Toast.makeText(Student_Ativity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {

                    // Anything before the first '[' is dropped so that only the array is parsed;
                    // for example, a reply of x[{...}] becomes [{...}]. With no '[' the substring
                    // call throws, and the catch below leaves the list unset.
                    String Content1 = Content.substring(Content.indexOf("["));
                    JSONArray jsonArray = new JSONArray(Content1);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key read here must exist in each object, because getString throws
                        // JSONException on a missing key. That jumps to the catch, so students
                        // added earlier stay in studentList but the adapter below is never set.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Status = jsonObject.getString("status");
                        String id = jsonObject.getString("studentID");

                        String name = jsonObject.getString("student_name");

                        String idno = jsonObject.getString("id_card_number");
                        String Photo = jsonObject.getString("image_path");
                        String rollno = jsonObject.getString("student_roll");

                        String Studentmobileno = jsonObject.getString("student_phone");
                        String totalpre = jsonObject.getString("total_percentage");
                        String monthatten = jsonObject.getString("current_month_percentage");
                        String feeStatus = jsonObject.getString("fee_status");
                        String meg = jsonObject.getString("total_msg_count");
                        String clsaa=jsonObject.getString("class");
                        String section=jsonObject.getString("section");

                        StudentListBean subjectBeaan = new StudentListBean();

                        subjectBeaan.setId(id);
                        subjectBeaan.setName(name);
                        subjectBeaan.setIdNO(idno);
                        subjectBeaan.setImage(Photo);
                        subjectBeaan.setRollNo(rollno);
                        subjectBeaan.setStudentMobileNo(Studentmobileno);
                        subjectBeaan.setTotalPercentage(totalpre);
                        subjectBeaan.setMonthPercentage(monthatten);
                        subjectBeaan.setFeeStatus(feeStatus);
                        subjectBeaan.setMessageCount(meg);
                        subjectBeaan.setClassname(clsaa);
                        subjectBeaan.setSection(section);

                        subjectBeaan.setIsactive(Status);

                        // Fixed literals stored on every row, the same for all students.
                        subjectBeaan.setPresent("punya");
                        subjectBeaan.setAbsent("antooto");
                        studentList.add(subjectBeaan);

                    }

                    Adapter = new Studen_Adapter(Student_Ativity.this, studentList);
                    listview.setAdapter(Adapter);

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Binds StudentListBean rows to the studentitem layout and recycles row views through a
     * ViewHolder kept in each view's tag. Item ids are just the positions.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<StudentListBean> arrayList;

        public Studen_Adapter(Context mContext, ArrayList<StudentListBean> arrayList) {
            this.mContext = mContext;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class ViewHolder {
            TextView rollno, MonthPercentage, Percentage, MessageCount, MobileNo, idnumber, name,txtclassseccton;
            TextView Feestatus;
            ImageView image;
            LinearLayout relative;

            Button btn_absent, btn_prsent, btn_leave;


        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A null view means there is no row to recycle. The layout is then inflated once and
            // its child views are looked up and cached in the holder, while recycled rows reuse
            // the cached holder.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                view = inflater.inflate(R.layout.studentitem, null);

                holder.rollno = (TextView) view.findViewById(R.id.st_rollno);
                holder.name = (TextView) view.findViewById(R.id.st_name);
                holder.idnumber = (TextView) view.findViewById(R.id.st_idno);
                holder.image = (CircleImageView) view.findViewById(R.id.stu_profile);
                holder.MobileNo = (TextView) view.findViewById(R.id.st_Mobileno);
                holder.Percentage = (TextView) view.findViewById(R.id.st_totalattendance);
                holder.MonthPercentage = (TextView) view.findViewById(R.id.st_monthattendance);
                holder.Feestatus = (TextView) view.findViewById(R.id.st_FeeStatus);
                holder.MessageCount = (TextView) view.findViewById(R.id.st_message);

                holder.btn_absent = (Button) view.findViewById(R.id.btn_absent);
                holder.btn_prsent = (Button) view.findViewById(R.id.btn_prsent);
                holder.btn_leave = (Button) view.findViewById(R.id.btn_leave);
                holder.relative = (LinearLayout) view.findViewById(R.id.relatvielayout);
                holder.txtclassseccton=(TextView)view.findViewById(R.id.st_classname);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            // Every field is set on every call, since a recycled row still shows the previous
            // student's values.
            holder.rollno.setText(arrayList.get(position).getRollNo());
            holder.idnumber.setText(arrayList.get(position).getIdNO());
            holder.name.setText(arrayList.get(position).getName());
            holder.MobileNo.setText(arrayList.get(position).getStudentMobileNo());
            holder.Percentage.setText(arrayList.get(position).getTotalPercentage());
            holder.MonthPercentage.setText(arrayList.get(position).getMonthPercentage());
            holder.MessageCount.setText(arrayList.get(position).getMessageCount());

            // Class and section are joined as class(section); for example, class 5 and section A
            // give 5(A).
            String s=arrayList.get(position).getClassname()+"("+arrayList.get(position).getSection()+")";
            holder.txtclassseccton.setText(s);

            // A fee status equal to Unpaid, in any letter case, gives a red background. Any other
            // value gives green.
            if (arrayList.get(position).getFeeStatus().equalsIgnoreCase("Unpaid")) {
                holder.Feestatus.setBackgroundColor(Color.parseColor("#E81427"));

            } else {
                holder.Feestatus.setBackgroundColor(Color.parseColor("#06905e"));

            }
            String imageUrl = arrayList.get(position).getImage();
            // Backslashes in the stored path become forward slashes before loading; for example,
            // uploads\img\a.jpg becomes uploads/img/a.jpg.
            imageUrl = imageUrl.replace('\\', '/');
            // Picasso fetches the image off the UI thread and sets it into the circular view when
            // it arrives.
            Picasso.with(Student_Ativity.this).load(imageUrl).into(holder.image);


            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the navigation drawer screen is started and
        // this one is finished.
        super.onBackPressed();

        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }
}
