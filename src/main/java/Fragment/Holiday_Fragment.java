/*
 * Fetches the school's holiday list from the server and shows it in a ListView. onCreateView
 * checks for an active network and, if there is one, starts EventandHolidayDetailsServiceTask;
 * otherwise it only shows a toast and the list stays empty. The task posts a JSON request off the
 * main thread, then on the main thread parses the returned array into EventAndHoliday_Bean rows in
 * holidayList and binds them through Studen_Adapter. Transport errors and parse errors both end in
 * a toast.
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

public class Holiday_Fragment extends Fragment {

    /**
     * Created only after a response has been parsed, so it stays null while the list is empty or
     * loading.
     */
    private Studen_Adapter Adapter;
    private ListView listviewEvent;
    /**
     * A new list is made on each onCreateView, so a recreated view starts empty until its own
     * request returns.
     */
    private ArrayList<EventAndHoliday_Bean> holidayList;
    ArrayList<EventAndHoliday_Bean> datalist;
    DataHelper db;

    public static Holiday_Fragment newInstance() {
        Holiday_Fragment fragment = new Holiday_Fragment();
        return fragment;
    }

    public Holiday_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.eventandholiday, container, false);

        listviewEvent = (ListView) view.findViewById(R.id.listView_event);

        holidayList = new ArrayList<EventAndHoliday_Bean>();

        // Only a null active network is treated as offline; a non-null NetworkInfo lets the
        // request start whether or not it is connected.
        ConnectivityManager connect = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo net = connect.getActiveNetworkInfo();
        if (net == null) {
            Toast.makeText(getActivity(),
                    "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // AsyncTask runs doInBackground on a worker thread and onPreExecute/onPostExecute on
            // the main thread; no arguments are passed.
            new EventandHolidayDetailsServiceTask().execute();
        }

        return view;
    }

    /**
     * Keeps the caller's list by reference, so rows added to holidayList later show up through
     * this adapter.
     */
    public class Studen_Adapter extends BaseAdapter {
        ArrayList<EventAndHoliday_Bean> arrayList;
        private Context mContext;

        public Studen_Adapter(Context context,
                              ArrayList<EventAndHoliday_Bean> arrayList) {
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
            // The row id is just the list index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row view is inflated only when the ListView has none to recycle; the holder stored
            // with setTag lets recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.eventholidayitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
                holder.from = (TextView) convertView.findViewById(R.id.txt_eventfrom);
                holder.to = convertView.findViewById(R.id.tx_eventTo);
                holder.attachment = convertView.findViewById(R.id.txt_eventattachment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(arrayList.get(position).getTitle());
            holder.from.setText(arrayList.get(position).getFromDate());
            holder.to.setText(arrayList.get(position).getToDate());
            // The bean's details text is shown in the view named attachment.
            holder.attachment.setText(arrayList.get(position).getDetails());

            return convertView;
        }

        public class ViewHolder {
            TextView from,title,to,attachment;
        }
    }

    /**
     * Posts the holiday request, keeps the raw body in Content or a transport error message in
     * Error, and builds the list from them in onPostExecute.
     */
    private class EventandHolidayDetailsServiceTask extends
            AsyncTask<String, Void, Void> {

        /**
         * Built when the task is constructed, which happens in onCreateView while the fragment has
         * an activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Content;
        /**
         * Set only by the two transport catches; a JSONException while building the request leaves
         * both Error and Content null.
         */
        private String Error = null;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {


                HttpClient Client = new DefaultHttpClient();
                String URL = WebService.baseUrl + "/parent/event.php";
                HttpPost httppost = new HttpPost(URL);
                JSONObject json = new JSONObject();
                // The request body is the JSON text {"service":"allholiday"}.
                json.put("service", "allholiday");
                StringEntity stringEntity = new StringEntity(json.toString());
                httppost.setEntity(stringEntity);

                HttpResponse httpResponse = Client.execute(httppost);

                HttpEntity httpEntity = httpResponse.getEntity();
                // With no entity, Content stays null and the parse in onPostExecute fails into its
                // catch.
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

            // Dismissed before the activity check so the dialog never stays up when the fragment
            // has been detached.
            Dialog.dismiss();
            // Toasts and the adapter need an attached activity, so a result arriving after detach
            // is dropped.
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
                    // With no "[" in the body, indexOf gives -1 and substring throws, which the
                    // catch below reports as a toast.
                    JSONArray jArray = new JSONArray(Content);
                    // Every element must carry fdate, tdate, title and details; a missing key
                    // throws, leaving the rows already added in holidayList but no adapter set.
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObject = jArray.getJSONObject(i);
                        String from = jObject.getString("fdate");
                        String to=jObject.getString("tdate");
                        String title=jObject.getString("title");
                        String detail=jObject.getString("details");

                        EventAndHoliday_Bean bean = new EventAndHoliday_Bean();
                        bean.setToDate(to);
                        bean.setFromDate(from);
                        bean.setTitle(title);
                        bean.setDetails(detail);

                        holidayList.add(bean);
                    }

                    // The adapter holds holidayList itself, not a copy.
                    Adapter = new Studen_Adapter(getActivity(), holidayList);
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
