/*
 * Lists the study material of one subject and shows a chosen item's details in a dialog. listCall
 * and open override hooks of E_Content_Activity that supply the list request and handle a chosen
 * row. open stores the item id in MaterialId and starts MaterialDetailTask. The task builds the
 * detail call on a background thread and sends it asynchronously from onPostExecute. A successful
 * reply fills an AlertDialog whose Open button hands the item's file_path to any app that can view
 * it.
 */
package parent.carmel.carmelparent;

import Model.EcontenutBean;

import Retrofit.ApiClient;
import Retrofit.ApiInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The study material of one subject (extra SubjectID) for the class chosen in the e-library,
 * through ApiInterface.GetStudyMaterial, in the list screen of E_Content_Activity; a row shows
 * its detail from getStudyMaterialDetails, with a button that opens its file.
 */
public class ListStudyMaterialActivity extends E_Content_Activity {
    /**
     * Set by open just before the task starts, then read on the task's background thread.
     */
    String MaterialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("Study Material");
    }

    @Override
    protected Call<ResponseBody> listCall(ApiInterface apiService) {
        // ClassId is inherited from E_Content_Activity; SubjectID comes from this screen's intent
        // and is null when that extra is missing.
        Map<String, String> map = new HashMap<>();
        map.put("service", "study_material_list");
        map.put("classesID", ClassId);
        map.put("subjectID", getIntent().getStringExtra("SubjectID"));
        return apiService.GetStudyMaterial(map);
    }

    @Override
    protected void open(EcontenutBean bean) {
        MaterialId = bean.getId();
        new MaterialDetailTask().execute();
    }

    // The subject screen closed itself when it opened this one.
    @Override
    protected Class<?> backScreen() {
        return StudymaterialClass_Activity.class;
    }

    private class MaterialDetailTask extends AsyncTask<String, Void, Void> {
        Call<ResponseBody> call;

        /**
         * Only builds the call; nothing is sent until onPostExecute enqueues it, and Retrofit then
         * runs the callbacks on the main thread.
         */
        protected Void doInBackground(String... urls) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("service", "study_material_detail");
            map.put("id", MaterialId);
            call = apiService.getStudyMaterialDetails(map);
            return null;
        }

        protected void onPostExecute(Void result) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // body() is null for a non-success reply; the resulting exception is
                        // caught and only logged, so neither dialog nor toast appears.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            String data = jsonObject.getString("data");
                            // data holds a JSON array as text and is read from its first '['; only
                            // the first object is shown, e.g. "[{…},{…}]" shows the first one.
                            final JSONObject detail = new JSONArray(data.substring(data.indexOf("["))).getJSONObject(0);
                            new AlertDialog.Builder(ListStudyMaterialActivity.this)
                                    .setTitle(detail.getString("content_desc"))
                                    .setMessage("Subject: " + detail.getString("subject_name") + "\n\n"
                                            + detail.getString("details") + "\n\nFile: " + detail.getString("upload_file")
                                            + "\nDate: " + detail.getString("created_date"))
                                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // optString yields an empty string when file_path is
                                            // absent instead of throwing, unlike the getString
                                            // calls above, which abort the dialog when their key
                                            // is missing.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.optString("file_path"))));
                                        }
                                    })
                                    .setNegativeButton("Ok", null)
                                    .show();
                        } else {
                            // A status other than "true" shows the server's message text.
                            Toast.makeText(ListStudyMaterialActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when the request fails or no reply can be read.
                    Toast.makeText(ListStudyMaterialActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
