/*
 * Shows live bus route status for the logged-in parent's students. On start, if a network is
 * active, AllClassDetailsList posts the session user id to the student service and fills the
 * spinner with the returned names. Choosing a student stores its id in StudentId and starts
 * StudendDetailsServiceTask, which posts that id to the tracking service and refills studentList
 * for Studen_Adapter to draw one row per route. The tasks share activity fields: the student lists
 * are written by one task and read by the spinner listener, while StudentId is written by the
 * listener and read by the other task. The back view, the home view and the system back key each
 * open Navigation_Drawar and finish.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.Homework_Bean;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class BusTrackingLive_Activity extends AppCompatActivity
{
	private ListView listview;
	private Spinner studentSpinner;
	private LinearLayout backpress,home;
	/**
	 * Route rows from the last tracking response; the same instance is cleared and refilled on
	 * each request, and every Studen_Adapter built here wraps it.
	 */
	private ArrayList<Homework_Bean> studentList;
	/**
	 * arrayStudentID and arrayStudentName are parallel lists. Index i in both describes the same
	 * student, and the spinner position is used directly as the index into arrayStudentID.
	 */
	private ArrayList<String> arrayStudentID;
	private ArrayList<String> arrayStudentName;
	String UserID,StudentId;
	int Pvalue;
	public static final int progress_bar_type = 0;
	private Studen_Adapter Adapter;
	private Button btnCreateHomework;
	String attachedImageUrl;

	String fileName,fileName1;
	int id=1;
	File file2 = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/");
	File direct = new File(file2 + "/");

	private TextView date,present,absent,leave;
	private String Status,FilterDate;
	UserSessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bustrackinglive);


		listview = (ListView) findViewById(R.id.listView_studenthomework1);
		studentSpinner = (Spinner)findViewById(R.id.spinner_sectionhome1);

		backpress = (LinearLayout) findViewById(R.id.back_view);
		home = (LinearLayout) findViewById(R.id.home_view);


		studentList = new ArrayList<Homework_Bean>();
		arrayStudentID = new ArrayList<String>();
		arrayStudentName = new ArrayList<String>();


		session = new UserSessionManager(getApplicationContext());
		HashMap<String,String> user = session.getUserDetails();
		UserID =  user.get("userid");

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// With no active network the student list is never requested, so the spinner stays empty
		// and its listener has nothing to select.
		if (networkInfo == null) {
			Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
		}else
			new AllClassDetailsList().execute();

		// Once AllClassDetailsList sets a non-empty adapter, the spinner's initial selection
		// normally fires this listener, so the first student's routes load without a tap.
		studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// position is a valid index here because the spinner only shows arrayStudentName,
				// which grows in step with arrayStudentID.
				StudentId = arrayStudentID.get(position);

				ConnectivityManager connectivity = (ConnectivityManager) BusTrackingLive_Activity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo == null) {
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
				} else
					new StudendDetailsServiceTask().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		backpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusTrackingLive_Activity.this, Navigation_Drawar.class);
				startActivity(intent);
				finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusTrackingLive_Activity.this, Navigation_Drawar.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Leaves for Navigation_Drawar the same way the back and home views do.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		startActivity(new Intent(this,Navigation_Drawar.class));
		finish();
	}

	/**
	 * Posts StudentId to the tracking service on a background thread and turns the reply into
	 * route rows on the UI thread; StudentId must be set before execute, which the spinner
	 * listener does.
	 */
	private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(BusTrackingLive_Activity.this);
		private String Content;
		private String Error = null;
		String role = null;

		protected void onPreExecute() {
			Dialog.setMessage("Please Wait..");
			Dialog.show();
		}
		protected Void doInBackground(String... urls) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				String websiteurl= WebService.baseUrl+"/parent/tracking.php";
				HttpPost httppost = new HttpPost(websiteurl);

				JSONObject json = new JSONObject();

				// The body is a JSON object sent as a raw string entity, not as form fields.
				json.put("service", "student_tracking");
				json.put("appkey", "YOUR_APP_KEY");
				json.put("studentID", StudentId);

				httppost.setEntity(new StringEntity(json.toString()));
				HttpResponse response = httpclient.execute(httppost);

				final HttpEntity entity = response.getEntity();
				// With no entity, Content stays null and Error stays null, so onPostExecute tries
				// to parse null and reports the resulting exception.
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
			Dialog.dismiss();

			// Cleared before checking Error, so a failed request leaves the list empty rather than
			// showing the previous student's routes.
			studentList.clear();
			if (Error != null) {
				Toast.makeText(BusTrackingLive_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

			} else {
				// A missing body (Content still null) or a body with no "[" (indexOf gives -1, so
				// substring throws) both end in the catch below, which shows the error.
				try {
					// The response may carry text before the JSON array
					String extractedContent = Content.substring(Content.indexOf("["));
					JSONArray Assessmentsarray = new JSONArray(extractedContent);
					for (int i = 0; i < Assessmentsarray.length(); i++) {
						JSONObject resutobject = Assessmentsarray.getJSONObject(i);

						// getString throws when a key is missing, which jumps to the catch below;
						// rows added from earlier array elements stay in studentList.
						String route = resutobject.getString("route_name");
						String depart = resutobject.getString("departure_time");
						String time = resutobject.getString("route_time");
						String arival = resutobject.getString("arrival_time");

						// Fields are stored in Homework_Bean slots that Studen_Adapter reads back:
						// route name as subject, departure as description, route time as date,
						// arrival as arrival time. For example,
						// {"route_name":"R1","departure_time":"07:30","route_time":"07:45","arrival_time":"Not
						// Reached"} becomes a row reading R1, 07:30, 07:45, Not Reached.
						Homework_Bean homeworkBean = new Homework_Bean();
						homeworkBean.setSubject(route);
						homeworkBean.setMessageDescription(depart);
						homeworkBean.setArivalTime(arival);
						homeworkBean.setMessageId("");
						homeworkBean.setFilePath("");
						homeworkBean.setDate(time);

						studentList.add(homeworkBean);

					}

					Adapter = new Studen_Adapter(BusTrackingLive_Activity.this, studentList);
					listview.setAdapter(Adapter);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusTrackingLive_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			// The shown adapter wraps studentList, which changed above even when no new adapter was set.
			if (Adapter != null) Adapter.notifyDataSetChanged();
		}

	}


	/**
	 * Loads the students linked to UserID and fills the spinner, which is what makes tracking
	 * requests possible.
	 */
	private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(BusTrackingLive_Activity.this);
		private String Content;
		private String Error = null;
		String role = null;

		protected void onPreExecute() {
			Dialog.setMessage("Please Wait..");
			Dialog.show();
		}
		protected Void doInBackground(String... urls) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The same JSON-in-body POST pattern as the tracking task, with service "student"
				// and the session user id.
				String websiteurl= WebService.baseUrl+"/parent/student.php?";
				HttpPost httppost = new HttpPost(websiteurl);

				JSONObject json = new JSONObject();

				json.put("service", "student");
				json.put("userid", UserID);

				httppost.setEntity(new StringEntity(json
						.toString()));
				HttpResponse response = httpclient.execute(httppost);

				final HttpEntity entity = response.getEntity();
				if(entity!=null)
				{
					Content = EntityUtils.toString(entity);
				}

			} catch (ClientProtocolException e) {
				Error=e.getMessage();
			} catch (IOException e) {
				Error=e.getMessage();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();


			// The student lists are appended to, never cleared, and this task runs once per
			// onCreate.
			String studentid, studentName;
			if (Error != null) {
				Toast.makeText(BusTrackingLive_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

			} else {
				try {
					// The response may carry text before the JSON array
					String extractedContent = Content.substring(Content.indexOf("["));
					JSONArray Assessmentsarray = new JSONArray(extractedContent);
					for (int i = 0; i < Assessmentsarray.length(); i++) {
						JSONObject resutobject = Assessmentsarray.getJSONObject(i);

						studentid = resutobject.getString("studentID");
						studentName = resutobject.getString("student_name");

						arrayStudentID.add(studentid);
						arrayStudentName.add(studentName);
					}
					// The spinner shows arrayStudentName, and a selected position maps back into
					// arrayStudentID by the same index.
					CustomSpinner Taskspinner = new CustomSpinner(BusTrackingLive_Activity.this, R.layout.spinneritem, arrayStudentName);
					studentSpinner.setAdapter(Taskspinner);
				} catch (Exception e) {
					// A parse failure here is only logged, so the spinner stays empty with no
					// message to the user.
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Draws one tracking row per Homework_Bean in the wrapped list; the list is shared with the
	 * activity, so notifyDataSetChanged shows its current contents.
	 */
	public class Studen_Adapter extends BaseAdapter {
		private ArrayList<Homework_Bean> arrayList;
		private Context mContext;

		public Studen_Adapter(Context context, ArrayList<Homework_Bean> al_menu) {
			mContext = context;
			arrayList = al_menu;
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
			return position;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A row is inflated only when there is no recycled view, and its view lookups are
			// cached in a ViewHolder stored as the view's tag.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.routenameitem, null);
				holder.linear=(LinearLayout)convertView.findViewById(R.id.linear);
				holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject1);
				holder.description = (TextView) convertView.findViewById(R.id.st_homeworkdescription1);
				holder.date = (TextView) convertView.findViewById(R.id.txt_homeworkdate1);
				holder.rechtime = (TextView) convertView.findViewById(R.id.txt_homeworkdate12);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.name.setText((arrayList.get(arg0).getSubject()));

			// Compared case-insensitively, so "not reached" also gets the notreach background; the
			// background is set on every call because a recycled row still carries the previous
			// one.
			if ((arrayList.get(arg0).getArivalTime()).equalsIgnoreCase("Not Reached")){
				holder.linear.setBackgroundResource(R.drawable.notreach);
				holder.description.setText(arrayList.get(arg0).getMessageDescription());
			}else {
				holder.linear.setBackgroundResource(R.drawable.demo);
				holder.description.setText(arrayList.get(arg0).getMessageDescription());
			}
			holder.date.setText((arrayList.get(arg0).getDate()));
			holder.rechtime.setText((arrayList.get(arg0).getArivalTime()));



			return convertView;
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			TextView name, date, rechtime;
			TextView description;
			Button btndownload;
			LinearLayout linear;

		}
	}
}
