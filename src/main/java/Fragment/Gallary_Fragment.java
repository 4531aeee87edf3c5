/*
 * Shows a grid of images listed by the server and opens a tapped image in FullImage_Activity.
 * onCreateView creates an empty mediaList, starts the fetch task only when a network is active,
 * and registers the click listener. The task posts a JSON request off the main thread. It then
 * parses the reply's JSON array into Media_Bean objects appended to mediaList and attaches a
 * Studen_Adapter over that list. The adapter has Picasso load each path into its cell, and the
 * click listener reads the same mediaList, so grid positions and list indices match.
 */
package Fragment;

import DataBase.DataHelper;

import Model.EventAndHoliday_Bean;
import Model.Media_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.File;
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

import parent.carmel.carmelparent.FullImage_Activity;
import parent.carmel.carmelparent.R;

import util.WebService;

public class Gallary_Fragment extends Fragment {
    private GridView gridGallery;
    private ProgressDialog pDialog;
    private Studen_Adapter Adapter;
    private ArrayList<Media_Bean> mediaList;
    ArrayList<EventAndHoliday_Bean> datalist;
    int id = 1;
    /**
     * Evaluated when the fragment object is constructed, from the external storage root plus
     * "/SchoolMedia/". File drops the trailing slash, so direct names the same directory as file2.
     */
    File file2 = new File(Environment.getExternalStorageDirectory() + "/SchoolMedia/");
    File direct = new File(file2 + "/");
    String fileName, fileName1, attachedImageUrl;
    int Pvalue;
    DataHelper db;
    public static final int progress_bar_type = 0;

    public static Gallary_Fragment newInstance() {
        Gallary_Fragment fragment = new Gallary_Fragment();
        return fragment;
    }

    public Gallary_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallary, container, false);
        gridGallery = (GridView) rootView.findViewById(R.id.gridView);
        mediaList = new ArrayList<Media_Bean>();


        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // A new task is needed per request because an AsyncTask runs only once. Its
            // ProgressDialog field is built now, from the attached activity.
            new EventandHolidayDetailsServiceTask().execute();
        }

        // Registered even when no request is started. In that case the grid has no adapter and no
        // cells, so no click can arrive.
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), FullImage_Activity.class);
                // The position indexes mediaList directly, because the adapter wraps that same
                // list in the same order. The extra key "full" carries the path string to the next
                // activity.
                i.putExtra("full", mediaList.get(position).getFile_path());
                startActivity(i);

            }
        });
        return rootView;
    }

    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<Media_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Media_Bean> arrayList) {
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
            // A cell view is inflated only when the grid has no recycled one. A recycled cell
            // brings its ViewHolder in its tag, so findViewById runs once per cell view.
            if (convertView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.gallaryitem, null);

                holder.image = (ImageView) convertView.findViewById(R.id.gallary_imageview);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Server paths may use backslashes; normalise them for the URL
            String imageUrl = arrayList.get(position).getFile_path();
            // For example, a path img\a.jpg becomes img/a.jpg. Only backslashes change, and the
            // rest of the path is left as the server sent it.
            String data = imageUrl.replace('\\', '/');
            // Picasso gets the fragment's activity, not mContext, as its context. The load runs
            // asynchronously and is tied to this ImageView, so a recycled cell takes the newly
            // requested image in place of the earlier request.
            Picasso.with(getActivity()).load(data).into(holder.image);

            return convertView;
        }

        public class ViewHolder {
            ImageView image;

        }
    }

    private class EventandHolidayDetailsServiceTask extends
            AsyncTask<String, Void, Void> {
        /**
         * Built when the task is constructed in onCreateView, where getActivity() still returns
         * the attached activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        /**
         * Set only on a failed HTTP call, and it skips parsing entirely. A JSONException from
         * building the request leaves it null.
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
                String urlString = WebService.baseUrl + "/parent/media.php";
                HttpPost httpPost;
                httpPost = new HttpPost(urlString);
                JSONObject jsonObject2 = new JSONObject();

                jsonObject2.put("service", "gallery");

                StringEntity stringEntity2 = new StringEntity(jsonObject2.toString());

                httpPost.setEntity(stringEntity2);

                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();

                // With no entity, Content stays null. Parsing in onPostExecute then throws, the
                // catch there shows it as an error, and the grid stays empty.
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

            // The dialog is dismissed first, so it closes even when the fragment has already
            // detached. After detachment the result is dropped without touching the grid.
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

                    // Everything before the first "[" is skipped: for a reply of x[{...}], indexOf
                    // gives 1. With no "[", indexOf gives -1, substring throws, and the catch
                    // turns that into an error toast.
                    s = Content.substring(Content.indexOf("["));
                    JSONObject jsonObject;

                    JSONArray jsonArray = new JSONArray(s);

                    // Each entry needs both "mediaID" and "file_path". The first bad entry throws
                    // out of the loop, leaving earlier beans in mediaList but no adapter on the
                    // grid.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);
                        String mediaID = jsonObject.getString("mediaID");
                        String file_path = jsonObject.getString("file_path");


                        Media_Bean media = new Media_Bean();
                        media.setMediaID(mediaID);
                        media.setFile_path(file_path);
                        mediaList.add(media);

                    }

                    // The adapter is attached once, after every bean is added, so the grid draws
                    // the full list in one pass.
                    Adapter = new Studen_Adapter(getActivity(), mediaList);
                    gridGallery.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error : " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }

    }

}
