/*
 * Lets a logged-in parent pick one of their students in a spinner and see that student's class
 * test results in a list. onCreateView reads the user id from UserSessionManager and, if a network
 * exists, AllClassDetailsList fetches the students and fills the parallel id and name lists behind
 * the spinner. Each selection the spinner reports, including the initial one after its adapter is
 * set, stores the chosen id in StudentId and starts StudendDetailsServiceTask. That task posts the
 * id, clears testList, keeps only entries whose status is "true" and shows them through
 * Studen_Adapter. StudentId and testList are the state shared between the listener and the tasks.
 */
package Fragment;

import Adapter.CustomSpinner;

import Model.ClasstestBean;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import parent.carmel.carmelparent.R;

import util.UserSessionManager;
import util.WebService;

public class Marksheet_Fragment extends Fragment {

    private ListView listviewEvent;
    private LinearLayout home,backpress;
    private Spinner studentSpinner;
    private ProgressDialog pdialog;
    UserSessionManager session;
    /**
     * Index-aligned with arrayStudentName: entry i of each list belongs to the same student.
     */
    private ArrayList<String> arrayStudentID;
    String UserID;
    private ArrayList<String> arrayStudentName;
    /**
     * StudentId is written by the spinner listener on the main thread and read by the result task
     * before any request for that student is made.
     */
    String attachedImageUrl,StudentId,fileName,fileName1,finalmarksheet;
    /**
     * Cleared and refilled on each result, and shared by reference with every Studen_Adapter built
     * on it.
     */
    private ArrayList<ClasstestBean> testList;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private Studen_Adapter Adapter;

    public static Marksheet_Fragment newInstance() {
        Marksheet_Fragment fragment = new Marksheet_Fragment();
        return fragment;
    }

