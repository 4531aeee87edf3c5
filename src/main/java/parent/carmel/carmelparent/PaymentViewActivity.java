/*
 * Runs a card payment for the order described by the intent's extras and shows the page that
 * reports its result. A background task makes three form posts on one HTTP client. First it
 * fetches an RSA public key for the access code and order id, and encrypts the amount and currency
 * with that key. Next it sends the encrypted value with the order details to the server's
 * transaction page, and then it fetches the redirect page for the order. onPostExecute shows that
 * page in the web view and sets a status line from words found in it.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import util.WebService;

/**
 * The payment kit's web view screen: gets the order's RSA key from "rsa_key_url", encrypts
 * "amount=..&currency=.." with it, posts the order to the gateway's transaction page, then shows
 * the page "redirect_url" (the response handler) gives for the order and the status it reports.
 */
public class PaymentViewActivity extends AppCompatActivity {
    private LinearLayout backpress, home;
    WebView web;
    TextView txtStatus;
    /**
     * Holds the extras the task reads: access_code, order_id, rsa_key_url, amount, currency,
     * merchant_id, redirect_url and cancel_url.
     */
    Intent mainIntent;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paymentview);
        this.backpress = ((LinearLayout) findViewById(R.id.back_view));
        this.home = ((LinearLayout) findViewById(R.id.home_view));
        this.web = ((WebView) findViewById(R.id.webViewpayment));
        this.txtStatus = ((TextView) findViewById(R.id.txt_paymentstatus));
        mainIntent = getIntent();
        new RenderView().execute();

        this.backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a new Payment_Activity rather than going back to an earlier one, then
                // closes this screen.
                startActivity(new Intent(PaymentViewActivity.this, Payment_Activity.class));
                finish();
            }
        });
        this.home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(PaymentViewActivity.this, Navigation_Drawar.class));
                finish();
            }
        });
    }

    private class RenderView extends AsyncTask<Void, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(PaymentViewActivity.this);
        private String Content;
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        /** Posts the fields (name, value, ...) as a form and returns the reply's text. */
        private String post(HttpClient client, String url, String... fields) throws Exception {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The fields must come in name, value pairs. An odd count reads past the end of the
            // array and throws, and doInBackground reports that as the error.
            for (int i = 0; i < fields.length; i += 2) {
                params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // The whole reply body is read into a string. The HTTP status is not checked, so an
            // error page is returned like any other.
            return EntityUtils.toString(client.execute(httpPost).getEntity());
        }

        protected Void doInBackground(Void... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                String accessCode = mainIntent.getStringExtra("access_code");
                String orderId = mainIntent.getStringExtra("order_id");
                String key = post(client, mainIntent.getStringExtra("rsa_key_url"),
                        "access_code", accessCode, "order_id", orderId).trim();
                PublicKey publicKey = KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // With PKCS#1 padding the plaintext may be at most the key's byte length minus 11,
                // for example 245 bytes for a 2048-bit key, and this string must fit within that.
                String vEncVal = "amount=" + mainIntent.getStringExtra("amount") + "&currency=" + mainIntent.getStringExtra("currency");
                // NO_WRAP keeps the base64 text on one line, so the form field holds no line
                // breaks.
                String encVal = Base64.encodeToString(cipher.doFinal(vEncVal.getBytes("UTF-8")), Base64.NO_WRAP);

                // The transaction page's reply is not read; only whether this post throws matters.
                post(client, WebService.baseUrl + "/services/ccpayment/transaction.php",
                        "access_code", accessCode, "merchant_id", mainIntent.getStringExtra("merchant_id"),
                        "order_id", orderId, "redirect_url", mainIntent.getStringExtra("redirect_url"),
                        "cancel_url", mainIntent.getStringExtra("cancel_url"), "enc_val", encVal);
                // The gateway sends the payer back to redirect_url, whose page reports the order's status.
                Content = post(client, mainIntent.getStringExtra("redirect_url"), "order_id", orderId);
            } catch (Exception e) {
                // toString includes the exception's class name as well as its message, so the
                // toast names the kind of failure.
                Error = e.toString();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                txtStatus.setText("Status Not Known!");
                Toast.makeText(PaymentViewActivity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
                return;
            }
            // The redirect URL serves as the base, so relative links and images in the page
            // resolve against it.
            web.loadDataWithBaseURL(mainIntent.getStringExtra("redirect_url"), Content, "text/html", "UTF-8", null);
            // "Failure" is tested first, so a page holding both "Failure" and "Success" shows as
            // declined. All the tests are case-sensitive.
            if (Content.contains("Failure")) {
                txtStatus.setText("Transaction Declined! The payment was not completed.");
            } else if (Content.contains("Success")) {
                txtStatus.setText("Transaction Successful!");
            } else if (Content.contains("Aborted")) {
                txtStatus.setText("Transaction Cancelled! The payment was not completed.");
            } else {
                txtStatus.setText("Status Not Known!");
            }
        }
    }
}
