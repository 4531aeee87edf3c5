/*
 * Loads the signed-in parent's children into a picker. For the picked child it loads and lists the
 * payments the server marks as done, and tapping a payment opens its receipt. One ServiceTask
 * class serves both requests, and its second argument, the service name, decides on return whether
 * the reply's array fills the picker or the payment list. The picker's selection listener chains
 * the two requests: filling the picker selects a child, and that starts the payment request. The
 * child lists, the chosen child id and the payment list are fields shared by the listeners, the
 * task and the adapter.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.PaymentHistory_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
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

/**
 * Payment tab of Payment_Activity: pick a child, see the child's payments (invoice.php
 * "payment_history"); a row opens its receipt in Paymentrecipt_Activity.
 */
public class PaymentHistory_fragment extends Fragment {
    ListView historylist;
    private Spinner spinnerStudent;
    String UserID, StudentId;
    /**
     * arrayStudentID and arrayStudentName are filled in step, so one picker position names the
     * same child in both. They are only appended to, never cleared.
     */
    private ArrayList<String> arrayStudentID = new ArrayList<String>();
    private ArrayList<String> arrayStudentName = new ArrayList<String>();
    /**
     * Holds the payments on show. History_Adapter wraps this same list, so a row position is also
     * an index into it.
     */
    private ArrayList<PaymentHistory_Bean> arrayList = new ArrayList<PaymentHistory_Bean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paymenthistory, container, false);
        spinnerStudent = (Spinner) view.findViewById(R.id.spinner_history);
        historylist = (ListView) view.findViewById(R.id.paymenthistorylist);
        // The parent's id from the stored session. It is null if no one is signed in, and is then
        // sent as it is.
        UserID = new UserSessionManager(getActivity()).getUserDetails().get("userid");

        // With no active network only a toast is shown. The picker stays empty, so no payment
        // request is ever made.
        if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new ServiceTask().execute("/parent/student.php?", "student", "userid", UserID);
        }

        spinnerStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picker's adapter was built from arrayStudentName, which is filled in the
                // same order as arrayStudentID, so position picks the matching id.
                StudentId = arrayStudentID.get(position);
                // Every selection starts a fresh payment request for that child. This includes the
                // first one, which the picker makes once its adapter is set.
                new ServiceTask().execute("/parent/invoice.php", "payment_history", "studentID", StudentId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Paymentrecipt_Activity.class);
                // The row position matches arrayList because the list's adapter wraps that list,
                // so the receipt screen gets the right invoice and payment ids.
                intent.putExtra("InvoiceID", arrayList.get(position).getInvoiceID());
                intent.putExtra("PaymentID", arrayList.get(position).getPaymentID());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Posts {"service": args[1], args[2]: args[3]} to the path args[0]; the reply's array fills the
     * child picker ("student") or the payment list.
     */
    private class ServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is built when the task is constructed, so a ServiceTask must be created while
         * the fragment is attached to its activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Service, Content;
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... args) {
            // Kept so that onPostExecute knows which reply it is parsing.
            Service = args[1];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WebService.baseUrl + args[0]);
                JSONObject jsonObj_ = new JSONObject();
                jsonObj_.put("service", args[1]);
                // For example, args ("/parent/invoice.php", "payment_history", "studentID", "42")
                // post {"service":"payment_history","studentID":"42"} to baseUrl +
                // "/parent/invoice.php".
                jsonObj_.put(args[2], args[3]);
                httppost.setEntity(new StringEntity(jsonObj_.toString()));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                // Only network failures set Error. A JSONException here is just printed and
                // Content stays null, so the parsing in onPostExecute then throws and is caught.
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Parsing starts at the first '[', so any text before the array is skipped. A
                // reply without one, or no reply at all, throws into the catch below and leaves
                // the screen as it was.
                JSONArray jsonArray = new JSONArray(Content.substring(Content.indexOf("[")));
                if (Service.equals("student")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrayStudentID.add(jsonArray.getJSONObject(i).getString("studentID"));
                        arrayStudentName.add(jsonArray.getJSONObject(i).getString("student_name"));
                    }
                    // Setting the adapter lets the picker select its first child, which fires
                    // onItemSelected and loads that child's payments.
                    spinnerStudent.setAdapter(new CustomSpinner(getActivity(), R.layout.spinneritem, arrayStudentName));
                    return;
                }
                // Cleared first, so a newly picked child's payments replace the last child's
                // instead of adding to them.
                arrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject JO = jsonArray.getJSONObject(i);
                    // Only rows whose status equals "true", in any case, are listed. For example,
                    // rows with status "TRUE" and "false" give one payment.
                    if (JO.getString("status").equalsIgnoreCase("true")) {
                        PaymentHistory_Bean bean = new PaymentHistory_Bean();
                        bean.setPaymentID(JO.getString("paymentID"));
                        bean.setInvoiceID(JO.getString("invoiceID"));
                        bean.setFeeGroup(JO.getString("FeeGroup"));
                        bean.setPaymentDate(JO.getString("payment_date"));
                        bean.setAmount(JO.getString("amount"));
                        bean.setPaymentMode(JO.getString("payment_mode"));
                        arrayList.add(bean);
                    }
                }
                // A new adapter is set on each reply, over the same refilled list.
                historylist.setAdapter(new History_Adapter(getActivity(), arrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class History_Adapter extends ArrayAdapter<PaymentHistory_Bean> {

        public History_Adapter(Context c, ArrayList<PaymentHistory_Bean> list) {
            super(c, R.layout.paymenthistoryitem, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.paymenthistoryitem, parent, false);
            }
            PaymentHistory_Bean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.st_paymentfee)).setText(bean.getFeeGroup() + " (invoice " + bean.getInvoiceID() + ")");
            ((TextView) convertView.findViewById(R.id.st_paymentdetails)).setText("Receipt " + bean.getPaymentID()
                    + ", " + bean.getPaymentDate() + ", " + bean.getAmount() + " paid by " + bean.getPaymentMode());
            return convertView;
        }
    }
}
