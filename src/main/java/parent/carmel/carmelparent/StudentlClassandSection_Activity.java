/*
 * Lists the parent's students in a grid. When one is tapped, the chosen student's ids and labels
 * are stored in the LSM shared preferences before the next screen opens. onCreate reads the parent
 * id from UserSessionManager and the Key extra from the launching intent, then runs
 * AlltSubjectList if a network is active. That task builds a Retrofit call in the background and
 * enqueues it in onPostExecute; the callback parses the reply into SubjectBeaan rows and sets a
 * new Studen_Adapter on the grid. Key decides whether a tap opens ELibararyDashBoard_Activity or
 * OnlineExam_Activity.
 */
package parent.carmel.carmelparent;

import Model.SubjectBeaan;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class StudentlClassandSection_Activity extends AppCompatActivity {

// Student list of the parent
    private String Userid;
    private GridView recyclerView;
    /**
     * Student rows for the grid. The list is cleared before each request and filled inside the
     * Retrofit callback, and the adapter holds this same list.
     */
    private ArrayList<SubjectBeaan> arrayList;
    private UserSessionManager session;
    String UserId,Key;
    /**
     * ClassId and SectionId come from the LSM preferences and default to an empty string when
     * nothing has been stored yet.
     */
    String ClassName,classID, ClassId, sectionName, SectionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.studymaterialsubject);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow and the system back key both open the navigation drawer screen and finish
        // this one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(StudentlClassandSection_Activity.this,Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });


        // The default title is cleared so that only the custom title view shows the heading.
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);

        final TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("Student List");

        // A VM policy built with no checks detects nothing, and setting it replaces any VM policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Key is read once here and compared at tap time to choose the next screen.
        Key=getIntent().getStringExtra("Key");

        recyclerView = (GridView) findViewById(R.id.recycler_view);

         // The section of this shared layout with id relatvielayout is hidden on this screen.
         LinearLayout linearLayout=findViewById(R.id.relatvielayout);
         linearLayout.setVisibility(View.GONE);


        session = new UserSessionManager(this);

        HashMap<String, String> user = session.getUserDetails();
        ClassName = user.get("class");
        sectionName = user.get("section");
        String role = user.get("username");

        SharedPreferences pref = getSharedPreferences("LSM", MODE_PRIVATE);
        ClassId = pref.getString("ClassID", "");
        SectionId = pref.getString("SectionID", "");

        session = new UserSessionManager(getApplicationContext());


        // The parent id sent with the request comes from the session's userid entry.
        UserId = user.get("userid");

        classID=ClassName+"-"+sectionName;


        String str = role + " [" + ClassName + "-" + sectionName + "]";

        Userid = user.get("userid");


        recyclerView = findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network only a toast is shown and the task is never run, so the grid
        // stays empty.
        if (networkInfo == null) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            AlltSubjectList subjectList = new AlltSubjectList();
            subjectList.execute();

        }




    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(StudentlClassandSection_Activity.this,Navigation_Drawar.class);
        startActivity(intent);
        finish();
        // Navigation_Drawar is started and this activity is finished before the default back
        // handling runs.
        super.onBackPressed();
    }

    //-----------Student List-----------------------
    private class AlltSubjectList extends AsyncTask<String, Void, Void> {
        /**
         * Shows a progress dialog, prepares the student-list call off the UI thread and then
         * enqueues it from onPostExecute. The HTTP request itself runs on Retrofit's own thread,
         * so the dialog is dismissed before the reply arrives.
         */
        private ProgressDialog Dialog = new ProgressDialog(StudentlClassandSection_Activity.this);

        String role = null;
        private String Content;
        private String Error = null;
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();

        }

        /**
         * Only builds the Retrofit call, with service set to student and the parent id. No request
         * is sent here; the call is kept in the field so onPostExecute can enqueue it.
         */
        protected Void doInBackground(String... urls) {
            //  Create Object for Rest Interface Methods
            ApiInterface apiService;
            //  Create Class for Rest Adapter to create REST service
            apiService = ApiClient.getClient().create(ApiInterface.class);

            Map<String, String> map = new HashMap<>();
            map.put("service", "student");
            map.put("parentID", UserId);

            call = apiService.GetStudentList(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // The list is emptied before the new request so rows from an earlier load are not
            // kept.
            arrayList.clear();


            // On Android, Retrofit runs these callbacks on the main thread, so the list and grid
            // can be updated here directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        response.code();

                        // body() is null for a non-2xx response. The NullPointerException that
                        // follows is caught below, which shows the error. The body can be read
                        // only once.
                        String text = response.body().string();
                        System.out.println("response: " + text);

                        JSONObject jsonObject = new JSONObject(text);
                        String status = jsonObject.getString("status");
                        // Rows are built only when status reads true in any letter case. Any other
                        // status leaves the cleared list, so nothing is shown.
                        if (status.equalsIgnoreCase("true")) {
                            String DataContent = jsonObject.getString("data");

                            // The data value is read as text and cut from its first '[' so that
                            // only the array part is parsed. Without a '[' the substring call
                            // throws, and the catch shows the error.
                            String Content1 = DataContent.substring(DataContent.indexOf("["));
                            JSONArray jsonArray = new JSONArray(Content1);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String student_id = jsonObject1.getString("studentID");
                                String student_name = jsonObject1.getString("student_name");
                                String classid=jsonObject1.getString("classesID");
                                String sectionid=jsonObject1.getString("sectionID");

                                String student_class=jsonObject1.getString("student_class");
                                String student_section=jsonObject1.getString("student_section");
                                // The grid label joins name, class and section; for example,
                                // student_name Name, class 5 and section A give Name (5-A).
                                String student_All=student_name+" ("+student_class
                                    +"-"+student_section+")";

                                SubjectBeaan subjectBeaan = new SubjectBeaan();
                                // The student id and name go into the subject id and subject name
                                // fields of SubjectBeaan, which the adapter and the tap handler
                                // read back.
                                subjectBeaan.setSubjectid(student_id);
                                subjectBeaan.setSubjectname(student_name);
                                subjectBeaan.setClassid(classid);
                                subjectBeaan.setSectionid(sectionid);
                                subjectBeaan.setStudentAll(student_All);



                                arrayList.add(subjectBeaan);

                            }
                            // A new adapter is set only after the loop, so a missing key in any
                            // object throws before this point and leaves the grid without the new
                            // rows.
                            Studen_Adapter adapter = new Studen_Adapter(StudentlClassandSection_Activity.this, arrayList);
                            recyclerView.setAdapter(adapter);

                        }



                    } catch (Exception e) {
                        Dialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(StudentlClassandSection_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(StudentlClassandSection_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Binds each SubjectBeaan to the subject_item layout, showing only the student name and
     * attaching the tap handler. Row views are reused through a ViewHolder kept in the view's tag.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<SubjectBeaan> arrayList;

        public Studen_Adapter(Context mContext, ArrayList<SubjectBeaan> arrayList) {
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
            TextView date;
            TextView title;
            TextView txtUpdate;
            LinearLayout linearLayout;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Without a recycled view, the row layout is inflated and its title and container are
            // looked up once. Recycled rows reuse the holder.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.subject_item, null);

                holder.title = (TextView) view.findViewById(R.id.txt_title);
                holder.linearLayout=(LinearLayout)view.findViewById(R.id.linearitem);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }

            holder.title.setText(arrayList.get(position).getSubjectname());
            // The listener is set again on each bind because a recycled row would otherwise keep
            // the listener for its previous position.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches store the same five values and differ only in the screen they
                    // start. A Key of off, in any letter case, opens the e-library dashboard, and
                    // other values open the online exam screen.
                    if(Key.equalsIgnoreCase("off")){
                        SharedPreferences.Editor editor = getSharedPreferences("LSM", MODE_PRIVATE).edit();
                        editor.putString("ClassID",arrayList.get(position).getClassid());


                        editor.putString("SectionID",arrayList.get(position).getSectionid());
                        editor.putString("SALL",arrayList.get(position).getStudentAll());


                        editor.putString("STNAME", arrayList.get(position).getSubjectname());
                        editor.putString("SID", arrayList.get(position).getSubjectid());
                        // commit writes synchronously, so the next screen finds the chosen
                        // student's ids already stored when it reads LSM.
                        editor.commit();

                        Intent intent = new Intent(StudentlClassandSection_Activity.this, ELibararyDashBoard_Activity.class);

                        // The label is also passed as the SALL extra, matching the value stored
                        // under the same key.
                        intent.putExtra("SALL",arrayList.get(position).getStudentAll());

                        startActivity(intent);

                    }
                    else{
                        SharedPreferences.Editor editor = getSharedPreferences("LSM", MODE_PRIVATE).edit();
                        editor.putString("ClassID", arrayList.get(position).getClassid());
                        editor.putString("SectionID", arrayList.get(position).getSectionid());
                        editor.putString("SALL",arrayList.get(position).getStudentAll());
                        editor.putString("STNAME", arrayList.get(position).getSubjectname());
                        editor.putString("SID", arrayList.get(position).getSubjectid());
                        editor.commit();
                        Intent intent = new Intent(StudentlClassandSection_Activity.this, OnlineExam_Activity.class);
                        intent.putExtra("SALL",arrayList.get(position).getStudentAll());
                        startActivity(intent);



                    }

                }

            });

            return view;

        }
    }
}
