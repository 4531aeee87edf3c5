/*
 * Shows the signed-in student's subjects in a grid, each with its post count, and opens the study
 * material list for the tapped subject. onCreate reads the session user and the "LSM" preferences,
 * then starts AlltSubjectList only if a network is active. The task shows a progress dialog and
 * builds a Retrofit call for the "subjectList" service with the class id. Back on the main thread
 * it clears the shared arrayList and enqueues the call; the callback fills that list from the JSON
 * reply and binds a new Studen_Adapter to the grid.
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

public class StudymaterialClass_Activity extends AppCompatActivity {
    private UserSessionManager session;
    private GridView recyclerView;
    private ArrayList<SubjectBeaan> arrayList;
    /**
     * ClassId comes from the "LSM" preferences and is the only one of these sent to the server,
     * while classID joins the session's class and section, so "5" and "A" give "5-A".
     */
    String ClassId,SectionId,ClassName,sectionName, classID, Description;
    private String Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studymaterialsubject);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StudymaterialClass_Activity.this, ELibararyDashBoard_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        // A VmPolicy built with no detect calls replaces the process-wide VM policy with one that
        // checks nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        recyclerView = (GridView) findViewById(R.id.recycler_view);

        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        ClassName = user.get("class");
        sectionName = user.get("section");
        String name = user.get("username");

        SharedPreferences sharedPreferencesLSM = getSharedPreferences("LSM", MODE_PRIVATE);
        // A missing preference yields an empty string, and that empty value is still sent as
        // classesID.
        ClassId = sharedPreferencesLSM.getString("ClassID", "");
        SectionId = sharedPreferencesLSM.getString("SectionID", "");
        String studentAll = sharedPreferencesLSM.getString("SALL","");

        TextView tvLsm = (TextView) findViewById(R.id.txt_view);
        tvLsm.setText(studentAll);

        classID = (ClassName + "-" + sectionName);
        String subtitle = name + " " + "[" + ClassName + "-" + sectionName + "]";
        Userid = user.get("userid");
        recyclerView = (GridView) findViewById(R.id.recycler_view);


        arrayList = new ArrayList<>();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no request is made, no adapter is set and the grid stays empty
        // after the toast.
        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AlltSubjectList().execute();
        }




    }
    /**
     * The dashboard is started and this activity finished before super runs, so back always lands
     * on the dashboard rather than on whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudymaterialClass_Activity.this, ELibararyDashBoard_Activity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
    /**
     * The adapter keeps a reference to the list it is given, which here is the activity's own
     * arrayList filled by the task, and uses the row position as the item id.
     */
    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;

        private ArrayList<SubjectBeaan> arrayList;

        public Studen_Adapter(Context c, ArrayList<SubjectBeaan> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row is inflated only when the grid has no recycled view; the holder is stored in
            // the view's tag so a recycled row skips the findViewById lookups.
            if (convertView == null) {

                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.subject_item, null);

                holder.title = convertView.findViewById(R.id.txt_title);
                holder.linearLayout = convertView.findViewById(R.id.linearitem);
                holder.txttotalcount = convertView.findViewById(R.id.txt_totalcount);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.txttotalcount.setVisibility(View.VISIBLE);

            holder.title.setText(arrayList.get(position).getSubjectname());
            // The count is shown as received, so a TotalContent of "12" reads "Post: 12".
            holder.txttotalcount.setText("Post: " + arrayList.get(position).getTotalContent());



            // The listener is set again on every bind so a recycled row opens the subject at its
            // current position; it passes SubjectID and finishes this screen.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                 public void onClick(View v) {
                    Intent intent = new Intent(StudymaterialClass_Activity.this, ListStudyMaterialActivity.class);
                    intent.putExtra("SubjectID", arrayList.get(position).getSubjectid());
                    startActivity(intent);
                    finish();
                }
            });

            return convertView;
        }


        public class ViewHolder {

            TextView title, date,txttotalcount;
            LinearLayout linearLayout;

        }


    }

    /**
     * doInBackground only builds the Call; the request itself runs through enqueue in
     * onPostExecute, and Retrofit on Android delivers the callbacks on the main thread, where the
     * grid and toasts are touched.
     */
    private class AlltSubjectList extends AsyncTask<String, Void, Void> {

        Call<ResponseBody> call;
        private String Error = null;
        private String Content;
        String role = null;
        /**
         * The dialog is created with the activity as context when the task object is constructed,
         * before onPreExecute shows it.
         */
        private ProgressDialog Dialog = new ProgressDialog(StudymaterialClass_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("service", "subjectList");
            jsonParams.put("classesID", ClassId);




            // The call is only prepared here and is not executed until onPostExecute enqueues it.
            call = apiService.Getsubject(jsonParams);
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // Clearing before the request stops a repeated run from appending a second copy of the
            // subjects.
            arrayList.clear();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // For an unsuccessful HTTP response Retrofit gives a null body, so this
                        // line throws and the catch below shows the error toast.
                        String str = response.body().string();
                        System.out.println("Marklist: " + str);

                        JSONObject root1 = new JSONObject(str);
                        String status = root1.getString("status");
                        String message = root1.getString("message");
                        // getString throws if "status" or "message" is absent, which also ends in
                        // the catch; any status other than "true" in any letter case leaves the
                        // grid unchanged with no message.
                        if (status.equalsIgnoreCase("true")) {

                            String data = root1.getString("data");
                            // A JSON null in "data" is read back as the text "null", so that case
                            // is skipped instead of being parsed.
                            if (!data.equalsIgnoreCase("null")) {

                                // The array is parsed from the first '[' of the data field
                                JSONArray jsondata = new JSONArray(data.substring(data.indexOf("[")));


                                // Every element must carry "id", "Name" and "TotalContent"; one
                                // missing key aborts the loop, leaving the earlier items in the
                                // list but setting no adapter.
                                for (int i = 0; i < jsondata.length(); i++) {
                                    JSONObject dataObj = jsondata.getJSONObject(i);

                                    String id = dataObj.getString("id");
                                    String name = dataObj.getString("Name");
                                    String totalcount = dataObj.getString("TotalContent");

                                    SubjectBeaan subjectBeaan = new SubjectBeaan();
                                    subjectBeaan.setSubjectid(id);
                                    subjectBeaan.setSubjectname(name);
                                    subjectBeaan.setTotalContent(totalcount);
                                    arrayList.add(subjectBeaan);
                                }
                                // The adapter is built only after all items are added, so the grid
                                // is drawn once from the complete list.
                                Studen_Adapter studen_adapter = new Studen_Adapter(StudymaterialClass_Activity.this, arrayList);
                                recyclerView.setAdapter(studen_adapter);


                            }
                        }

                    } catch (Exception e) {
                        Dialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(StudymaterialClass_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                }

                // A transport failure leaves the grid as it was and shows the error.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(StudymaterialClass_Activity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
