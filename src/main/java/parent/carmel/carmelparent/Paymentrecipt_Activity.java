/*
 * Shows one payment receipt as HTML in a WebView and lets the user print it. The launching intent
 * supplies InvoiceID and PaymentID. When a network is active, onCreate runs
 * StudendDetailsServiceTask, which posts them as JSON to invoice.php off the main thread and then
 * loads the returned "invoice" HTML on the main thread. The print button hands whatever the
 * WebView currently holds to the Android print framework as an A5 job. AllClassDetailsList follows
 * the same request-then-parse pattern against student.php, using the session's userid, to fill the
 * student spinner.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

import utility.ServiceUtility;

public class Paymentrecipt_Activity extends AppCompatActivity {
    private LinearLayout backpress,  home;
    private Spinner studentSpinner;
    WebView web;
    /**
     * mimeType and encoding are passed to loadDataWithBaseURL when the receipt HTML is shown.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private ProgressDialog pdialog;
    /**
     * These are parallel lists: index i of the ids belongs to index i of the names shown in the
     * spinner.
     */
    private ArrayList<String>arrayStudentID, arrayStudentName;
    String UserID;
    UserSessionManager session;
    String attachedImageUrl,fileName,fileName1,Url;
    Button btnprint;
    String InvoiceID,PaymentID,StudentId;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.invoice);
        this.backpress = ((LinearLayout)findViewById(R.id.back_view));
        this.studentSpinner = ((Spinner)findViewById(R.id.spinner_sectionhome1));
        this.home = ((LinearLayout)findViewById(R.id.home_view));
        this.pdialog = new ProgressDialog(this);
        this.web = ((WebView)findViewById(R.id.webViewmarksheet));
        this.web.getSettings().setJavaScriptEnabled(true);
        this.arrayStudentID = new ArrayList();
        this.arrayStudentName = new ArrayList();
        this.session = new UserSessionManager(getApplicationContext());
        // UserID is read from the stored session and is sent only in AllClassDetailsList's
        // request.
        this.UserID = this.session.getUserDetails().get("userid");
        btnprint=findViewById(R.id.btn_print);
        Url = getIntent().getStringExtra("Url");
        // A missing extra gives null here, and JSONObject.put with a null value leaves that key
        // out of the request body.
        InvoiceID = getIntent().getStringExtra("InvoiceID");
        PaymentID = getIntent().getStringExtra("PaymentID");

        // Setting the smallest initial scale together with overview mode and a wide viewport opens
        // the receipt zoomed out to its full width, and built-in zoom lets the user enlarge it.
        this.web.setInitialScale(1);
        this.web.getSettings().setJavaScriptEnabled(true);
        this.web.getSettings().setLoadWithOverviewMode(true);
        this.web.getSettings().setUseWideViewPort(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);


        // A null active network means no request is sent, and the WebView stays empty, so printing
        // would produce a blank page.
        if (((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }else{
            new StudendDetailsServiceTask().execute();

        }

        this.btnprint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                createWebPagePrint(web);
            }
        });
        this.backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        this.home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Paymentrecipt_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void createWebPagePrint(WebView webView) {
        // The random suffix gives repeated print jobs different names, such as
        // "Payment_details_482113".
        String randomSuffix = String.valueOf(ServiceUtility.randInt(0, 9999999));
        PrintManager printManager = (PrintManager)getSystemService(PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = "Payment_details_" + randomSuffix;
        // print only queues the job and returns. The checks below read its state at that instant,
        // so a toast appears only if the job has already completed or failed by then.
        PrintJob printJob = printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A5).build());
        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(), "print done", Toast.LENGTH_LONG).show();
            return;
        }

        if (printJob.isFailed()) {
            Toast.makeText(getApplicationContext(), "not print", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the parent's students and fills studentSpinner. A progress dialog covers the request
     * from onPreExecute until onPostExecute.
     */
    private class AllClassDetailsList
            extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Paymentrecipt_Activity.this);
        String role = null;

        protected void onPreExecute() {
            this.Dialog.setMessage("Please Wait..");
            this.Dialog.show();
        }

        /**
         * Posts {"service":"student","userid":UserID} as the raw body. Protocol and IO failures
         * are kept in Error for onPostExecute to report on the main thread, while a JSONException
         * is only printed.
         */
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WebService.baseUrl + "/parent/student.php?");
                JSONObject request = new JSONObject();
                request.put("service", "student");
                request.put("userid", UserID);
                httpPost.setEntity(new StringEntity(request.toString()));
                HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
                if (httpEntity != null) {
                    this.Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                this.Error = e.getMessage();

            } catch (IOException e) {
                this.Error = e.getMessage();

            } catch (JSONException e) {

                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismissing the dialog first ensures it closes on both the error path and the success
         * path.
         */
        protected void onPostExecute(Void result) {
            this.Dialog.dismiss();
            if (this.Error != null) {
                Toast.makeText(Paymentrecipt_Activity.this, "Error : " + this.Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The response may carry leading text before the JSON array
                    String json = this.Content.substring(this.Content.indexOf("["));
                    // If Content is null or holds no "[", the substring call above throws, and the
                    // catch below swallows it, leaving the spinner empty.
                    JSONArray students = new JSONArray(json);
                    for (int i = 0; i < students.length(); i++) {
                        JSONObject student = students.getJSONObject(i);
                        String studentId = student.getString("studentID");
                        String studentName = student.getString("student_name");
                        // Ids and names are appended in pairs, so spinner position i matches
                        // arrayStudentID index i.
                        arrayStudentID.add(studentId);
                        arrayStudentName.add(studentName);
                    }
                    // The adapter receives only the names; a selected position maps back to an id
                    // through arrayStudentID.
                    CustomSpinner spinnerAdapter = new CustomSpinner(Paymentrecipt_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(spinnerAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Fetches the receipt for InvoiceID and PaymentID and renders it. It uses the same dialog,
     * error and parsing steps as AllClassDetailsList.
     */
    private class StudendDetailsServiceTask
            extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Paymentrecipt_Activity.this);
        String role = null;

        protected void onPreExecute() {
            this.Dialog.setMessage("Please Wait..");
            this.Dialog.show();
        }

        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WebService.baseUrl + "/parent/invoice.php");
                JSONObject request = new JSONObject();
                // The body sent is {"service":"recepit_view","invoiceID":...,"paymentID":...},
                // with the service value spelled exactly as the request needs it.
                request.put("service", "recepit_view");
                request.put("invoiceID", InvoiceID);
                request.put("paymentID", PaymentID);

                httpPost.setEntity(new StringEntity(request.toString()));
                HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
                if (httpEntity != null) {
                    this.Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                this.Error = e.getMessage();

            } catch (IOException e) {
                this.Error = e.getMessage();

            } catch (JSONException e) {

                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            this.Dialog.dismiss();
            if (this.Error != null) {
                Toast.makeText(Paymentrecipt_Activity.this, "Error : " + this.Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The response may carry leading text before the JSON array
                    String json = this.Content.substring(this.Content.indexOf("["));

                    JSONArray receipts = new JSONArray(json);
                    for (int i = 0; i < receipts.length(); i++) {
                        JSONObject receipt = receipts.getJSONObject(i);
                        // The status value is discarded, but getString throws if the key is
                        // absent, which ends the loop through the catch before that element's
                        // invoice is loaded.
                        receipt.getString("status");
                        // Carriage returns, line feeds and tabs are removed from the HTML before
                        // it is loaded.
                        String invoiceHtml = receipt.getString("invoice").replace("\r", "").replace("\n", "").replace("\t", "".replace("//","").replace("\\",""));

                        // Each element overwrites the WebView's content, so with several receipts
                        // the last one is what stays on screen and gets printed.
                        web.loadDataWithBaseURL("", invoiceHtml, mimeType, encoding, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
