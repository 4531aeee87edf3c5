/*
 * Lets the logged-in parent change their password. The button requires all three fields and a
 * confirmation equal to the new password, then, if a network is active, LoginServiceTask posts the
 * old password, the confirmed password and the session user id. onCreate also reads the Firebase
 * token, falling back to a saved "Regid" preference, and on API 23 and above requests
 * READ_PHONE_STATE, reading ANDROID_ID into DeviceId only when that permission is already granted.
 * A "true" status shows a dialog whose Ok logs the session out and finishes; any other status
 * shows the server's message.
 */
package parent.carmel.carmelparent;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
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

public class ChangePassword_Activity extends AppCompatActivity
{

	private EditText editOldPassword,editPassword,editconfirmedpassword;
	private Button btn_login;
	private String OldPassword,Password,Status,Confirmedpassword,Userid;
	private UserSessionManager session;
	String DeviceId;
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 5;
	String regId;
	public static final String REG_ID = "regId";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		// Keeps the soft keyboard closed when the screen opens, until a field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		editOldPassword = (EditText) findViewById(R.id.edit_username);
		editPassword = (EditText) findViewById(R.id.edit_password);
		editconfirmedpassword = (EditText) findViewById(R.id.edit_confirmpassword);
		session = new UserSessionManager(ChangePassword_Activity.this);

		btn_login = (Button) findViewById(R.id.btn_login);

		HashMap<String,String> user = session.getUserDetails();
		Userid =  user.get("userid");

		// getToken can return null before a token exists; the preference fallback then applies,
		// and regId stays null if nothing was saved.
		regId = FirebaseInstanceId.getInstance().getToken();
		if(regId == null){
			SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
			regId = prefs.getString("Regid",null);
			System.out.println("jsmith "+regId);
		}

		if (Build.VERSION.SDK_INT>= 23)
		{
			if (ContextCompat.checkSelfPermission(ChangePassword_Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.shouldShowRequestPermissionRationale(ChangePassword_Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if(ContextCompat.checkSelfPermission(ChangePassword_Activity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.shouldShowRequestPermissionRationale(ChangePassword_Activity.this, Manifest.permission.CAMERA);
			}
			// When permission must be requested, DeviceId is not set in this method; below API 23
			// it is read directly.
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
						MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
			} else {
				final TelephonyManager telephonyManager = (TelephonyManager) ChangePassword_Activity.this.getSystemService(
						Context.TELEPHONY_SERVICE);
				DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} else {
			final TelephonyManager telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		btn_login.setOnClickListener(new View.OnClickListener() {
			                             @Override
			                             public void onClick(View v) {
				                             // OldPassword holds the text of the first field, which
				                             // the messages and the request both treat as the old
				                             // password.
				                             OldPassword = editOldPassword.getText().toString();
				                             Password = editPassword.getText().toString();
											 Confirmedpassword = editconfirmedpassword.getText().toString();

				                             // The checks run in order and the first failure shows
				                             // its message. For example, old "a", new "b", confirm
				                             // "c": all are non-empty, the confirmation differs
				                             // from the new password, so "Password does not match"
				                             // shows and nothing is sent.
				                             if (OldPassword.length() == 0) {
					                             Toast.makeText(getApplicationContext(), "Please enter old Password", Toast.LENGTH_LONG).show();
				                             } else if (Password.length() == 0) {
					                             Toast.makeText(ChangePassword_Activity.this, "Please enter new password", Toast.LENGTH_LONG).show();
				                             } else if (Confirmedpassword.length()==0){
												 Toast.makeText(ChangePassword_Activity.this, "Please enter confirmed password", Toast.LENGTH_LONG).show();
											 }else if (Confirmedpassword.equals(Password)){
					                             ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					                             NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
					                             if (networkInfo == null) {
						                             Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

					                             } else
						                             new LoginServiceTask().execute();
				                             }else {
												 Toast.makeText(ChangePassword_Activity.this, "Password does not match", Toast.LENGTH_LONG).show();
											 }
			                             }
		                             }
		);
	}


	/**
	 * Unlike the tracking screen, this does not call super, so the activity closes only through
	 * finish after Navigation_Drawar starts.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this,Navigation_Drawar.class));
		finish();
	}

	/**
	 * Despite its name, this task sends the password change request; its fields hold the reply or
	 * the network error for onPostExecute.
	 */
	private class LoginServiceTask extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ChangePassword_Activity.this);
		private String Content;
		private String Error = null;
		String role = null;

		protected void onPreExecute() {
			Dialog.setMessage("Please Wait..");
			Dialog.show();
		}
		protected Void doInBackground(String... urls) {
			try {
				// create a new instance of the http client
				HttpClient httpclient = new DefaultHttpClient();
				String websiteurl= WebService.baseUrl+"/parent/change_password.php?";
				HttpPost httppost = new HttpPost(
						websiteurl);

				JSONObject json = new JSONObject();

				json.put("service", "change password");
				json.put("old_password", OldPassword);
				// Confirmedpassword is sent as the new password; the click handler has already
				// checked that it equals Password.
				json.put("password", Confirmedpassword);
				json.put("user_id", Userid);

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
			String message;
			if (Error != null) {
				Toast.makeText(ChangePassword_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

			} else {
				// A null Content or a body with no "[" throws and lands in the catch below, which
				// shows the error.
				try {
					// The response may carry text before the JSON array
					String extractedContent = Content.substring(Content.indexOf("["));
					JSONArray array = new JSONArray(extractedContent);
					// Every array element is handled, so each element whose status is "true"
					// builds and shows its own dialog.
					for (int i = 0; i < array.length(); i++) {
						JSONObject resutobject = array.getJSONObject(i);
						// getString turns a JSON boolean true into "true", so either a string or a
						// boolean status passes this check.
						Status = resutobject.getString("status");
						message = resutobject.getString("message");

						if (Status.equalsIgnoreCase("true"))
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(ChangePassword_Activity.this);
							builder.setMessage("Your password has been changed sucessfully, Please Re-login with new password!");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// The dialog's Ok button is the only place here that ends the
									// session, so the user sees the success message before being
									// logged out.
									session.logoutUser();
								finish();
								}
							});
							builder.create().show();

						} else
						{
							Toast.makeText(ChangePassword_Activity.this, message, Toast.LENGTH_LONG).show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ChangePassword_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
