/*
 * Lets a parent choose one of their students, a date range, a title and a message, and submit a
 * leave request. On start a background task fetches the user's students from the server and fills
 * the spinner, keeping two parallel lists so that a spinner position maps to a student ID. The
 * From and To icons each open a calendar dialog; both dialogs share one listener and a flag that
 * records which date is being chosen, and each pick also moves the earliest date the From picker
 * offers. Submitting validates the fields, then either posts the request in a second background
 * task or, with no network, saves it to the local database. A success dialog leads back to the
 * leave list screen.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import DataBase.ApplyLeave_Bean;
import DataBase.DataHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import caldroid.CaldroidFragment;
import caldroid.CaldroidListener;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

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

import util.UserSessionManager;
import util.WebService;

public class ApplyLeave_Activity extends AppCompatActivity{
    private Button applyLeave;
    private EditText editTitle,editMessage;
    private TextView txtFrom,txtTo;
    private ImageView Fromdate,Todate;
    /**
     * Values captured from the form when Apply is pressed; Tile holds the title text. The upload
     * task reads these fields, so the click handler sets them before starting it.
     */
    private String From,To,Tile,message,Userid;
    ArrayList<ApplyLeave_Bean> datalist;
    DataHelper db;
    private UserSessionManager session;
    private String value="";
    /**
     * Holds "start" or "end", set by whichever date icon was tapped; the shared calendar listener
     * reads it to decide which text view and dates to update.
     */
    private String flag1 ="";
    private CaldroidFragment dialogCaldroidFragment;
    private CaldroidFragment caldroidFragment;
    private Calendar cal;
    /**
     * Earliest date the From picker allows. It starts as tomorrow, then becomes the day after the
     * date last picked in either dialog.
     */
    private Date fromDate;
    long days;
    /**
     * Disabledate is set once in onCreate to the current moment and is the earliest date the To
     * picker allows.
     */
    private Date enddate,Disabledate,endDateDisble;
    /**
     * Student chosen in the spinner. It stays null until the spinner reports a selection, which
     * needs the student list to have loaded.
     */
    String studentId;
    Spinner studentSpinner;
    private LinearLayout backpress,home;
    private String SectionId,ClassId;
    /**
     * Filled together by the student task, so index i in both lists refers to the same student and
     * a spinner position can look up the ID directly.
     */
    private ArrayList<String> arrayStudentName;
    private ArrayList<String> arrayStudentID;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyleave);
        Fromdate= findViewById(R.id.image_applyleavefrom);
        Todate= findViewById(R.id.image_applyleaveto);
        txtFrom= findViewById(R.id.txt_applyleavefrom);
        txtTo= findViewById(R.id.txt_applyleaveto);
        editTitle= findViewById(R.id.edit_applyTile);
        editMessage= findViewById(R.id.edit_applymessage);
        applyLeave= findViewById(R.id.btn_applyleavebyteacher);
        studentSpinner = findViewById(R.id.spinner_sectionhome);
        backpress=findViewById(R.id.back_view);
        home=findViewById(R.id.home_view);
        arrayStudentName= new ArrayList<>();
        arrayStudentID= new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
         // The session's user id, sent with the student list request.
         Userid = user.get("userid");
        ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf=cn.getActiveNetworkInfo();
        // With no network this only shows a toast. The student list is not fetched or retried, so
        // the spinner stays empty and studentId stays null for this screen.
        if(nf == null)
        {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        else
        {
            new AllStudentDetailsList().execute();
        }
        // Left open for the offline submit path below.
        db = new DataHelper(getApplicationContext());
        db.open();
        String Propic = user.get("class");
        String Propic1 = user.get("section");
        String Propic2 = user.get("username");
        // Both navigation buttons start another screen and finish this one, so the form is not
        // left on the back stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent in=new Intent(ApplyLeave_Activity.this,Leave_Activity.class);
                startActivity(in);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent in=new Intent(ApplyLeave_Activity.this,Navigation_Drawar.class);
                startActivity(in);
                finish();
            }
        });
        caldroidFragment = new CaldroidFragment();
        cal = Calendar.getInstance();
        String defaulttxtfromdate = "dd-MMM-yyyy";
        final SimpleDateFormat formatter = new SimpleDateFormat(defaulttxtfromdate);
        // Both date texts start at today in dd-MMM-yyyy. The same formatter later parses them for
        // the From/To comparison, so it always reads text it produced.
        txtFrom.setText(formatter.format(new Date()));
        String begin = formatter.format(new Date());
        String split_begin[] = begin.split("-");
        String date = split_begin[0];
        String month = split_begin[1];
        String year = split_begin[2];
        String from = date+"-"+month;
        txtTo.setText(formatter.format(new Date()));
        cal = Calendar.getInstance();
        // If today is the 10th, fromDate is the 11th, so the From picker opens with the 10th
        // unavailable even though the From text shows today.
        cal.add(Calendar.DATE, 1);
        fromDate = cal.getTime();
        endDateDisble=cal.getTime();
        cal = Calendar.getInstance();
        // Adding 0 days leaves Disabledate at today, so today remains selectable in the To picker.
        cal.add(Calendar.DATE, 0);
        Disabledate=cal.getTime();
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the spinner's items matching arrayStudentID position for position.
                studentId =  arrayStudentID.get(position);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        applyLeave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                From=txtFrom.getText().toString();
                To=txtTo.getText().toString();
                Tile=editTitle.getText().toString();
                message=editMessage.getText().toString();
                // Checks run in order, and only the first empty field, or a From date after To, is
                // reported. From and To start with today's date, so they are non-empty unless
                // cleared elsewhere.
                if(From.length()==0) {
                    Toast.makeText(getApplicationContext(),"Please enter from date",Toast.LENGTH_LONG).show();
                }
                else if(To.length()==0) {
                    Toast.makeText(getApplicationContext(),"Please enter to date",Toast.LENGTH_LONG).show();
                }
                else if(formatter.parse(From,new ParsePosition(0)).after(formatter.parse(To,new ParsePosition(0)))) {
                    Toast.makeText(getApplicationContext(),"From date can not be after to date",Toast.LENGTH_LONG).show();
                }
                else if(Tile.length()==0) {
                    Toast.makeText(getApplicationContext(),"Please enter title",Toast.LENGTH_LONG).show();
                }
                else if(message.length()==0) {
                    Toast.makeText(getApplicationContext(),"Please enter message",Toast.LENGTH_LONG).show();
                }
                else {
                    ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nf=cn.getActiveNetworkInfo();
                    if(nf == null){
                        // Offline: store the leave request locally
                        db.open();
                        // The row is saved with status "true" and without a student ID.
                        db.insertApplyLeaveList(From,To,Tile,message,"true");
                        db.close();
                        db.open();
                        // Every stored row is read back, not only the one just inserted. Each row
                        // shows its own dialog: a success dialog for status "true" (its OK opens
                        // the leave list), and a failure dialog otherwise, so several stored
                        // requests stack several dialogs.
                        datalist = db.getApplyLeaveListdata();
                        if(datalist.size() > 0){
                            for (int i = 0; i < datalist.size(); i++) {
                                String status=datalist.get(i).getStaus();
                                if(status.equalsIgnoreCase("true")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplyLeave_Activity.this);
                                    builder.setMessage("Leave Apply Successfully");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent in=new Intent(ApplyLeave_Activity.this,Leave_Activity.class);
                                            startActivity(in);
                                            finish();
                                        }
                                    });
                                    AlertDialog al=builder.create();
                                    al.show();

                                }
                                else {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyLeave_Activity.this);
                                    alertDialogBuilder.setMessage("Leave Apply Not Successfully");
                                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialogBuilder.create().dismiss();
                                        }
                                    });
                                    AlertDialog al = alertDialogBuilder.create();
                                    al.show();
                                }
                            }
                        }
                    }
                    else if(studentId == null){
                        // No student list has loaded, so there is no student to apply for.
                        Toast.makeText(getApplicationContext(),"Please select student",Toast.LENGTH_LONG).show();
                    }
                    else{
                        // Online with a student chosen: the task posts the captured form fields.
                        new ApplyLeaveApproveServiceTask().execute();
                    }
                }
            }
        });
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                value=txtFrom.getText().toString();
                // Only one branch runs, because flag1 is set to exactly one of the two values by
                // the click handler that opened the dialog.
                if(flag1.equalsIgnoreCase("start")) {
                    // Picking the 14th sets the From text and moves fromDate and enddate to the
                    // 15th, so reopening the From picker cannot return to the 14th or earlier.
                    txtFrom.setText(formatter.format(date));
                    cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, 1);
                    fromDate = cal.getTime();
                    enddate = cal.getTime();
                }
                if(flag1.equalsIgnoreCase("end")) {
                    // Choosing an end date sets To only. fromDate moves to the following day.
                    txtTo.setText(formatter.format(date));
                    String begin = formatter.format(date);
                    String split_begin[] = begin.split("-");
                    String date1 = split_begin[0];
                    String month = split_begin[1];
                    String year = split_begin[2];
                    String from = date1+"-"+month;
                    // Picking the 20th as end moves fromDate to the 21st, which also limits the
                    // next From pick.
                    cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, 1);
                    fromDate = cal.getTime();
                }
                // dialogCaldroidFragment is the dialog most recently created by either click
                // handler, which is the one that delivered this date.
                dialogCaldroidFragment.dismiss();
            }
            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
            }
            @Override
            public void onLongClickDate(Date date, View view) {
            }
            @Override
            public void onCaldroidViewCreated() {
                Button leftButton = caldroidFragment.getLeftArrowButton();
            }

        };
        Fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the dialog is shown so the listener knows which date is being chosen.
                flag1 ="start";
                dialogCaldroidFragment = new CaldroidFragment();
                dialogCaldroidFragment.setCaldroidListener(listener);
                // The minimum is the current fromDate, which earlier picks in either dialog may
                // have moved.
                dialogCaldroidFragment.setMinDate(fromDate);
                dialogCaldroidFragment.refreshView();


                final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
                // After the activity is recreated, dialog state is restored from the saved bundle
                // under this key. An empty argument bundle is attached if none came back.
                if (savedInstanceState != null) {
                    dialogCaldroidFragment.restoreDialogStatesFromKey(
                            getSupportFragmentManager(), savedInstanceState,
                            "DIALOG_CALDROID_SAVED_STATE", dialogTag);
                    Bundle args = dialogCaldroidFragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                        dialogCaldroidFragment.setArguments(args);
                    }

                } else {
                    // Setup arguments
                    Bundle bundle = new Bundle();
                    dialogCaldroidFragment.setArguments(bundle);
                }

                // Both pickers show under the same tag.
                dialogCaldroidFragment.show(getSupportFragmentManager(), dialogTag);
            }
        });
        Todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag1 = "end";
                dialogCaldroidFragment = new CaldroidFragment();
                dialogCaldroidFragment.setCaldroidListener(listener);
                // The To picker is bounded only by today, not by the chosen From date; the order
                // of the two dates is checked only on submit.
                dialogCaldroidFragment.setMinDate(Disabledate);
                dialogCaldroidFragment.refreshView();

                final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
                if (savedInstanceState != null) {
                    dialogCaldroidFragment.restoreDialogStatesFromKey(
                            getSupportFragmentManager(), savedInstanceState,
                            "DIALOG_CALDROID_SAVED_STATE", dialogTag);
                    Bundle args = dialogCaldroidFragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                        dialogCaldroidFragment.setArguments(args);
                    }

                } else {
                    // Setup arguments
                    Bundle bundle = new Bundle();
                    dialogCaldroidFragment.setArguments(bundle);
                }

                dialogCaldroidFragment.show(getSupportFragmentManager(), dialogTag);
            }
        });
    }
    private class AllStudentDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed first in onPostExecute, whatever the outcome.
         */
        private ProgressDialog Dialog = new ProgressDialog(ApplyLeave_Activity.this);
        /**
         * Only transport exceptions set Error. A JSON building failure is printed only, leaving
         * Error and Content null, so onPostExecute goes on to parse and fails there.
         */
        private String Error = null;
        String role = null;
        private String Content;
        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient Client = new DefaultHttpClient();
                String url = WebService.baseUrl  + "/parent/student.php?";
                HttpPost httppost = new HttpPost(url);
                // The body is a raw JSON string with the service name and user id, not form
                // fields.
                JSONObject obj = new JSONObject();
                obj.put("service", "student");
                obj.put("userid", Userid);
                httppost.setEntity(new StringEntity(obj.toString()));
                HttpResponse httpResponse = Client.execute(httppost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Content stays null when the response has no entity.
                if (httpEntity != null) {
                    Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(ApplyLeave_Activity.this,"Error : "+Error,Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Any text before the array is dropped: a reply of xx[{...}] is parsed as
                    // [{...}].
                    String arrayJsonData = Content.substring(Content.indexOf("["));
                    System.out.println("tomas"+arrayJsonData);
                    JSONArray st = new JSONArray(arrayJsonData);
                    for (int i=0; i<st.length(); i++) {
                        JSONObject object = st.getJSONObject(i);
                        // Each element needs studentID and student_name. A missing key throws
                        // before the adapter is set, so the spinner stays empty even if earlier
                        // students were already added to the lists.
                        String studentID=object.getString("studentID");
                        String studentName=object.getString("student_name");
                        arrayStudentID.add(studentID);
                        arrayStudentName.add(studentName);
                    }
                        CustomSpinner adapter=new CustomSpinner(ApplyLeave_Activity.this,R.layout.spinneritem,arrayStudentName);
                        studentSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ApplyLeaveApproveServiceTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(ApplyLeave_Activity.this);
        private String Error = null;
        String role = null;
        private String Content;

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient Client = new DefaultHttpClient();
                String url = WebService.baseUrl  + "/parent/leave.php?";
                HttpPost httppost = new HttpPost(url);
                // The request carries the dates as shown in dd-MMM-yyyy, the title, the message
                // and the selected student ID.
                JSONObject obj = new JSONObject();
                obj.put("service", "leave_apply");
                obj.put("fdate", From);
                obj.put("tdate", To);
                obj.put("title", Tile);
                obj.put("details", message);
                obj.put("studentID", studentId);
                // Encoded explicitly as UTF-8, while the student request uses StringEntity's
                // default charset.
                httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
                HttpResponse httpResponse = Client.execute(httppost);
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    Content = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(ApplyLeave_Activity.this,"Error : "+Error,Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The reply is cut from the first '[' onward, as in the student task.
                    String arrayJsonData = Content.substring(Content.indexOf("["));
                    JSONArray st = new JSONArray(arrayJsonData);
                    for (int i = 0; i < st.length(); i++) {
                        JSONObject object = st.getJSONObject(i);
                        String status = object.getString("status");
                        String Message = object.getString("message");
                        // Status is compared ignoring case, and each array element shows its own
                        // dialog with the server's message.
                        if (status.equalsIgnoreCase("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ApplyLeave_Activity.this);
                            builder.setMessage(Message);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK on a success opens the leave list and finishes this form.
                                    Intent in = new Intent(ApplyLeave_Activity.this, Leave_Activity.class);
                                    startActivity(in);
                                    finish();
                                }
                            });
                            AlertDialog al = builder.create();
                            al.show();
                        } else {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyLeave_Activity.this);
                            alertDialogBuilder.setMessage(Message);
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button closes the shown dialog and the user
                                    // stays on the form to edit and resubmit.
                                    alertDialogBuilder.create().dismiss();
                                }
                            });
                            AlertDialog al = alertDialogBuilder.create();
                            al.show();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are printed only. The progress dialog is already dismissed,
                    // so no result is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }
}
