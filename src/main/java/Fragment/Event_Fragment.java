/*
 * Shows a list of events fetched from the server. onCreateView creates an empty eventList and
 * starts EventandHolidayDetailsServiceTask only when the system reports an active network;
 * otherwise a toast appears and the list never gets an adapter. The task posts a JSON request off
 * the main thread and keeps the raw reply in its Content field. Back on the main thread it parses
 * the reply's JSON array into beans, appends them to eventList and attaches a Studen_Adapter over
 * that same list, which binds each bean to one row of four text views.
 */
package Fragment;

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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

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

import util.WebService;

public class Event_Fragment extends Fragment {
    private ListView listviewEvent;
    private Studen_Adapter Adapter;
    /**
     * Created fresh in each onCreateView and filled only by the task's onPostExecute. The adapter
     * reads it by reference, not as a copy.
     */
    private ArrayList<EventAndHoliday_Bean> eventList;
    ArrayList<EventAndHoliday_Bean> datalist;
    DataHelper db;

    public static Event_Fragment newInstance() {
        Event_Fragment fragment = new Event_Fragment();
        return fragment;
    }

    public Event_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eventandholiday, container, false);
        listviewEvent = (ListView) rootView.findViewById(R.id.listView_event);
        eventList = new ArrayList<EventAndHoliday_Bean>();


        // getActiveNetworkInfo returns null when no network is active. A non-null result is enough
        // to start the request even if that network cannot reach the server; a failed connection
        // then comes back as an IOException message in the task.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // An AsyncTask can run only once, so each request needs a new instance. Building it
            // here, while the fragment is attached, also gives its ProgressDialog field a live
            // activity.
            new EventandHolidayDetailsServiceTask().execute();
        }

        return rootView;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so getCount() and getView()
     * always read the current eventList.
     */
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
            // A row view is inflated only when the ListView has no recycled one to offer. A
            // recycled view carries its ViewHolder in its tag, so the four findViewById lookups
            // happen once per row view, not once per bind.
            if (convertView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.eventholidayitem, null);

                holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
                holder.from = (TextView) convertView.findViewById(R.id.txt_eventfrom);
                holder.to = (TextView) convertView.findViewById(R.id.tx_eventTo);
                holder.attachment = (TextView) convertView.findViewById(R.id.txt_eventattachment);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, because a recycled view still shows the text of the
            // row it last held.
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
        /**
         * Built when the task object is constructed, so getActivity() is read on the main thread
         * at that moment, not when the task runs.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        /**
         * Set only when the HTTP call itself fails. The parse step in onPostExecute runs only
         * while it stays null.
         */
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
                String urlString = WebService.baseUrl + "/parent/event.php";
                HttpPost httpPost;
                httpPost = new HttpPost(urlString);
                JSONObject jsonObject2 = new JSONObject();

                jsonObject2.put("service", "allevent");

                StringEntity stringEntity2 = new StringEntity(jsonObject2.toString());

                httpPost.setEntity(stringEntity2);

                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();

                // With no entity, Content stays null. Parsing in onPostExecute then throws, the
                // catch there shows it as an error, and no rows are shown.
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

            // The dialog is dismissed before the detach check, so it never outlives the request.
            // Once the fragment is detached, the result is dropped without touching any view.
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

                    // Parsing starts at the first "[", so any text before the array is skipped.
                    // For a reply of ok[{...}], indexOf gives 2 and the parser sees [{...}]. With
                    // no "[" at all, indexOf gives -1, substring throws, and the catch below shows
                    // that as an error toast.
                    s = Content.substring(Content.indexOf("["));
                    JSONObject jsonObject;

                    JSONArray jsonArray = new JSONArray(s);

                    // getJSONObject and getString throw on a missing or wrongly typed entry, which
                    // stops the loop. Beans added before it stay in eventList, but the adapter
                    // below is never attached, so nothing is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);
                        String fromDate = jsonObject.getString("fdate");
                        String toDate = jsonObject.getString("tdate");
                        String title = jsonObject.getString("title");
                        String details = jsonObject.getString("details");


                        EventAndHoliday_Bean event = new EventAndHoliday_Bean();
                        event.setToDate(toDate);
                        event.setFromDate(fromDate);
                        event.setTitle(title);
                        event.setDetails(details);
                        eventList.add(event);

                    }

                    Adapter = new Studen_Adapter(getActivity(), eventList);
                    listviewEvent.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error : " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }

    }
}
