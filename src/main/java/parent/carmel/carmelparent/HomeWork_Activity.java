/*
 * Lists homework for one of the signed-in parent's students. onCreate reads the user ID from the
 * session and, if a network is active, starts AllClassDetailsList, which posts to student.php and
 * fills the parallel ID and name lists behind the spinner. Android selects the spinner's first
 * item once its adapter is set. Each selection stores that student's ID and starts
 * StudendDetailsServiceTask, which posts to homework.php and rebuilds studentList for the list
 * view. Tapping a row opens HomeworkDetails_Activity with that row's fields, while the back and
 * home controls and the system back key all go to Navigation_Drawar.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.Homework_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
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

public class HomeWork_Activity extends AppCompatActivity {

    private TextView date, present, absent, leave;
    private LinearLayout home;
    private LinearLayout backpress;
    private ListView listview;
    private ProgressDialog pDialog;
    private String SectionId;
    private String ClassId;
    private Spinner studentSpinner;
    public static final int progress_bar_type = 0;
    /**
     * Holds the rows of the list view. Studen_Adapter keeps this same list object, so clearing or
     * filling it here changes what the adapter shows once it is notified.
     */
    private ArrayList<Homework_Bean> studentList;
    /**
     * Filled in step with arrayStudentName, so index i of both lists is the same student.
     */
    private ArrayList<String> arrayStudentID;
    private ArrayList<String> arrayStudentName;
    /**
     * Replaced after each successful homework load and null until the first one.
     */
    private Studen_Adapter Adapter;
    private String Userid;
    private UserSessionManager session;
    private String FilterDate;
    private String Status;
    private Button btnCreateHomework;
    /**
     * Set by the spinner on the main thread and read by the homework request on the background
     * thread of the task started right after.
     */
    String StudentId;
    int id = 1;
    String fileName;
    int Pvalue;
    File file2 = new File(Environment.getExternalStorageDirectory() + "/AppFiles/");
    File direct = new File(file2 + "/");
    String fileName1;
    String attachedImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework);
        listview = (ListView) findViewById(R.id.listView_studenthomework);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        studentList = new ArrayList<Homework_Bean>();
        arrayStudentID = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();

        //Getting details from shared preferences

        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        String classs = user.get("class");
        String section = user.get("section");
        String usernaem = user.get("username");

        // getActiveNetworkInfo() returns null when no network is active. In that case nothing is
        // requested, and the spinner and list stay empty.
        if ((((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()) == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            new AllClassDetailsList().execute();
        }

        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int where, long index) {
                // arrayStudentID and arrayStudentName are filled in step, so the spinner position
                // picks the matching student ID.
                StudentId = arrayStudentID.get(where);
                // Starts a new task for each selection; each task shows its own progress dialog
                // while it runs.
                new StudendDetailsServiceTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Back behaves like home: it opens the drawer and closes this screen.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(HomeWork_Activity.this, Navigation_Drawar.class);
                startActivity(in);
                finish();

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(HomeWork_Activity.this, Navigation_Drawar.class);
                startActivity(in);
                finish();

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes studentList, the list the adapter shows, so the extras come
                // from the tapped row's bean.
                Intent intent = new Intent(HomeWork_Activity.this, HomeworkDetails_Activity.class);

                intent.putExtra("Sub", studentList.get(position).getSubject());
                intent.putExtra("Des", studentList.get(position).getMessageDescription());
                intent.putExtra("Attch", studentList.get(position).getFilePath());
                intent.putExtra("Date", studentList.get(position).getDate());
                intent.putExtra("DisplyaName", studentList.get(position).getFilenameDisplay());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. Starting the drawer afterwards makes back go there rather
        // than to whatever screen lies below.
        super.onBackPressed();
        Intent in = new Intent(HomeWork_Activity.this, Navigation_Drawar.class);
        startActivity(in);
        finish();

    }

    // Loads the parent's students into the spinner
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(HomeWork_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {
            // Sends {"service":"student","userid":Userid} as the raw POST body. Error is set only
            // for transport failures. If the response has no entity, Content stays null, and the
            // parse in onPostExecute then throws into its catch.
            try {

                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(url);
                JSONObject root = new JSONObject();

                root.put("service", "student");
                root.put("userid", Userid);

                httppost.setEntity(new StringEntity(root.toString()));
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

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();

            // Only a network failure reaches this toast. An empty or malformed response is only
            // printed and leaves the spinner empty.
            if (Error != null) {
                Toast.makeText(HomeWork_Activity.this, "Error : " + Error, Toast.LENGTH_LONG)
                        .show();
            } else {
                try {
                    // Remove the paded data and take the required data

                    String data = Content.substring(Content.indexOf("["));
                    // For a reply like "ok[{...}]", the cut leaves "[{...}]". A reply without "["
                    // makes indexOf return -1, so substring throws and the catch prints the error.
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject root = jsonArray.getJSONObject(i);
                        String StudentId = root.getString("studentID");
                        String studentName = root.getString("student_name");

                        // The lists are not cleared first; this task is started only from
                        // onCreate, so they are filled once per screen.
                        arrayStudentID.add(StudentId);
                        arrayStudentName.add(studentName);

                    }
                    CustomSpinner detailsAdapter = new CustomSpinner(HomeWork_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(detailsAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Loads the homework of the student in StudentId into studentList and shows it.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(HomeWork_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {
            try {

                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/parent/homework.php?";
                HttpPost httppost = new HttpPost(url);
                JSONObject root = new JSONObject();

                // Sends {"service":"showhomework","userid":Userid,"studentID":StudentId} as the
                // body. The same null-Content and Error rules as the student request apply.
                root.put("service", "showhomework");
                root.put("userid", Userid);
                root.put("studentID", StudentId);
                httppost.setEntity(new StringEntity(root.toString()));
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

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Cleared before the error check, so a failed load leaves the list empty instead of
            // showing the previous student's homework.
            studentList.clear();
            if (Error != null) {
                Toast.makeText(HomeWork_Activity.this, "Error : " + Error, Toast.LENGTH_LONG)
                        .show();
            } else {
                try {
                    // Remove the paded data and take the required data

                    String data = Content.substring(Content.indexOf("["));
                    JSONArray jsonArray = new JSONArray(data);

                    // All six keys are required. A missing one stops parsing, keeping the rows
                    // added so far but not setting a new adapter; the shown one is notified below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject root = jsonArray.getJSONObject(i);
                        String subject = root.getString("subject");
                        String description = root.getString("description");
                        String messageid = root.getString("mediaID");
                        String attachfile = root.getString("file_path");
                        String Displyaname = root.getString("file_name_display");
                        String date = root.getString("date");

                        Homework_Bean bean = new Homework_Bean();

                        bean.setSubject(subject);
                        bean.setMessageDescription(description);
                        bean.setMessageId(messageid);
                        bean.setFilePath(attachfile);
                        bean.setDate(date);
                        bean.setFilenameDisplay(Displyaname);

                        studentList.add(bean);

                    }

                    // Builds a fresh adapter on the same list; setting it redraws the rows from
                    // the top.
                    Adapter = new Studen_Adapter(HomeWork_Activity.this, studentList);
                    listview.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The shown adapter wraps studentList, which changed above even when no new adapter was set.
            if (Adapter != null) Adapter.notifyDataSetChanged();

        }

    }
    /**
     * Adapter over the homework list it is given, showing subject, description and date in each
     * row. It keeps the caller's list rather than a copy.
     */
    public class Studen_Adapter extends BaseAdapter {

        private ArrayList<Homework_Bean> arrayList;
        private Context mContext;

        public Studen_Adapter(Context context, ArrayList<Homework_Bean> arrayList) {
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
        public long getItemId(int i) {
            // The row position doubles as the ID, so IDs are not stable across reloads.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
            // reuses that holder. All three texts are set on every call, so no text from an
            // earlier row remains.
            if (convertView == null) {
                LayoutInflater myinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = myinflater.inflate(R.layout.homeworkitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject);
                holder.description = (TextView) convertView.findViewById(R.id.st_homeworkdescription);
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

        /**
         * Caches a row's views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            Button btndownload;
            TextView name, description, date;
        }
    }
}
