/*
 * Loads one invoice's HTML from the server and shows it in a zoomable WebView. onCreate reads the
 * invoice id and sets the WebView to start zoomed out on a wide viewport. It then starts
 * InvoiceViewServiceTask only when an active network exists. The task posts a JSON request on a
 * background thread and, on the main thread, cuts the JSON array out of the reply and loads its
 * HTML. Back closes the screen, and home opens Navigation_Drawar before closing it.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.WebService;

/**
 * Shows one invoice (intent extra "ID") as HTML from invoice.php "invoice_view" in a WebView, as
 * Paymentrecipt_Activity shows a receipt.
 */
public class Invoice_Activity extends AppCompatActivity {
    private LinearLayout backpress, home;
    WebView web;
    /**
     * Read from the "ID" extra in onCreate and sent by the background task as invoiceID.
     */
    String InvoiceID;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.invoiceview);
        this.backpress = ((LinearLayout) findViewById(R.id.back_view));
        this.home = ((LinearLayout) findViewById(R.id.home_view));
        this.web = ((WebView) findViewById(R.id.webViewinvoice));
        InvoiceID = getIntent().getStringExtra("ID");

        // Scale 1 together with overview mode and a wide viewport makes a wide invoice page fit
        // the screen width at first; the zoom controls let the parent enlarge it.
        this.web.setInitialScale(1);
        this.web.getSettings().setLoadWithOverviewMode(true);
        this.web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);

        // With no active network no request is sent and the WebView stays empty.
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new InvoiceViewServiceTask().execute();
        }

        this.backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        this.home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Invoice_Activity.this, Navigation_Drawar.class));
                finish();
            }
        });
    }

    /** Posts service "invoice_view" with the invoice id; loads the "invoice" HTML of the reply. */
    private class InvoiceViewServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Raw reply body; it stays null when the reply has no entity.
         */
        private String Content;
        /**
         * Set only from an IOException; a JSONException leaves it null, so onPostExecute still
         * goes on to parse.
         */
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Invoice_Activity.this);

        protected void onPreExecute() {
            this.Dialog.setMessage("Please Wait..");
            this.Dialog.show();
        }

        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WebService.baseUrl + "/parent/invoice.php");
                JSONObject request = new JSONObject();
                request.put("service", "invoice_view");
                request.put("invoiceID", InvoiceID);
                // The body is the JSON text itself, e.g.
                // {"service":"invoice_view","invoiceID":"12"}, sent as a plain string entity.
                httpPost.setEntity(new StringEntity(request.toString()));
                HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
                if (httpEntity != null) {
                    this.Content = EntityUtils.toString(httpEntity);
                }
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
                Toast.makeText(Invoice_Activity.this, "Error : " + this.Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Parsing starts at the first '[', so any text before the array is skipped; if
                    // Content is null or holds no '[', the exception is caught below and the view
                    // stays blank.
                    JSONArray invoices = new JSONArray(this.Content.substring(this.Content.indexOf("[")));
                    // Each element is loaded in turn into the same WebView, so when there are
                    // several, the last element's HTML is what remains shown.
                    for (int i = 0; i < invoices.length(); i++) {
                        String html = invoices.getJSONObject(i).getString("invoice");
                        // The HTML string is rendered as UTF-8 text/html with an empty base URL
                        // and empty history URL.
                        web.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
