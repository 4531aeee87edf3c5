/*
 * Shows a parent's students and the selected student's invoices, and starts an online payment for
 * part or all of the outstanding balance. On creation the fragment runs AllClassDetailsList to
 * fill the student spinner. Picking a student runs StudendDetailsServiceTask, which rebuilds the
 * shared invoice list and the balance total in sum. The pay button checks the typed amount against
 * sum and then runs PaymentDetailsServiceTask, which saves the order on the server and opens
 * PaymentViewActivity. Each task posts a JSON body to WebService.baseUrl, reads the reply text in
 * the background, and parses the JSON array from the first '[' on the UI thread.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.InvoiceLsit_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

/**
 * Holds the screen state that the three AsyncTask inner classes and the adapter read and write, so
 * those classes must stay non-static inner classes of this fragment.
 */
public class InvoiceList_fragment extends Fragment {

    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    EditText editPayamount;
    /**
     * StudentId is set when a spinner item is chosen; OrderID and Amount are set by the pay button
     * just before PaymentDetailsServiceTask runs, which reads them from its background thread.
     */
    String StudentId, UserID, OrderID, InvoiceID, Amount;
    String attachedImageUrl;
    String fileName, fileName1;
    ListView invoicelist;
    Studen_Adapter Adapter;
    Button btn_Payment;
    TextView txtTotalAmount;
    UserSessionManager session;
    private ProgressDialog pdialog;
    private Spinner studentSpinner;
    private ArrayList<String> arrayStudentID;
    private ArrayList<String> arrayStudentName;
    /**
     * The same list object is handed to Studen_Adapter, so clearing or filling it here changes
     * what the ListView shows once the adapter is notified.
     */
    private ArrayList<InvoiceLsit_Bean> arrayList;
    private LinearLayout backpress;
    private LinearLayout home;


    /**
     * Whole-number total of balanceamount over the loaded invoices; it is reset to 0 at the start
     * of each invoice load, and the pay button refuses any payment while it is 0.
     */
    int sum = 0;

    public InvoiceList_fragment() {

    }

