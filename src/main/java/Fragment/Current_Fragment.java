/*
 * Loads the parent's children into a spinner, then loads and lists the books now issued to
 * whichever child is selected. StudentList fetches the children with a plain HTTP POST of a JSON
 * body; CurrentBooks builds a Retrofit call and enqueues it in its onPostExecute. The steps share
 * fields: StudentList fills the id and name lists at the same indexes, and the spinner listener
 * turns the picked position into studentId before CurrentBooks reads it.
 */
package Fragment;

import Adapter.CustomSpinner;
import Adapter.EventList_Adapter;

import Model.EventAndHoliday_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parent.carmel.carmelparent.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.UserSessionManager;
import util.WebService;

/**
 * The current tab of Libarary_Activity: pick a child, see the books issued to it now
 * (GetCurrent), in the layouts History_Fragment uses.
 */
public class Current_Fragment extends Fragment {
    private ListView listviewBooks;
    private Spinner studentSpinner;
    private ArrayList<EventAndHoliday_Bean> bookList;
    /**
     * Parallel lists: the name at index i is shown in the spinner, and the id at the same index is
     * what is sent for that child.
     */
    private ArrayList<String> arrayStudentID, arrayStudentName;
    String Userid, studentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.currentfragment, container, false);
        listviewBooks = (ListView) rootView.findViewById(R.id.listView_event);
        studentSpinner = (Spinner) rootView.findViewById(R.id.spinner_sectionhome);
        bookList = new ArrayList<>();
        arrayStudentID = new ArrayList<>();
        arrayStudentName = new ArrayList<>();
        // The logged-in parent's id from the session, sent as userid to student.php.
        Userid = new UserSessionManager(getActivity()).getUserDetails().get("userid");

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network only a toast shows; the children are not loaded, so the spinner
        // stays empty and no books are ever requested.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new StudentList().execute();
        }

        // Setting an adapter makes the spinner report its first position, so the first child's
        // books load without a tap; each later selection starts a new CurrentBooks task.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                studentId = arrayStudentID.get(arg2);
                new CurrentBooks().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return rootView;
    }

    /** The parent's children for the picker, as History_Fragment loads them (student.php). */
    private class StudentList extends AsyncTask<String, Void, Void> {
        /**
         * Content holds the raw reply text; Error holds the message of a failed request and is
         * checked first in onPostExecute.
         */
        private String Content, Error;

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                HttpPost httpPost = new HttpPost(WebService.baseUrl + "/parent/student.php?");
                JSONObject json = new JSONObject();
                json.put("service", "student");
                json.put("userid", Userid);
                // The body is the JSON text itself, e.g. {"service":"student","userid":"12"} for a
                // parent with id 12.
                httpPost.setEntity(new StringEntity(json.toString()));
                HttpEntity entity = new DefaultHttpClient().execute(httpPost).getEntity();
                // With no entity Content stays null; onPostExecute then throws on it, and its
                // catch leaves the spinner without an adapter.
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

        @Override
        protected void onPostExecute(Void unused) {
            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Parsing starts at the first '[' so any text before the array is skipped; with no
                // '[' indexOf gives -1, substring throws and the catch leaves the spinner empty.
                JSONArray jsonArray = new JSONArray(Content.substring(Content.indexOf("[")));
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayStudentID.add(jsonArray.getJSONObject(i).getString("studentID"));
                    arrayStudentName.add(jsonArray.getJSONObject(i).getString("student_name"));
                }
                // The adapter is set only after both lists are full, and this is what triggers the
                // first selection and book load.
                studentSpinner.setAdapter(new CustomSpinner(getActivity(), R.layout.spinneritem, arrayStudentName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The selected child's books now issued; the list holds only this reply's rows. */
    private class CurrentBooks extends AsyncTask<String, Void, Void> {
        Call<ResponseBody> call;

        /**
         * Runs off the main thread but only builds the call; the request itself is sent in
         * onPostExecute.
         */
        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "librarycurrent");
            map.put("studentID", studentId);
            call = apiService.GetCurrent(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // enqueue sends the request on Retrofit's own thread and delivers onResponse or
            // onFailure on the main thread, so the callbacks may touch views and show toasts.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Cleared before the status check, so a reply whose status is not true
                        // leaves an empty list rather than the previous child's books.
                        bookList.clear();
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // As in History_Fragment: book as title, author as details, issue and due dates as from and to.
                                EventAndHoliday_Bean bean = new EventAndHoliday_Bean();
                                bean.setTitle(item.getString("book"));
                                bean.setDetails(item.getString("author"));
                                bean.setFromDate(item.getString("issue_date"));
                                bean.setToDate(item.getString("due_date"));
                                bookList.add(bean);
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is set in both branches, replacing the rows shown for any
                        // earlier child.
                        listviewBooks.setAdapter(new EventList_Adapter(getActivity(), R.layout.libarayitem, bookList));
                    } catch (Exception e) {
                        // A parse error, including a null body on an HTTP error status, is only
                        // printed, and no adapter is set for this reply.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getActivity(), "Error : " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
