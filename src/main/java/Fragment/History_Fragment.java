/*
 * Shows the library history of one of the logged-in user's students, chosen from a spinner.
 * onCreateView reads "userid" from UserSessionManager and, when a network is active, runs
 * AllStudentDetailsList. That task fetches the user's students and fills two index-aligned lists
 * of ids and names behind the spinner. Picking a spinner item stores that student's id in
 * studentId and runs EventandHolidayDetailsServiceTask, which posts the id to the library service,
 * clears bookList, refills it from the reply and attaches a new Studen_Adapter. Book records reuse
 * EventAndHoliday_Bean, with issue and due dates in the from and to fields and the author in
 * details.
 */
package Fragment;

import Adapter.CustomSpinner;

import DataBase.DataHelper;

import Model.EventAndHoliday_Bean;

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

public class History_Fragment extends Fragment {
    private ListView listviewBooks;
    private Studen_Adapter Adapter;
    /**
     * Created once per view. Every history load clears and refills this same list, and each
     * adapter built over it reads it by reference.
     */
    private ArrayList<EventAndHoliday_Bean> bookList;
    Spinner studentSpinner;
    /**
     * Filled in step by AllStudentDetailsList, so entry i of both lists describes the same
     * student. That alignment is what lets a spinner position be used as an index into
     * arrayStudentID.
     */
    private ArrayList<String> arrayStudentID, arrayStudentName;
    private UserSessionManager session;
    /**
     * Userid comes from the session. studentId is written by the spinner listener just before each
     * history task starts, and that task reads it in the background.
     */
    String Userid, studentId;
    ArrayList<EventAndHoliday_Bean> datalist;
    DataHelper db;

    public static History_Fragment newInstance() {
        History_Fragment fragment = new History_Fragment();
        return fragment;
    }