    public static InvoiceList_fragment newInstance() {
        InvoiceList_fragment fragment = new InvoiceList_fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoicelist, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though it contains the amount
        // EditText.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backpress = (LinearLayout) view.findViewById(R.id.back_view);
        studentSpinner = (Spinner) view.findViewById(R.id.spinner_sectionhome1);
        home = (LinearLayout) view.findViewById(R.id.home_view);
        invoicelist = (ListView) view.findViewById(R.id.invoicelist);
        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalamount);
        editPayamount = (EditText) view.findViewById(R.id.editPayamount);
        btn_Payment = (Button) view.findViewById(R.id.btn_payment);
        arrayStudentID = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        arrayList = new ArrayList<InvoiceLsit_Bean>();
        session = new UserSessionManager(getActivity());
        // The stored "userid" is sent as the userid field when the student list is requested.
        HashMap<String, String> user = session.getUserDetails();
        // UserIDlogin
        UserID = user.get("userid");
        ConnectivityManager manager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network skips the student request, so the spinner stays empty and no
        // invoices can load until the screen is opened again.
        if (info == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            AllClassDetailsList getstudent = new AllClassDetailsList();
            getstudent.execute();
        }

        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // arrayStudentID and arrayStudentName are filled in the same loop, so a spinner
                // position maps to the matching student id.
                StudentId = arrayStudentID.get(position);

                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Each selection starts a new invoice request; an earlier request can still be
                // running, and whichever finishes last sets the list.
                if (activeNetInfo != null) {
                    StudendDetailsServiceTask getlist = new StudendDetailsServiceTask();
                    getlist.execute();

                } else {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt rejects empty text, decimals such as 150.50 and anything that
                // is not a whole number, and those cases show the toast and stop here.
                int paymount;
                try {
                    paymount = Integer.parseInt(editPayamount.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Please enter valid amount", Toast.LENGTH_LONG).show();
                    return;
                }

                // sum is 0 when no invoices loaded, when the load failed or when all balances are
                // 0, and in that case no payment is started.
                if (sum > 0) {
                    // A payment equal to the total is allowed; with sum 300, typing 350 is refused
                    // and typing 300 or 120 goes on.
                    if (sum < paymount) {
                        Toast.makeText(getActivity(), "Amount can not more than payable amount!", Toast.LENGTH_LONG).show();
                    } else {
                        // A new order id is drawn on each press from ServiceUtility.randInt with
                        // bounds 0 and 9999999 and stored as text for the payment request and the
                        // intent.
                        Integer randomNum = ServiceUtility.randInt(0, 9999999);
                        OrderID = randomNum.toString();
                        Amount = String.valueOf(paymount);
                        ConnectivityManager connectivityManager = (ConnectivityManager)
                                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetInfo != null) {
                            PaymentDetailsServiceTask getlist = new PaymentDetailsServiceTask();
                            getlist.execute();

                        } else {
                            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                        }
                    }


                } else {
                    Toast.makeText(getActivity(), "Amount can not more than payable amount!", Toast.LENGTH_LONG).show();
                }


            }

        });


        return view;
    }

    /**
     * Saves a pending payment on the server, then opens the payment screen when the reply's status
     * is true, or shows the reply's message otherwise.
     */
    private class PaymentDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is built when the task object is created, so the task must be constructed
         * while the fragment is attached to an activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(
                getActivity());
        String role = null;
        private String Content;
        /**
         * Only network and protocol failures set Error; a JSONException is only printed and leaves
         * Error null.
         */
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Create Request to server and get response

                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/services/ccpayment/student_payment.php";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObj_ = new JSONObject();
                jsonObj_.put("service", "SavePaymentData");
                jsonObj_.put("studentID", StudentId);
                jsonObj_.put("order_id", OrderID);
                jsonObj_.put("amount", Amount);
                // The invoice id is sent as the fixed text "0", so the payment is recorded against
                // the student rather than a single invoice.
                jsonObj_.put("invoice_id", "0");
            // The JSON text is sent as the raw request body, not as form fields.
            httppost.setEntity(new StringEntity(jsonObj_.toString()));
            org.apache.http.HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // With no response entity, Content stays null; parsing it later throws and the catch
            // in onPostExecute swallows it.
            if (entity != null) {

                Content = EntityUtils.toString(entity);

            }

        } catch(
        ClientProtocolException e
        )

        {

            Error = e.getMessage();
        } catch(
        IOException e
        )

        {
            Error = e.getMessage();
        } catch(JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground and always dismisses the dialog first, whatever
     * the outcome.
     */
    protected void onPostExecute(Void unused) {

        // Close progress dialog
        Dialog.dismiss();
        if (Error != null) {

            Toast.makeText(
                    getActivity(),
                    "Error : " + Error, Toast.LENGTH_LONG).show();

        } else {
            try {


                String str = Content;
                // Drops any text the server prints before the first '['; if there is no '[',
                // indexOf gives -1, substring throws, and the catch below only prints it.
                String byebye = str.substring(str.indexOf("["));
                JSONArray jsonArray = new JSONArray(byebye);


                // Every element of the reply array is handled, so a reply with several true
                // entries would start the payment screen more than once.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("true")) {
                        // Passes the order, the amount, the student and the server's response,
                        // cancel and RSA key URLs to PaymentViewActivity, which needs them to
                        // build the payment request.
                        Intent i1 = new Intent(getActivity(), PaymentViewActivity.class);
                        i1.putExtra("access_code", "YOUR_ACCESS_CODE");
                        i1.putExtra("merchant_id", "YOUR_MERCHANT_ID");
                        i1.putExtra("order_id", OrderID);
                        i1.putExtra("currency", "INR");

                        // The amount is read again from the text field, which passed parseInt in
                        // the click handler, rather than from the Amount field.
                        i1.putExtra("amount", editPayamount.getText().toString());
                        i1.putExtra("redirect_url", WebService.baseUrl + "/services/ccpayment/ccavResponseHandler.php");
                        i1.putExtra("cancel_url", WebService.baseUrl + "/services/ccpayment/ccavResponseHandler.php");
                        i1.putExtra("rsa_key_url", WebService.baseUrl + "/services/ccpayment/GetRSA.php");
                        i1.putExtra("StudentID", StudentId);
                        i1.putExtra("InvoiceID", InvoiceID);
                        startActivity(i1);
                        // Closes the hosting activity after launching the payment screen, so going
                        // back does not return here.
                        getActivity().finish();

                    } else {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity());
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        alertDialogBuilder.create().dismiss();


                                    }

                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}

    /**
     * Loads the parent's students for UserID and fills the spinner with their names.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(
                getActivity());
        String role = null;
        private String Content;
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Create Request to server and get response

                HttpClient httpclient = new DefaultHttpClient();
                // The request goes to the student endpoint with a JSON body naming service
                // "student".
                String url = WebService.baseUrl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObj_ = new JSONObject();
                jsonObj_.put("service", "student");
                jsonObj_.put("userid", UserID);
                httppost.setEntity(new StringEntity(jsonObj_.toString()));
                org.apache.http.HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {

                    Content = EntityUtils.toString(entity);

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

        /**
         * On success, parsed students are appended to the id and name lists; on any failure the
         * lists stay as they were and the spinner stays empty.
         */
        protected void onPostExecute(Void unused) {

            // Close progress dialog
            Dialog.dismiss();
            if (Error != null) {

                Toast.makeText(
                        getActivity(),
                        "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {


                    String str = Content;
                    String byebye = str.substring(str.indexOf("["));

                    JSONArray jsonArray = new JSONArray(byebye);


                    // Each element needs both studentID and student_name; a missing key throws,
                    // ending the loop, and the spinner adapter is then not set at all.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                        String StudentId = JO.getString("studentID");
                        String Classname = JO.getString("student_name");

                        arrayStudentID.add(StudentId);
                        arrayStudentName.add(Classname);


                    }
                    // Setting an adapter with items normally makes the spinner select position 0,
                    // which fires onItemSelected and loads the first student's invoices without
                    // user action.
                    CustomSpinner adapter = new CustomSpinner(
                            getActivity(), R.layout.spinneritem,
                            arrayStudentName);
                    studentSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


    }

    /**
     * Fetches the invoice list for StudentId, rebuilds arrayList and sum, and shows the total in
     * both the label and the pay-amount field.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(
                getActivity());
        String role = null;
        private String Content;
        private String Error = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Create Request to server and get response

                HttpClient httpclient = new DefaultHttpClient();
                String url = WebService.baseUrl + "/parent/invoice.php";
                HttpPost httppost = new HttpPost(url);
                JSONObject jsonObj_ = new JSONObject();
                jsonObj_.put("service", "invoice_list");
                jsonObj_.put("studentID", StudentId);
                httppost.setEntity(new StringEntity(jsonObj_.toString()));
                org.apache.http.HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {

                    Content = EntityUtils.toString(entity);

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

            // The list and sum are cleared before the error check, so a failed request leaves an
            // empty list and a total of 0, which blocks payment.
            arrayList.clear();
            sum = 0;
            // Close progress dialog
            Dialog.dismiss();
            if (Error != null) {

                Toast.makeText(
                        getActivity(),
                        "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {


                    String str = Content;
                    // Same prefix trimming as the other tasks: the reply must contain a '[' for
                    // anything to load.
                    String byebye = str.substring(str.indexOf("["));
                    JSONArray jsonArray = new JSONArray(byebye);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                        String status = JO.getString("status");
                        // Only entries whose status is "true" (any letter case) are listed and
                        // added to the total; others are skipped.
                        if (status.equalsIgnoreCase("true")) {
                            String INVOICEID = JO.getString("invoiceId");
                            String InvoiceDate = JO.getString("invoice_date");
                            String DueDate = JO.getString("due_date");
                            String Amount = JO.getString("amount");
                            String Bamount = JO.getString("balanceamount");
                            String Pamount = JO.getString("paidamount");
                            String PaymentsStatus = JO.getString("payment_status");

                            String PaymentMonth = JO.getString("FeeGroup");
                            // A balanceamount that is not a number throws here, which ends the
                            // loop and skips the label and adapter updates below.
                            Double doubleBamount = Double.parseDouble(Bamount);
                            // The cast truncates the running total on each step: balances 100.5
                            // then 200.7 give (int)100.5 = 100, then (int)(100 + 200.7) = 300.
                            sum = (int) (sum + doubleBamount.doubleValue());
                            InvoiceLsit_Bean bean = new InvoiceLsit_Bean();
                            bean.setInvoiceId(INVOICEID);
                            bean.setInvoice_date(InvoiceDate);
                            bean.setDue_date(DueDate);
                            bean.setAmount(Amount);
                            bean.setBalanceamount(Bamount);
                            bean.setPaidamount(Pamount);
                            bean.setPaymentStatus(PaymentsStatus);
                            bean.setPaymentMonth(PaymentMonth);

                            arrayList.add(bean);
                        }

                    }
                    // The pay field starts at the full balance, so pressing pay without editing
                    // offers the whole outstanding amount.
                    txtTotalAmount.setText(String.valueOf(sum));
                    editPayamount.setText(String.valueOf(sum));
                    // A new adapter is made on each successful load; it wraps the same arrayList
                    // object rather than a copy.
                    Adapter = new Studen_Adapter(getActivity(), arrayList);
                    invoicelist.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // The shown adapter wraps arrayList, which changed above even when no new adapter was set.
            if (Adapter != null) Adapter.notifyDataSetChanged();


        }

    }

    //adapter
    public class Studen_Adapter extends BaseAdapter {

        /**
         * Adapter that draws each invoice row from the shared invoice list and opens the invoice
         * detail screen when a row's detail area is tapped.
         */
        private Context mContext;
        private ArrayList<InvoiceLsit_Bean> arrayList;

        /**
         * Keeps the given list by reference, so later changes to it show after
         * notifyDataSetChanged.
         */
        public Studen_Adapter(Context c, ArrayList<InvoiceLsit_Bean> sessionBeanArrayList) {
            mContext = c;
            arrayList = sessionBeanArrayList;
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
            // Row ids are just positions, so they change when the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated only when the ListView has none to recycle; its child
            // views are looked up once and kept in a ViewHolder tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.invoicelistitem, null);
                viewHolder.invoicedate = (TextView) convertView.findViewById(R.id.st_invoicedate);
                viewHolder.duedate = (TextView) convertView.findViewById(R.id.st_duedate);
                viewHolder.amount = (TextView) convertView.findViewById(R.id.st_amount);
                viewHolder.paidamount = (TextView) convertView.findViewById(R.id.st_paidamount);
                viewHolder.balanceamount = (TextView) convertView.findViewById(R.id.st_balancceamount);
                viewHolder.invoiceid = (TextView) convertView.findViewById(R.id.st_invoiceid);

                viewHolder.txtMonth = (TextView) convertView.findViewById(R.id.st_paidmonth);
                viewHolder.txtStaus = (TextView) convertView.findViewById(R.id.st_paidstatus);

                viewHolder.linearview = (LinearLayout) convertView.findViewById(R.id.linearviewdetals);
                convertView.setTag(viewHolder);

            }
            else {
                // A recycled row reuses the looked-up views from its tag, so every field below is
                // set again to overwrite the previous row's values.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.invoicedate.setText(arrayList.get(position).getInvoice_date());
            viewHolder.duedate.setText(arrayList.get(position).getDue_date());
            String amount = (arrayList.get(position).getAmount());
            viewHolder.amount.setText( amount);
            viewHolder.paidamount.setText(arrayList.get(position).getPaidamount());
            viewHolder.balanceamount.setText(arrayList.get(position).getBalanceamount());
            viewHolder.invoiceid.setText(arrayList.get(position).getInvoiceId());
            viewHolder.txtMonth.setText(arrayList.get(position).getPaymentMonth());
            // A status equal to "Not Paid", ignoring case, gets the first color; any other status
            // gets the second.
            if (arrayList.get(position).getPaymentStatus().equalsIgnoreCase("Not Paid"))
            {
                viewHolder.txtStaus.setText(arrayList.get(position).getPaymentStatus());
                viewHolder.txtStaus.setTextColor(Color.parseColor("#FF000C"));
            }else
            {
                viewHolder.txtStaus.setText(arrayList.get(position).getPaymentStatus());
                viewHolder.txtStaus.setTextColor(Color.parseColor("#004B15"));
            }
            // The listener is replaced on each bind so the captured position always matches the
            // row now shown; it passes that invoice's id as the "ID" extra.
            viewHolder.linearview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(getActivity(),Invoice_Activity.class);
                    intent.putExtra("ID",arrayList.get(position).getInvoiceId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip repeated findViewById calls.
         */
        public class ViewHolder {
            TextView invoicedate;
            TextView amount;
            TextView duedate;
            TextView invoiceid;
            TextView paidamount;
            TextView balanceamount;
            TextView txtMonth;
            TextView txtStaus;
            LinearLayout linearview;


        }
    }

}