    public Marksheet_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.marksheet, container, false);

        backpress=(LinearLayout)view.findViewById(R.id.back_view);
        studentSpinner=(Spinner)view.findViewById(R.id.spinner_sectionhome1);
        home=(LinearLayout)view.findViewById(R.id.home_view);
        listviewEvent = (ListView) view.findViewById(R.id.listView_media);

        pdialog = new ProgressDialog(getActivity());
        arrayStudentID = new ArrayList<>();
        arrayStudentName = new ArrayList<>();
        // Get User details if logged in
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // Null when the session holds no "userid"; JSONObject.put with a null value removes the
        // key, so the student request then goes out without it.
        UserID = user.get("userid");
        testList = new ArrayList<ClasstestBean>();

        ConnectivityManager connect = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo net = connect.getActiveNetworkInfo();
        if (net == null) {
            Toast.makeText(getActivity(),
                    "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // The test request is not started here; it waits for the spinner, which only gets
            // items once this task succeeds.
            new AllClassDetailsList().execute();
        }

        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // arrayStudentID and arrayStudentName are filled together in the same order. The
                // spinner position therefore picks the id of the name shown.
                StudentId=arrayStudentID.get(position);

                // Connectivity is checked again on every selection, and each selection starts a
                // fresh request for the chosen student.
                ConnectivityManager connect = (ConnectivityManager) getActivity()
                        .getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo net = connect.getActiveNetworkInfo();
                if (net == null) {
                    Toast.makeText(getActivity(),
                            "Please Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();
                } else {
                    new StudendDetailsServiceTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Loads the user's students and fills the spinner, which in turn drives the first test request
     * through the selection listener.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Content;
        private String Error = null;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            // Call post to API
            try {
                HttpClient Client = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(URL);
                JSONObject json = new JSONObject();
                // Sends {"service":"student","userid":...} as the body of a POST to the student
                // endpoint.
                json.put("service", "student");
                json.put("userid", UserID);
                StringEntity stringEntity = new StringEntity(json.toString());
                httppost.setEntity(stringEntity);

                HttpResponse httpResponse = Client.execute(httppost);

                HttpEntity httpEntity = httpResponse.getEntity();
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

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // Drops the result once the fragment has no activity, since the spinner adapter needs
            // a context.
            if (getActivity() == null) {
                return;
            }

            if (Error != null) {
                Toast.makeText(getActivity(),
                        "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Skip anything the server sends before the JSON array
                    Content = Content.substring(Content.indexOf("["));
                    JSONArray jArray = new JSONArray(Content);
                    // Both keys are read before either list is appended, so a missing key throws
                    // before the lists can fall out of step.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String stid = jObject.getString("studentID");
                        String stname = jObject.getString("student_name");

                        arrayStudentID.add(stid);
                        arrayStudentName.add(stname);
                    }
                    // The spinner shows names; positions map back to ids through arrayStudentID.
                    CustomSpinner studentAdapter = new CustomSpinner(getActivity(), R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(studentAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so clearing testList and calling notifyDataSetChanged
     * empties the shown rows.
     */
    public class Studen_Adapter extends BaseAdapter {
        ArrayList<ClasstestBean> arrayList;
        private Context mContext;

        public Studen_Adapter(Context context,
                              ArrayList<ClasstestBean> arrayList) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row only when none is recycled and caches its five TextViews in the
            // holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.resultitem, null);
                holder.date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.subject = (TextView) convertView.findViewById(R.id.txt_marksheet);
                holder.mark = (TextView) convertView.findViewById(R.id.txt_mark);
                holder.maxmark = (TextView) convertView.findViewById(R.id.txt_maxmark);
                holder.txtChapter=convertView.findViewById(R.id.txt_chapter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The bean fields are reused: message holds the test date, examID the subject, exam
            // the mark, schedule the maximum mark.
            holder.date.setText(arrayList.get(position).getMessage());
            holder.subject.setText(arrayList.get(position).getExamID());
            holder.mark.setText(arrayList.get(position).getExam());
            holder.maxmark.setText(arrayList.get(position).getSchedule());
            holder.txtChapter.setText(arrayList.get(position).getChapter());

            return convertView;
        }

        public class ViewHolder {

            TextView date, subject, mark, maxmark,txtChapter;
        }
    }

    /**
     * Fetches the test sheet for StudentId and replaces the shown results with the entries the
     * server marks as valid.
     */
    private class StudendDetailsServiceTask extends
            AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Content;
        private String Error = null;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {


                HttpClient Client = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/testsheet.php";
                HttpPost httppost = new HttpPost(URL);
                JSONObject json = new JSONObject();
                // Body is {"service":"testsheet","studentID":...} with the id of the student
                // selected when this task was started.
                json.put("service", "testsheet");
                json.put("studentID",StudentId);
                StringEntity stringEntity = new StringEntity(json.toString());
                httppost.setEntity(stringEntity);

                HttpResponse httpResponse = Client.execute(httppost);

                HttpEntity httpEntity = httpResponse.getEntity();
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

        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Cleared before the error check, so a failed request leaves an empty list instead of
            // the previous student's results; the notify keeps any existing adapter in step with
            // the emptied list.
            testList.clear();
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }

            if (Error != null) {
                Toast.makeText(getActivity(),
                        "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {
                try {

                    // Anything before the first "[" is dropped; for example "ok[{...}]" becomes
                    // "[{...}]". A body without "[" makes substring throw into the catch.
                    Content = Content.substring(Content.indexOf("["));
                    JSONArray jArray = new JSONArray(Content);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String status = jObject.getString("status");


                        // Only status "true", in any letter case, adds a row; other entries are
                        // skipped without reading their other keys, so they need not carry them.
                        if(status.equalsIgnoreCase("true"))
                        {
                            String date = jObject.getString("TestDate");
                            String subject = jObject.getString("Subject");
                            String maxmark = jObject.getString("Maxmark");
                            String mark = jObject.getString("Mark");
                            String chapter=jObject.getString("Chapter");

                            ClasstestBean bean = new ClasstestBean();
                            bean.setStatus(status);
                            bean.setMessage(date);
                            bean.setExamID(subject);
                            bean.setSchedule(maxmark);
                            bean.setExam(mark);
                            bean.setChapter(chapter);

                            testList.add(bean);
                        }

                    }

                    // A new adapter is built on each successful parse, bound to the same testList.
                    Adapter = new Studen_Adapter(getActivity(), testList);
                    listviewEvent.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
