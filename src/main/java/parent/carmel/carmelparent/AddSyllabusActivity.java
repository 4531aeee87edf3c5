/*
 * Shows a syllabus tracker for one class and section through three cascading selections. onCreate
 * reads the class and section IDs from the "LSM" preferences and, when a network is active, loads
 * that class's subjects. Choosing a subject loads its chapters, and choosing a chapter loads that
 * chapter's topics, with their completion state, into the list. Each AsyncTask only builds a
 * Retrofit call in doInBackground and enqueues it in onPostExecute, so results arrive in callbacks
 * on the main thread. The fields SubjectName, Chapter, ClassId and SectionId carry the current
 * selection into every request, and each ID list stays index-aligned with the name list its
 * spinner shows.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.EcontenutBean;
import Model.SubjectBeaan;
import Model.UploadHome_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import util.UserSessionManager;

public class AddSyllabusActivity  extends AppCompatActivity {
    private String sectionName;
    UserSessionManager session;
    private TextView txtSelectDate;
    private Button btnUpload, btnview;

    ImageView uploadFile1,uploadFile2;
    /**
     * Read from the "LSM" preferences key "SectionID", or "" when nothing is stored there; it is
     * sent as sectionID with the list and save requests.
     */
    String SectionId;
    private String Pin;

    String classID;
    TextView txtDescription,txtUploadFile1,txtUploadFile2,txtDescription1,txtDate,txtname;
    Spinner selectSubject1,spinnerChapter,spinnerLession;
    String Lessopn;

    /**
     * Each ID list is index-aligned with its name list. Position 0 of both holds the placeholder
     * text, so a spinner position p maps directly to the ID at index p.
     */
    private ArrayList<String> arraysubjectname, arraysubjectid, arrayChapterId,arrayChapterName,arrayLessionId,arrayLessionName;
    private ArrayList <SubjectBeaan> arraySubjectList;

    String Url, CurrentDate, Key, InsertID;
    private LinearLayout backpress;
    private ListView recyclerView;
    ArrayList<EcontenutBean> arrayList;
    private LinearLayout home;
    LinearLayout chaptercomplted;
    TextView txtCompled;
    ArrayList<UploadHome_Bean> datalist;
    /**
     * Chapter holds the selected chapter's ID, or "" while the chapter placeholder is selected.
     * Userid comes from the session and is sent as userID when saving.
     */
    String Chapter, Userid;
    /**
     * Read from the "LSM" preferences key "ClassID", or "" when absent; it is sent as classesID
     * with every request in this class.
     */
    private String ClassId;
    /**
     * Assigned from a topic row's id when that row's update label is clicked; SendServiceTask
     * sends it as topicID.
     */
    String LessionID;
    /**
     * Despite its name, this holds the selected subject's ID rather than its name. It starts as
     * "select" and becomes "" when the placeholder is chosen.
     */
    private String SubjectName = "select";
    TextView txtStudentAll;
    private String ClassName;

    /**
     * Shared by the subject, chapter and lesson loaders, so it refers to whichever spinner adapter
     * was built last.
     */
    CustomSpinner adapter;
    private Date fromDate;
    private Date enddate;
    private Date Disabledate,endDateDisble;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    /**
     * When it is non-null after the subjects load, the spinner preselects the entry whose
     * displayed name equals it, so it must hold a subject name and not an ID.
     */
    String subjectUpdate;
    private Calendar cal;
    long days;
    private String value ="";

    String date;
    private String flag1 = "", flag2 = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_syllabus);

        // The up arrow opens the dashboard and finishes this activity, so this screen does not
        // stay on the back stack.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(AddSyllabusActivity.this,ELibararyDashBoard_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // The title is cleared on both the toolbar and the action bar, so no title text is shown.
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        btnUpload=(Button)findViewById(R.id.btn_createhomeworkupload);
        txtSelectDate=(TextView)findViewById(R.id.txt_selectuploaddate);
        txtDescription=(TextView)findViewById(R.id.txt_description);
        spinnerChapter=(Spinner)findViewById(R.id.spinner_chapter);
        spinnerLession=(Spinner)findViewById(R.id.spinner_lession);
        recyclerView=(ListView)findViewById(R.id.recycler_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        chaptercomplted=(LinearLayout)findViewById(R.id.linear_chaptercomplted);
        txtCompled=(TextView)findViewById(R.id.txt_comptpled);
        txtDate=(TextView)findViewById(R.id.txt_date);
        // These lists are created before any listener or task runs, because the listeners and
        // tasks below clear and refill them in place.
        arraySubjectList=new ArrayList<SubjectBeaan>();
        arrayChapterId=new ArrayList<String>();
        arrayChapterName=new ArrayList<String>();
        arrayLessionId=new ArrayList<String>();
        arrayLessionName=new ArrayList<String>();




        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();

        String classes = user.get("class");
        ClassName=classes;
        String section = user.get("section");
        sectionName=section;
        String name = user.get("username");
        // The requests use the IDs stored in the "LSM" preferences, not the class and section
        // names from the session; classID below only joins those names with a hyphen.
        SharedPreferences sharedpreferences123 = getSharedPreferences("LSM", Context.MODE_PRIVATE);
        ClassId = sharedpreferences123.getString("ClassID", "");
        SectionId = sharedpreferences123.getString("SectionID", "");
        String SALL = sharedpreferences123.getString("SALL", "");
        TextView txtview= (TextView) findViewById(R.id.txt_view);
        // The stored "SALL" text is shown as it is, or as an empty string when it is absent.
        txtview.setText(SALL);
        selectSubject1 = (Spinner) findViewById(R.id.spinner_homeworksubject);
        classID = classes+"-"+section;
        name+=( " [" +ClassName+ "-" +section+ "]");
        Userid=user.get("userid");
        arraysubjectid = new ArrayList<>();
        arraysubjectname = new ArrayList<>();

        arrayList = new ArrayList<>();

        caldroidFragment = new CaldroidFragment();
        cal = Calendar.getInstance();

        // txtSelectDate and CurrentDate get today's date as day, abbreviated month and four-digit
        // year; the field date gets the same day as year-month-day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        txtSelectDate.setText( sdf.format(new Date()));
        CurrentDate = sdf.format(new Date());

        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
         date= sdfs.format(new Date());

        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
        String curDate =  fmt.format(new Date());
        // The pattern has two hyphens, so the split yields day, month and year; dayMonth joins the
        // first two parts again.
        String[] parts = curDate.split("-");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3 = parts[2];
        String dayMonth = part1+ "-" + part2;

        cal = Calendar.getInstance();
        // fromDate and endDateDisble share the same instant one day ahead. cal is then recreated
        // so that Disabledate is the current time, because adding zero days leaves it unchanged.
        cal.add(Calendar.DATE,1);
        // tomorrow
        fromDate = cal.getTime();
        endDateDisble = cal.getTime();
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE,0);
        Disabledate = cal.getTime();
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected. In that case only the
        // toast appears and no subject request is made, so the subject spinner gets no adapter and
        // its listener has nothing to report.
        if (cm.getActiveNetworkInfo() == null) {

            Toast.makeText(AddSyllabusActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AlltDetailsList().execute();


        }

        // A Spinner reports position 0 after it receives a new adapter. As a result, loading the
        // subjects lands here on the placeholder, which resets the chapter and lesson spinners.
        // Any other position starts AllChapterList for that subject's ID.
        selectSubject1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, if the server returns subjects 12 Maths and 15 Science, the ID list
                // becomes [Select Subject, 12, 15], and choosing position 2 sets SubjectName to
                // "15".
                SubjectName= arraysubjectid.get(position);
                if(SubjectName.equalsIgnoreCase("Select Subject"))
                {
                    SubjectName="";
                    // Giving the chapter spinner a one-item placeholder adapter makes it report
                    // position 0, so the chapter listener's placeholder branch clears the topic
                    // list as well.
                    arrayChapterId.clear();
                    arrayChapterName.clear();
                    arrayChapterId.add(0,"Select Chapter");
                    arrayChapterName.add(0,"Select Chapter");
                    CustomSpinner adapter = new CustomSpinner(AddSyllabusActivity.this, R.layout.spinneritem, arrayChapterName);
                    spinnerChapter.setAdapter(adapter);

                    // The lessons are reset too, so no lesson from a previously chosen subject
                    // stays selectable.
                    arrayLessionId.clear();
                    arrayLessionName.clear();
                    arrayLessionId.add(0,"Select Lession");
                    arrayLessionName.add(0,"Select Lession");
                    CustomSpinner adapter1 = new CustomSpinner(AddSyllabusActivity.this, R.layout.spinneritem, arrayLessionName);
                    spinnerLession.setAdapter(adapter1);


                }
                else {
                    // AllChapterList reads SubjectName when its doInBackground runs, which happens
                    // after the assignment above, so the request uses the newly chosen subject.
                    new AllChapterList().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Selecting the chapter placeholder hides the completion banner and empties the topic
        // list. Selecting a real chapter loads its topics using the current SubjectName and
        // Chapter.
        spinnerChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Chapter= arrayChapterId.get(position);
                if(Chapter.equalsIgnoreCase("Select Chapter"))
                {
                    Chapter="";
                        chaptercomplted.setVisibility(View.GONE);
                        txtCompled.setVisibility(View.GONE);
                        arrayList.clear();
                        // A new adapter over the emptied arrayList makes the list view show no
                        // rows.
                        Studen_Adapter adapter = new Studen_Adapter(AddSyllabusActivity.this, arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                }
                else {
                    new ListServiceTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // This does the same as the toolbar's up arrow: it opens the dashboard and finishes this
        // activity, then calls the superclass handler.
        startActivity(new Intent(AddSyllabusActivity.this, ELibararyDashBoard_Activity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Lists the topic rows held in an EcontenutBean list. The constructor keeps the very list
     * reference it is given, so clearing or filling the activity's arrayList changes these rows
     * once notifyDataSetChanged is called.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<EcontenutBean> arrayList;

        public Studen_Adapter(Context c, ArrayList<EcontenutBean> list) {
            mContext = c;
            arrayList = list;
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

            final ViewHolder holder;
            // The row layout is inflated only when no recycled view exists, and its child lookups
            // are cached in a ViewHolder stored as the view's tag. Inflating with a null parent
            // means the layout_ attributes on the row's root are ignored.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.syllabus_item, null);

                holder.title = convertView.findViewById(R.id.txt_title);
                holder.date = convertView.findViewById(R.id.txt_date);
                holder.txtUpdate = convertView.findViewById(R.id.txt_complted);
                holder.carview = convertView.findViewById(R.id.cardview);
                holder.txtcpl = convertView.findViewById(R.id.txt_cpl);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Because views are recycled, every visibility and colour is set on each call.
            // txtUpdate ends up hidden on every path through this method.
            holder.txtUpdate.setVisibility(View.GONE);
            // ListServiceTask stores the topic name in content_desc and the topic's st_CDate value
            // in created_date.
            holder.title.setText(arrayList.get(position).getContent_desc() );
            holder.date.setText(arrayList.get(position).getCreated_date());
            // upload_file carries st_status, where "0" means the topic is not yet completed. It is
            // shown gray with dark text and without the completed label; any other value shows the completed card
            // with white text.
            if(arrayList.get(position).getUpload_file().equalsIgnoreCase("0"))
            {

                holder.txtUpdate.setVisibility(View.GONE);
                holder.txtcpl.setVisibility(View.GONE);
                holder.title.setTextColor(Color.parseColor("#212121"));
                holder.date.setTextColor(Color.parseColor("#212121"));
                holder.carview.setCardBackgroundColor(ContextCompat.getColor(AddSyllabusActivity.this, R.color.caldroid_gray));


            }
            else {
                holder.txtUpdate.setVisibility(View.GONE);
                holder.txtcpl.setVisibility(View.VISIBLE);
                holder.title.setTextColor(Color.parseColor("#ffffff"));
                holder.date.setTextColor(Color.parseColor("#ffffff"));
                holder.txtcpl.setTextColor(Color.parseColor("#ffffff"));
                holder.carview.setCardBackgroundColor(ContextCompat.getColor(AddSyllabusActivity.this, R.color.parentcolor));

            }

            // The listener is attached on every call, so a recycled view captures the current
            // row's position rather than an old one. A click copies that row's id into the
            // activity's LessionID.
            holder.txtUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessionID= arrayList.get(position).getId();

                }
            });



            return convertView;
        }

        public class ViewHolder {
            TextView title;
            TextView date;
            TextView txtUpdate;
            CardView carview;
            TextView txtcpl;
        }


    }

    /**
     * Saves a topic's tracker entry for the selected class, section, subject and chapter, using
     * LessionID as the topic and Userid as the user. A "true" status reloads the topic list, and
     * any other status shows the server's message.
     */
    private class SendServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(AddSyllabusActivity.this);
        Call<ResponseBody> call;
        String description,success;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            // Only the call object is built here. The request itself starts when onPostExecute
            // enqueues it, and its callbacks run on the main thread.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("service", "SaveSyllabusTracker");
            postParam.put("classesID", ClassId);
            postParam.put("sectionID", SectionId);
            postParam.put("subjectID", SubjectName);
            postParam.put("chapterID", Chapter);
            // The topicID sent is whatever row id was last stored by a click in Studen_Adapter.
            postParam.put("topicID", LessionID );
            postParam.put("userID", Userid);
            call = apiService.SavedSyllbus(postParam);

            return null;
        }

        protected void onPostExecute(Void unused) {


            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                    try {
                        // Retrofit gives a null body for a non-2xx HTTP status, so string() throws
                        // there. The catch then closes the dialog and shows the exception message;
                        // malformed JSON or a missing status or message key ends the same way.
                        String result = response.body().string();
                        System.out.println("Addhomework: "+result);
                        JSONObject jsonobj = new JSONObject(result);
                        String status = jsonobj.getString("status");
                        String message = jsonobj.getString("message");
                        // The dialog is dismissed before the branch, so both the success and the
                        // message outcomes close it.
                        Dialog.dismiss();
                        if(status.equalsIgnoreCase("true"))
                        {
                            // The list is reloaded so that row colours and the chapter banner
                            // reflect the saved status; ListServiceTask shows its own progress
                            // dialog while it runs.
                            new ListServiceTask().execute();
                        }
                        else {
                            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddSyllabusActivity.this);
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setCancelable(false);
                            // An AlertDialog closes itself after any of its buttons is clicked, so
                            // the shown message goes away on Ok.
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                    alertDialogBuilder.create().dismiss();

                                }
                            });

                            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }



                    } catch (Exception e) {
                        Dialog.dismiss();

                        e.printStackTrace();
                        Toast.makeText(AddSyllabusActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Dialog.dismiss();
                    Toast.makeText(AddSyllabusActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }


            });

        }

    }

    /**
     * Loads the topics of the selected chapter, sets the chapter completion banner from the
     * response, and rebuilds the list from its Topic_Array.
     */
    private class ListServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(AddSyllabusActivity.this);
        Call<ResponseBody> call;
        String description,success;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> postParam = new HashMap<String, String>();
            // The list is scoped by class, section, subject ID and chapter ID; no user ID is sent
            // with it.
            postParam.put("service", "SyllabusTrackerList");
            postParam.put("classesID", ClassId);
            postParam.put("sectionID",SectionId);
            postParam.put("subjectID",SubjectName);
            postParam.put("chapterID",Chapter);
            call = apiService.SyllabusList(postParam);

            return null;
        }

        protected void onPostExecute(Void unused) {
            // The rows are cleared before the request is enqueued, so the previous chapter's
            // topics vanish while the new ones load. If the request fails, the list stays empty.
            arrayList.clear();
            if (recyclerView.getAdapter() != null) {
                ((BaseAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
            }

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {


                    try {
                        String result = response.body().string();
                        JSONObject jsonobj = new JSONObject(result);
                        Content = jsonobj.getString("status");
                        String message = jsonobj.getString("message");
                        // These keys are read before status is checked. If any of them is missing,
                        // getString throws, the catch shows the error, and the list stays empty.
                        String stCpmlete_Date = jsonobj.getString("st_CDate");
                        String Complted = jsonobj.getString("st_status");
                        String finaltopicstatus=jsonobj.getString("final_topic_status");
                        // Any final_topic_status other than "0" shows the pink banner with "Not
                        // Finished Yet" and hides the date. A value of "0" hides the banner and
                        // leaves txtDate's visibility as it was.
                        if(finaltopicstatus.equalsIgnoreCase("0"))
                        {
                            chaptercomplted.setVisibility(View.GONE);
                            txtCompled.setVisibility(View.GONE);
                        }else {
                            chaptercomplted.setVisibility(View.VISIBLE);
                            chaptercomplted.setBackgroundColor(Color.parseColor("#c81e61"));
                            txtCompled.setVisibility(View.VISIBLE);
                            txtCompled.setText("Not Finished Yet");
                            txtDate.setVisibility(View.GONE);
                        }

                        // This check runs after the one above, so an st_status of "1" wins. For
                        // example, final_topic_status "1" with st_status "1" gives a green banner
                        // reading "Chapter Completed on:" followed by st_CDate, with the "Not
                        // Finished Yet" label hidden.
                        if(Complted.equalsIgnoreCase("1"))
                        {
                            chaptercomplted.setVisibility(View.VISIBLE);
                            txtCompled.setVisibility(View.GONE);
                            txtDate.setVisibility(View.VISIBLE);
                            chaptercomplted.setBackgroundColor(Color.parseColor("#06905e"));
                            txtDate.setText("Chapter Completed on:" +stCpmlete_Date);
                        }

                        // Topic_Array is also read before status is checked. If it is missing,
                        // getString throws, the catch shows the error instead of the server's
                        // message, and the list stays empty.
                        String topicarraylist=jsonobj.getString("Topic_Array");


                        if (Content.equalsIgnoreCase("true")) {

                            // Everything before the first "[" is dropped. If the value has no "[",
                            // including a JSON null that reads as "null", indexOf returns -1,
                            // substring throws, and the catch shows the error.
                            topicarraylist = topicarraylist.substring(topicarraylist.indexOf("["));
                            JSONArray jarray = new JSONArray(topicarraylist);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonsubobj = jarray.getJSONObject(i);

                                String id = jsonsubobj.getString("id");
                                String topicname = jsonsubobj.getString("topic_name");
                                String created_date = jsonsubobj.getString("st_CDate");
                                String st_status= jsonsubobj.getString("st_status");
                                String subject_name = jsonsubobj.getString("subject_name");

                                // The bean's fields are reused for topic data: the topic name goes
                                // into Content_desc, the date into Created_date, the status into
                                // Upload_file and the subject name into File_path. The adapter
                                // reads the first three.
                                EcontenutBean bean = new EcontenutBean();
                                bean.setId(id);
                                bean.setContent_desc(topicname);
                                bean.setCreated_date(created_date);
                                bean.setUpload_file(st_status);
                                bean.setFile_path(subject_name);

                                arrayList.add(bean);
                            }

                            // A new adapter is built over the refilled list on every load, and the
                            // dialog closes only after the rows are in place.
                            Studen_Adapter adapter = new Studen_Adapter(AddSyllabusActivity.this, arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Dialog.dismiss();


                        } else {
                            Dialog.dismiss();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddSyllabusActivity.this);
                            alertDialogBuilder.setMessage(message);
                            // This message dialog can be dismissed by back or an outside touch,
                            // and Ok cancels it as well.
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });


                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // Showing Alert Message
                            alertDialog.show();
                        }


                    } catch (Exception e) {
                        Dialog.dismiss();

                        e.printStackTrace();
                        Toast.makeText(AddSyllabusActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Dialog.dismiss();
                    Toast.makeText(AddSyllabusActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    /**
     * Loads the subjects of ClassId into the parallel subject ID and name lists with a placeholder
     * at index 0, then gives the subject spinner a new adapter over the names.
     */
    private class AlltDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(AddSyllabusActivity.this);

        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> postParam = new HashMap<String, String>();
            // Unlike the other requests in this class, this one sends no "service" key, only
            // classesID.
            postParam.put("classesID", ClassId);
            call = apiService.Getnotebooksubject(postParam);

            return null;
        }

        protected void onPostExecute(Void unused) {
            // The dialog is dismissed here, before the call is enqueued, so it is visible only
            // while the call object is built and not while the request is in flight.
            Dialog.dismiss();
            // Both lists are emptied before the request. A non-"true" status, a null subject_list
            // or an error leaves them empty without giving the spinner a new adapter.
            arraysubjectname.clear();
            arraysubjectid.clear();

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    try {
                        String result = response.body().string();
                        System.out.println("Marklist: " + result);


                        JSONObject jsonobj = new JSONObject(result);
                        Content = jsonobj.getString("status");
                        String message = jsonobj.getString("message");

                        if (Content.equalsIgnoreCase("true")) {

                            String subjectlist = jsonobj.getString("subject_list");
                            // getString returns "null" for a JSON null, and in that case nothing
                            // is added to either list, not even the placeholder.
                            if(!subjectlist.equalsIgnoreCase("null")) {
                                subjectlist = subjectlist.substring(subjectlist.indexOf("["));
                                JSONArray jarray = new JSONArray(subjectlist);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonsubobj = jarray.getJSONObject(i);

                                    String subjectID = jsonsubobj.getString("subjectID");
                                    String subject_name = jsonsubobj.getString("subject_name");

                                    arraysubjectname.add(subject_name);
                                    arraysubjectid.add(subjectID);


                                }
                                // The placeholder is inserted at index 0 of both lists after the
                                // loop. Every server entry therefore moves up by one, and the two
                                // lists stay aligned.
                                arraysubjectid.add(0,"Select Subject");
                                arraysubjectname.add(0,"Select Subject");
                                // Setting this adapter makes the spinner report position 0, which
                                // runs the placeholder branch of the subject listener and resets
                                // the chapter and lesson spinners.
                                adapter = new CustomSpinner(AddSyllabusActivity.this, R.layout.spinneritem, arraysubjectname);
                                selectSubject1.setAdapter(adapter);
                                if (subjectUpdate != null) {
                                    // getPosition searches the displayed names, so subjectUpdate
                                    // is matched against subject names and not against IDs.
                                    int spinnerPosition = adapter.getPosition(subjectUpdate);
                                    selectSubject1.setSelection(spinnerPosition);

                                }
                            }
                        }
                    } catch (Exception e) {
                        Dialog.dismiss();

                        e.printStackTrace();
                        Toast.makeText(AddSyllabusActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // A network failure leaves the subject spinner unchanged and shows the error.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(AddSyllabusActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    /**
     * Loads the chapters of the selected subject from the "data" array, where each entry has an id
     * and a Name, and rebuilds the chapter spinner with a placeholder first.
     */
    private class AllChapterList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(AddSyllabusActivity.this);

        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("service", "chapterlist");
            postParam.put("classesID", ClassId);
            postParam.put("subjectID", SubjectName);
            call = apiService.GetChapterList(postParam);

            return null;
        }

        protected void onPostExecute(Void unused) {
            // As in the subject loader, the dialog closes before the request is enqueued.
            Dialog.dismiss();
            arrayChapterId.clear();
            arrayChapterName.clear();


            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    try {
                        String result = response.body().string();
                        System.out.println("Marklist: " + result);


                        JSONObject jsonobj = new JSONObject(result);
                        Content = jsonobj.getString("status");
                        String message = jsonobj.getString("message");

                        if (Content.equalsIgnoreCase("true")) {

                            String subjectlist = jsonobj.getString("data");
                            // When "data" is a JSON null, the lists stay empty and the chapter
                            // spinner keeps its previous adapter.
                            if(!subjectlist.equalsIgnoreCase("null")) {
                                subjectlist = subjectlist.substring(subjectlist.indexOf("["));
                                JSONArray jarray = new JSONArray(subjectlist);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonsubobj = jarray.getJSONObject(i);

                                    String subjectID = jsonsubobj.getString("id");
                                    String subject_name = jsonsubobj.getString("Name");

                                    arrayChapterId.add(subjectID);
                                    arrayChapterName.add(subject_name);


                                }
                                // The placeholder at index 0 of both lists keeps the IDs aligned
                                // with the displayed names, so arrayChapterId.get(position) in the
                                // chapter listener returns the right chapter.
                                arrayChapterId.add(0,"Select Chapter");
                                arrayChapterName.add(0,"Select Chapter");
                                // The new adapter makes the chapter spinner report position 0, so
                                // the chapter listener's placeholder branch clears any topics from
                                // an earlier chapter.
                                adapter = new CustomSpinner(AddSyllabusActivity.this, R.layout.spinneritem, arrayChapterName);
                                spinnerChapter.setAdapter(adapter);

                            }
                        }
                    } catch (Exception e) {
                        Dialog.dismiss();

                        e.printStackTrace();
                        Toast.makeText(AddSyllabusActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog was already dismissed in onPostExecute, so a failure only needs
                    // the toast.
                    Toast.makeText(AddSyllabusActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    /**
     * Loads the lessons of the selected subject and chapter from the "data" array, where each
     * entry has an id and a Name, and fills the lesson spinner with a placeholder first.
     */
    private class AllLessionList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(AddSyllabusActivity.this);

        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("service", "lessionlist");
            postParam.put("classesID", ClassId);
            postParam.put("subjectID", SubjectName);
            // Chapter must already hold a chapter ID here; while the chapter placeholder is
            // selected it is "".
            postParam.put("chapterID", Chapter);
            call = apiService.GetLessionList(postParam);

            return null;
        }

        protected void onPostExecute(Void unused) {
            // The dialog closes before the request is enqueued, and both lesson lists are emptied
            // before any response arrives.
            Dialog.dismiss();
            arrayLessionId.clear();
            arrayLessionName.clear();


            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    try {
                        String result = response.body().string();
                        System.out.println("Marklist: " + result);


                        JSONObject jsonobj = new JSONObject(result);
                        Content = jsonobj.getString("status");
                        String message = jsonobj.getString("message");

                        if (Content.equalsIgnoreCase("true")) {

                            String subjectlist = jsonobj.getString("data");
                            if(!subjectlist.equalsIgnoreCase("null")) {
                                subjectlist = subjectlist.substring(subjectlist.indexOf("["));
                                JSONArray jarray = new JSONArray(subjectlist);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonsubobj = jarray.getJSONObject(i);

                                    String subjectID = jsonsubobj.getString("id");
                                    String subject_name = jsonsubobj.getString("Name");

                                    arrayLessionId.add(subjectID);
                                    arrayLessionName.add(subject_name);


                                }
                                // As with subjects and chapters, index 0 of both lists holds the
                                // placeholder, so the lesson IDs stay aligned with the names the
                                // spinner shows.
                                arrayLessionId.add(0,"Select Lession");
                                arrayLessionName.add(0,"Select Lession");
                                adapter = new CustomSpinner(AddSyllabusActivity.this, R.layout.spinneritem, arrayLessionName);
                                spinnerLession.setAdapter(adapter);

                            }
                        }
                    } catch (Exception e) {
                        Dialog.dismiss();

                        e.printStackTrace();
                        Toast.makeText(AddSyllabusActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog was already dismissed in onPostExecute, so only the error toast
                    // is needed here.
                    Toast.makeText(AddSyllabusActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

}
