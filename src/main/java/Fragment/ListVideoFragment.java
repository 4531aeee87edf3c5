/*
 * Reads the class and section saved in the "LSM" preferences, requests that class's videos and
 * shows each as a row of lesson, subject with chapter, and date. Every key in EXTRAS is copied
 * from the JSON into a row map and later from the tapped row into the intent, so that one array
 * keeps list and player in step. The request is built in VideoListTask.doInBackground and sent by
 * enqueue in onPostExecute.
 */
package Fragment;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import parent.carmel.carmelparent.R;
import parent.carmel.carmelparent.YoutubePlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The video lessons of the child chosen in the e-library (class and section from the "LSM"
 * preferences) through ApiInterface.videoList. A row opens YoutubePlayer with the extras it reads
 * and closes the list; the player's back opens the list again.
 */
public class ListVideoFragment extends Fragment {
    // The fields of a video row, passed on to YoutubePlayer as extras of the same names.
    private static final String[] EXTRAS = {"subject", "chapter", "lesson", "description", "date", "vediourl"};
    private ListView listView;
    /**
     * Filled by the response callback and read by position in the click listener; the
     * SimpleAdapter is built over this same list.
     */
    private ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    String ClassId, SectionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listvideo, container, false);
        listView = (ListView) view.findViewById(R.id.listView_lms);
        SharedPreferences sharedPreferencesLSM = getActivity().getSharedPreferences("LSM", Context.MODE_PRIVATE);
        ClassId = sharedPreferencesLSM.getString("ClassID", "");
        // Missing keys give empty strings, which are still sent as classesID and sectionID.
        SectionId = sharedPreferencesLSM.getString("SectionID", "");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), YoutubePlayer.class);
                for (String key : EXTRAS) {
                    // position indexes videoList directly because the SimpleAdapter shows that
                    // list in the same order.
                    intent.putExtra(key, videoList.get(position).get(key));
                }
                startActivity(intent);
                getActivity().finish();
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network nothing is requested and the list stays empty.
        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new VideoListTask().execute();
        }
        return view;
    }

    private class VideoListTask extends AsyncTask<String, Void, Void> {
        /**
         * Built from getActivity() when the task object is created, so the fragment must be
         * attached at that point.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            // Touches outside do not close the dialog; the back key still can, since cancelable is
            // left at its default.
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "SearchList");
            map.put("classesID", ClassId);
            map.put("sectionID", SectionId);
            call = apiService.videoList(map);
            return null;
        }

        protected void onPostExecute(Void result) {
            // Closed as soon as the call is queued; the reply arrives later in onResponse.
            Dialog.dismiss();
            // Emptied before the new request so rows from an earlier load are not kept.
            videoList.clear();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            String data = jsonObject.getString("data");
                            // data is read as a string and cut at its first '['; if data is itself
                            // a JSON array its string form starts with '[' and is kept whole.
                            JSONArray jsonArray = new JSONArray(data.substring(data.indexOf("[")));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject video = jsonArray.getJSONObject(i);
                                HashMap<String, String> row = new HashMap<>();
                                for (String key : EXTRAS) {
                                    // getString throws if any of the six keys is missing, which
                                    // sends the whole reply to the catch with no adapter set.
                                    row.put(key, video.getString(key));
                                }
                                // Joins two fields for the middle line, e.g. subject "Maths" and
                                // chapter "Fractions" give "Maths - Fractions".
                                row.put("about", row.get("subject") + " - " + row.get("chapter"));
                                videoList.add(row);
                            }
                            // Keys map to views by order: lesson to txt_title, about to
                            // txt_description, date to txt_date.
                            listView.setAdapter(new SimpleAdapter(getActivity(), videoList, R.layout.lmsitem,
                                    new String[] {"lesson", "about", "date"},
                                    new int[] {R.id.txt_title, R.id.txt_description, R.id.txt_date}));
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Every transport failure shows the same connectivity message.
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
