/*
 * Reads class and section ids and a heading from the "LSM" preferences. EcontentListTask then
 * builds the list call through listCall off the main thread and enqueues it. The reply's data
 * array is parsed into EcontenutBean rows shown by Econtent_Adapter, and a tap hands the row to
 * open. listCall, open and backScreen are protected hooks: a subclass can change the request, the
 * tap action and the back target, while loading and parsing stay here, so its call must answer
 * with the same fields.
 */
package parent.carmel.carmelparent;

import Adapter.Econtent_Adapter;

import Model.EcontenutBean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

/**
 * The e-content of the child chosen in the e-library (class and section from the "LSM"
 * preferences) through ApiInterface.EcontentList; a row opens its file. ListStudyMaterialActivity
 * is the same list of another call (listCall), row action (open) and back screen (backScreen).
 */
public class E_Content_Activity extends AppCompatActivity {
    private ListView listView;
    private ArrayList<EcontenutBean> arrayList;
    /**
     * Read once in onCreate and used by listCall; a key that was never stored gives an empty
     * string.
     */
    String ClassId, SectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmslist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
            }
        });
        toolbar.setTitle("");
        // Both titles are cleared so only the text set in R.id.title shows as the heading.
        getSupportActionBar().setTitle(null);
        ((TextView) findViewById(R.id.title)).setText("E-Content");

        SharedPreferences sharedPreferencesLSM = getSharedPreferences("LSM", MODE_PRIVATE);
        ClassId = sharedPreferencesLSM.getString("ClassID", "");
        SectionId = sharedPreferencesLSM.getString("SectionID", "");
        ((TextView) findViewById(R.id.txt_view)).setText(sharedPreferencesLSM.getString("SALL", ""));

        // Shared by the adapter and the click listener, so a row's position indexes this list.
        arrayList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView_lms);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(arrayList.get(position));
            }
        });

        // With no network the task never runs, and the list stays empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new EcontentListTask().execute();
        }
    }

    /** The list's call, built in the background: the class's e-content. */
    protected Call<ResponseBody> listCall(ApiInterface apiService) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "e_content_list");
        map.put("classesID", ClassId);
        map.put("sectionID", SectionId);
        return apiService.EcontentList(map);
    }

    /** A tapped row: its file opens. */
    protected void open(EcontenutBean bean) {
        // The row's file_path is parsed as a URI and handed to whatever installed app views it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getFile_path())));
    }

    /** The screen back opens: the dashboard, which closed itself when it opened this one. */
    protected Class<?> backScreen() {
        return ELibararyDashBoard_Activity.class;
    }

    @Override
    public void onBackPressed() {
        // Back opens the screen backScreen names and ends this one; super.onBackPressed runs after
        // finish.
        startActivity(new Intent(this, backScreen()));
        finish();
        super.onBackPressed();
    }

    private class EcontentListTask extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is dismissed right before enqueue, so it covers building the call, not
         * waiting for the reply.
         */
        private ProgressDialog Dialog = new ProgressDialog(E_Content_Activity.this);
        Call<ResponseBody> call;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            // Touches outside the dialog do not close it.
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            // listCall runs on the background thread; the version here only builds the call and
            // sends nothing.
            call = listCall(ApiClient.getClient().create(ApiInterface.class));
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // The list is cleared before the reply arrives, so rows from an earlier load are never
            // appended to.
            arrayList.clear();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            String data = jsonObject.getString("data");
                            // data is read as text and parsed from its first '[', so a prefix such
                            // as "x[{…}]" is skipped; text without '[' throws and is caught below.
                            JSONArray jsonArray = new JSONArray(data.substring(data.indexOf("[")));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject content = jsonArray.getJSONObject(i);
                                EcontenutBean bean = new EcontenutBean();
                                bean.setId(content.getString("id"));
                                bean.setContent_desc(content.getString("content_desc"));
                                bean.setCreated_date(content.getString("created_date"));
                                bean.setUpload_file(content.getString("upload_file"));
                                bean.setFile_path(content.getString("file_path"));
                                arrayList.add(bean);
                            }
                            // A new adapter is set for each reply over the refilled list.
                            listView.setAdapter(new Econtent_Adapter(E_Content_Activity.this, arrayList));
                        } else {
                            // A status other than true shows the server's message, and the list
                            // stays empty.
                            Toast.makeText(E_Content_Activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A null body from a non-success HTTP reply, or a row missing any of the
                        // five keys, ends here; rows added before the failing one are not shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Every transport failure is reported as a connection problem, whatever its
                    // cause.
                    Toast.makeText(E_Content_Activity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