    public History_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.currentfragment, container, false);
        listviewBooks = (ListView) rootView.findViewById(R.id.listView_event);
        bookList = new ArrayList<EventAndHoliday_Bean>();
        studentSpinner = (Spinner) rootView.findViewById(R.id.spinner_sectionhome);
        arrayStudentName = new ArrayList<String>();
        arrayStudentID = new ArrayList<String>();

        session = new UserSessionManager(getActivity());

        HashMap<String, String> user = session.getUserDetails();


        // If the session map has no "userid", Userid is null, and JSONObject.put with a null value
        // leaves the key out of the student request.
        Userid = user.get("userid");


        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // Only the student list is requested here. History loading starts solely from the
            // spinner listener below, once a student item is selected.
            new AllStudentDetailsList().execute();
        }

        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2 is the selected position. It indexes arrayStudentID, which lines up with
                // the names the spinner adapter was built from.
                studentId = arrayStudentID.get(arg2);


                // The network is checked again on every selection, since it may have dropped since
                // the view was created.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Each selection starts its own task. If two overlap, their onPostExecute
                    // calls run one after another on the main thread, and each one clears and
                    // refills bookList, so the task that finishes last decides what is shown.
                    new EventandHolidayDetailsServiceTask().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        return rootView;
    }

    private class AllStudentDetailsList extends
            AsyncTask<String, Void, Void> {
        /**
         * Built at construction, while onCreateView still has the attached activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        private String Error = null;
        private String Content;

        @Override
        protected void onPreExecute() {
            // Show a loading dialog while the task runs
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String urlString = WebService.baseUrl + "/parent/student.php?";
                HttpPost httpPost;
                httpPost = new HttpPost(urlString);
                JSONObject jsonObject2 = new JSONObject();

                jsonObject2.put("service", "student");
                jsonObject2.put("userid", Userid);

                StringEntity stringEntity2 = new StringEntity(jsonObject2.toString());

                httpPost.setEntity(stringEntity2);

                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();

                // With no entity, Content stays null. The parse below then throws, and its catch
                // only prints the trace, leaving the spinner empty with no message.
                if (httpEntity != null) {

                    Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }

            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {
                String s = null;
                try {

                    // Text before the first "[" is dropped. With no "[" at all, substring(-1)
                    // throws and the failure is only printed.
                    s = Content.substring(Content.indexOf("["));
                    System.out.println("studentlist" + s);
                    JSONObject jsonObject;

                    JSONArray jsonArray = new JSONArray(s);


                    // An entry missing either key throws before its id or name is added, so the
                    // two lists always stay the same length. Earlier entries remain, but the
                    // spinner adapter is never set.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("studentID");
                        String name = jsonObject.getString("student_name");


                        arrayStudentID.add(id);
                        arrayStudentName.add(name);


                    }

                    // Setting the adapter gives the spinner its items. With an empty list the
                    // spinner has nothing to select, so no history request follows.
                    CustomSpinner adapter1 = new CustomSpinner(getActivity(), R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter1);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }

    }

    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<EventAndHoliday_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<EventAndHoliday_Bean> arrayList) {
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

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only without a recycled view. The ViewHolder in the tag saves the
            // four lookups on reuse.
            if (convertView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.libarayitem, null);

                holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
                holder.from = (TextView) convertView.findViewById(R.id.txt_eventfrom);
                holder.to = (TextView) convertView.findViewById(R.id.tx_eventTo);
                holder.attachment = (TextView) convertView.findViewById(R.id.txt_eventattachment);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These views show book, issue_date, due_date and author, in the order the history
            // task maps them into the bean.
            holder.title.setText(arrayList.get(position).getTitle());
            holder.from.setText(arrayList.get(position).getFromDate());
            holder.to.setText(arrayList.get(position).getToDate());
            holder.attachment.setText(arrayList.get(position).getDetails());
            return convertView;
        }

        public class ViewHolder {
            TextView title, from, to, attachment;

        }
    }

    private class EventandHolidayDetailsServiceTask extends
            AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        private String Error = null;
        private String Content;

        @Override
        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                String urlString = WebService.baseUrl + "/parent/library.php";
                HttpPost httpPost;
                httpPost = new HttpPost(urlString);
                JSONObject jsonObject2 = new JSONObject();

                // studentId is read here on the background thread, holding the value the listener
                // set before calling execute.
                jsonObject2.put("service", "history");
                jsonObject2.put("studentID", studentId);

                StringEntity stringEntity2 = new StringEntity(jsonObject2.toString());

                httpPost.setEntity(stringEntity2);

                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();

                // With no entity, Content stays null. Parsing in onPostExecute then throws, the
                // catch there absorbs it, and the list is left empty.
                if (httpEntity != null) {

                    Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Clearing before the error check means a failed load shows an empty list, not the
            // previous student's books. The old adapter still wraps bookList, so
            // notifyDataSetChanged makes the clear visible at once.
            bookList.clear();
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }

            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {
                String s = null;
                try {

                    // Parsing starts at the first "[". A reply with none throws here, and the
                    // catch below only prints it, leaving the list empty.
                    s = Content.substring(Content.indexOf("["));
                    JSONObject jsonObject;

                    JSONArray jsonArray = new JSONArray(s);

                    // The first entry lacking "issue_date", "due_date", "book" or "author" stops
                    // the loop. Books added before it stay in bookList, but no new adapter is set;
                    // an existing one has already been notified of the clear only.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);
                        String fromDate = jsonObject.getString("issue_date");
                        String toDate = jsonObject.getString("due_date");
                        String title = jsonObject.getString("book");
                        String details = jsonObject.getString("author");


                        EventAndHoliday_Bean book = new EventAndHoliday_Bean();
                        book.setToDate(toDate);
                        book.setFromDate(fromDate);
                        book.setTitle(title);
                        book.setDetails(details);
                        bookList.add(book);

                    }

                    // A new adapter is attached after every history load, over the same
                    // bookList field that the rows were added to.
                    Adapter = new Studen_Adapter(getActivity(), bookList);
                    listviewBooks.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

    }
}
