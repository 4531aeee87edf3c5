/*
 * Requests the school's media list when the view is created and a network is active, and shows
 * each item as a row of title, date and details. The request is built in MediaList.doInBackground
 * and sent by enqueue in onPostExecute; the reply's data array becomes EventAndHoliday_Bean
 * objects in mediaList, shown through EventList_Adapter.
 */
package Fragment;

import Adapter.EventList_Adapter;

import Model.EventAndHoliday_Bean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import parent.carmel.carmelparent.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The media tab of Media_Activity: the school's media (GetMedia) with title, details and date.
 */
public class Media_Fragment extends Fragment {
    private ListView listviewMedia;
    private ArrayList<EventAndHoliday_Bean> mediaList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eventandholiday, container, false);
        listviewMedia = (ListView) rootView.findViewById(R.id.listView_event);
        // A fresh list each time the view is created, so rows of an earlier view are not repeated.
        mediaList = new ArrayList<>();

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network only a toast shows and nothing is requested.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new MediaList().execute();
        }
        return rootView;
    }

    private class MediaList extends AsyncTask<String, Void, Void> {
        /**
         * Built from getActivity() when the task object is created, so the fragment must be
         * attached then.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            // The request carries only the service name, with no child or class.
            map.put("service", "medialist");
            call = apiService.GetMedia(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closed as soon as the call is queued, before the reply arrives.
            Dialog.dismiss();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // On a status other than true nothing is listed and no message is shown.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // The event bean carries a media item: title, date, details.
                                EventAndHoliday_Bean bean = new EventAndHoliday_Bean();
                                bean.setTitle(item.getString("title"));
                                // The date goes into fromDate, which EventList_Adapter shows in
                                // txt_eventfrom; no to date is set.
                                bean.setFromDate(item.getString("date"));
                                bean.setDetails(item.getString("details"));
                                mediaList.add(bean);
                            }
                            listviewMedia.setAdapter(new EventList_Adapter(getActivity(), R.layout.newsitem, mediaList));
                        }
                    } catch (Exception e) {
                        // A null body or a missing title, date or details key stops the parse
                        // here, and no adapter is set.
                        e.printStackTrace();
                    }
                }

                // Failures show nothing and are not retried.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }
}
