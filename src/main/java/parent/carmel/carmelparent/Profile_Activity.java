/*
 * Shows the logged-in parent's profile, lets them edit it and change their photo, and sends the
 * changes to the server. onCreate loads the stored values from UserSessionManager into the form
 * and sets up the single preference spinner. Tapping the photo opens a picker, and
 * onActivityResult turns the chosen image into a Base64 JPEG in encodedImage. The submit button
 * copies the form into fields that updateServiceTask posts as JSON from a background thread. When
 * the server reports success, the reply replaces the session data and the app returns to
 * Navigation_Drawar.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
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

import util.ExifUtils;
import util.UserSessionManager;
import util.WebService;

public class Profile_Activity extends AppCompatActivity
{
    /**
     * The view named address holds the father's profession and editcity holds the address, both
     * when filled in onCreate and when read on submit.
     */
    private EditText name, address, mobileno, confirpassword, Password, editmotheprofession, editcity, editmothername;
    String postalCode;
    private LinearLayout home, backpress;
    CustomSpinner adapter1, adapter2, adapter3, adapter4;
    private Button btn_signup;
    private Spinner spinnerpref1, state;
    private TextView username;
    String CalssName, SectionName, Pin;
    String Userid;
    String UserId;
    /**
     * These are copied from the edit texts on the UI thread when submit is tapped, before the task
     * starts; doInBackground only reads them.
     */
    private String Address, MobileNO, FProfession, MProfession, Mothername, Name;
    /**
     * These are the preferences saved in the session: Pre1 sets the spinner's starting choice, and
     * Pre2 to Pre4 are sent back unchanged.
     */
    String Pre1,Pre2,Pre3,Pre4;
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String LOG_TAG = "ExampleApp";
    private String Lat, Lng;
    /**
     * Each request code is used both for a runtime permission request and for the matching
     * startActivityForResult, so onActivityResult tells camera (0) from gallery (3) by these
     * values.
     */
    protected static final int SELECT_FILE = 3;
    protected static final int REQUEST_CAMERA = 0;
    /**
     * encodedImage holds the Base64 JPEG of the last photo taken or picked and stays null until
     * one is. With null, JSONObject.put leaves the "images" key out of the request.
     */
    private String encodedImage, encodedImage1;
    private CircleImageView imageview;
    ImageView headerimageview;
    UserSessionManager session;
    ArrayList<String> arrayList;
    ArrayList<String> prefernceList1, prefernceList2, prefernceList3, prefernceList4;
    Boolean isInternetPresent = false;
    /**
     * This is the request code for the phone-state permission, kept apart from 0 and 3.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 5;
    private static final float BLUR_RADIUS = 8f;
    /**
     * Pref1 is written by the spinner listener and sent as priority1; all four start empty.
     */
    String Pref1 = "",Pref2="",Pref3= "",Pref4 = "";
    /**
     * DeviceId holds the ANDROID_ID, read only when the phone-state permission is already granted
     * or on API levels below 23.
     */
    private String DeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        name = (EditText) findViewById(R.id.edit_regName1);
        mobileno = (EditText) findViewById(R.id.edit_regmobileno1);
        editcity = (EditText) findViewById(R.id.edit_regcity1);
        address = (EditText) findViewById(R.id.edit_regAddress1);
        editmotheprofession = (EditText) findViewById(R.id.edit_regAddress2);
        editmothername = (EditText) findViewById(R.id.edit_mothername);

        imageview = (CircleImageView) findViewById(R.id.user_profile_photo1);
        headerimageview = (ImageView) findViewById(R.id.header_cover_image);

        btn_signup = (Button) findViewById(R.id.btn_registration2);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        spinnerpref1 = (Spinner) findViewById(R.id.spinner_preferencefirst);

        home = (LinearLayout) findViewById(R.id.home_view);
        arrayList = new ArrayList<>();
        prefernceList1 = new ArrayList<>();
        prefernceList2 = new ArrayList<>();
        prefernceList3 = new ArrayList<>();
        prefernceList4 = new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());

        // The keys match those written by session.createUserLoginSession in onPostExecute. The
        // session must contain "photo" and "Pro1", because both values are dereferenced below.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        CalssName = user.get("class");
        SectionName = user.get("section");
        Pin = user.get("pin");
        String Username = user.get("name");
        String Ausername = user.get("username");
        String Amobile = user.get("mobile");
        String Aaddress = user.get("address");
        String Amotherprofession = user.get("mprofession");
        String Afatherprofession = user.get("fprofession");
        String Amothername = user.get("mothername");
        String Aphotos = user.get("photo");

        Pre1 = user.get("Pro1");
        Pre2 = user.get("Pro2");
        Pre3 = user.get("Pro3");
        Pre4 = user.get("Pro4");

        // This must run after Pre1 is read, because the spinner's starting choice is found by
        // comparing against it.
        fillPreferenceSpinner();
        // Backslashes become forward slashes before Picasso loads the path; for example
        // "img\\p.jpg" becomes "img/p.jpg".
        String madifiedaPath = Aphotos.replace('\\', '/');
        Picasso.with(Profile_Activity.this).load(madifiedaPath).into(imageview);
        name.setText(Ausername);
        mobileno.setText(Amobile);
        editcity.setText(Aaddress);
        address.setText(Afatherprofession);
        editmotheprofession.setText(Amotherprofession);
        editmothername.setText(Amothername);

        // Back and home both open Navigation_Drawar and finish this activity, so the profile
        // screen does not stay on the stack.
        backpress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Profile_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Profile_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        imageview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showuploadoption();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reading the form here, on the UI thread, means the background task sends exactly
                // what was on screen when the button was tapped.
                Name = name.getText().toString();
                Address = editcity.getText().toString();
                MobileNO = mobileno.getText().toString();
                FProfession = address.getText().toString();
                MProfession = editmotheprofession.getText().toString();
                Mothername = editmothername.getText().toString();
                // Only a missing active network blocks the upload. Any network that is reported,
                // even one still connecting, lets the task run.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork == null)
                {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_LONG).show();
                } else
                {
                    // A new task object is made on every tap, because an AsyncTask instance can be
                    // executed only once.
                    new updateServiceTask().execute();
                }
            }
        });

        //ONE TIME CALL FOR PERMISSION
        if (Build.VERSION.SDK_INT >= 23)
        {
            // Storage and camera are requested only when not granted and no rationale is due, so
            // once the user has declined with rationale pending, no further request is made here.
            if (ContextCompat.checkSelfPermission(Profile_Activity.this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(Profile_Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions(Profile_Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_FILE);
            }
            if (ContextCompat.checkSelfPermission(Profile_Activity.this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED  && ! ActivityCompat.shouldShowRequestPermissionRationale(Profile_Activity.this, Manifest.permission.CAMERA))
            {
                ActivityCompat.requestPermissions(Profile_Activity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }

            //check for current permission
            int phonePermissionCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // When the permission has to be requested, DeviceId is left unset on this run.
            if (phonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                //if not grant permission
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
            else
            {
                TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

                // ANDROID_ID is read from Settings.Secure and does not depend on the
                // TelephonyManager fetched just above.
                DeviceId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }
        else
        {
            TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // build version earlier than api level 23, no permission request needed
            DeviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes this activity; the drawer activity is then started in its
        // place.
        super.onBackPressed();
        Intent intnt = new Intent(this, Navigation_Drawar.class);
        startActivity(intnt);
        finish();
    }

    /**
     * Fills the spinner with four fixed channel labels and selects the one that matches the stored
     * Pre1, ignoring case. For example, Pre1 "sms" selects index 2. If nothing matches, the
     * adapter's first entry, index 0, stays selected.
     */
    public void fillPreferenceSpinner()
    {
        prefernceList1.add("APP NOTIFICATION");
        prefernceList1.add("AUDIO");
        prefernceList1.add("SMS");
        prefernceList1.add("AOD");

        adapter1 = new CustomSpinner(Profile_Activity.this, R.layout.spinneritem, prefernceList1);
        spinnerpref1.setAdapter(adapter1);
        // The loop does not stop at the first match, so if two labels matched, the later one would
        // win; the four labels here are all different.
        for (int i = 0; i < prefernceList1.size(); i++) {
            if (Pre1.equalsIgnoreCase(prefernceList1.get(i))) {
                spinnerpref1.setSelection(i);
            }
        }
        spinnerpref1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen label is kept in Pref1, which is what updateServiceTask sends as
                // priority1.
                Pref1 = prefernceList1.get(i);
                // If the choice equals Pref2, a message is shown and a fresh adapter is set, which
                // returns the spinner to its first entry.
                if (Pref2.equalsIgnoreCase(Pref1)) {
                    createDialog(Pref1 + "All ready selected");
                    adapter1 = new CustomSpinner(Profile_Activity.this, R.layout.spinneritem, prefernceList1);
                    spinnerpref1.setAdapter(adapter1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows a message with a single Ok button that only closes the dialog.
     */
    public void createDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alert = alertDialogBuilder.show();
    }

    /**
     * Offers camera, gallery or cancel. Choices are matched by their label text, so changing a
     * label in items requires changing the matching equals check too.
     */
    private void showuploadoption()
    {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Take Photo"))
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                else if (items[item].equals("Choose from Library"))
                {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The chooser wraps the pick intent, and the result still comes back under
                    // SELECT_FILE.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                }
                else if (items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so encodedImage and the shown photo keep their
        // previous values.
        if (resultCode == Activity.RESULT_OK)
        {
            // REQUEST_CAMERA and SELECT_FILE are the codes passed to
            // startActivityForResult in showuploadoption.
            if (requestCode == REQUEST_CAMERA)
            {
                // With no output Uri in the capture intent, the camera returns only a small
                // thumbnail in the "data" extra. It is sent at JPEG quality 40.
                Bitmap thumbnail = (Bitmap) data.getExtras()
                        .get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                byte[] byteArrayImage = bytes.toByteArray();

                encodedImage = Base64.encodeToString(byteArrayImage,Base64.DEFAULT);

                imageview.setImageBitmap(thumbnail);
            } else if (requestCode == SELECT_FILE)
            {
                // The content Uri is turned into a file path through the MediaStore DATA column.
                // loadInBackground is called directly, so the query runs on the current thread. A
                // missing row or a null path would make the decode below fail.
                Uri imageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };
                CursorLoader loader = new CursorLoader(this, imageUri, projection, null, null, null);
                Cursor cursor = loader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // down sizing image as it throws OutOfMemory Exception for larger images
                bitmapOptions.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this decode only fills in outWidth and outHeight
                // and loads no pixels.
                BitmapFactory.decodeFile(selectedImagePath, bitmapOptions);
                int photoWidth = bitmapOptions.outWidth;
                int photoHeight = bitmapOptions.outHeight;

                int targetWidth = 200;
                int targetHeight = 200;

                int scaleFactor = 1;

                // The scale doubles while halving it again would keep both sides at 200 or more.
                // For a 1600x1200 photo: scale 2 gives 400 and 300, so the scale becomes 4; scale
                // 4 gives 200 and 150, so it stops at 4 and the decode is about 400x300.
                while (photoWidth / scaleFactor / 2 >= targetWidth
                        && photoHeight / scaleFactor / 2 >= targetHeight)
                {
                    scaleFactor *= 2;
                }
                bitmapOptions.inSampleSize = scaleFactor;

                // Bounds-only mode has to be switched off, otherwise the second decode would also
                // return no bitmap.
                bitmapOptions.inJustDecodeBounds = false;

                final Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, bitmapOptions);
                // A null result means the file could not be decoded. The method returns early,
                // leaving encodedImage as it was.
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "The picked image could not be read", Toast.LENGTH_LONG).show();
                    return;
                }

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bytes to send are taken from the bitmap as decoded. The rotated copy below
                // is only shown on screen.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                Bitmap rotatedBitmap= ExifUtils.rotateBitmap(selectedImagePath, bitmap);

                imageview.setImageBitmap(rotatedBitmap);

                byte[] byteArrayImage = bytes.toByteArray();
                encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }
        }
    }

    /**
     * Posts the edited profile. A progress dialog is shown in onPreExecute, the network call runs
     * in doInBackground, and onPostExecute parses the reply and updates the session on the UI
     * thread. The Error and Content fields carry the outcome from the background step to the UI
     * step.
     */
    private class updateServiceTask extends AsyncTask<String, Void, Void>
    {
        /**
         * Error is set only by the network exceptions. A JSONException is just printed, so the
         * reply is still parsed afterwards.
         */
        private String Error = null;
        private String Content;
        /**
         * The dialog is created when the task is constructed, which happens on the UI thread in
         * the submit handler.
         */
        private ProgressDialog Dialog = new ProgressDialog(Profile_Activity.this);
        String description, success;

        @Override
        protected void onPreExecute()
        {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls)
        {
            try
            {
                HttpClient httpClient = new DefaultHttpClient();
                // The profile endpoint shares its base URL with WebService.baseUrl.
                String webLoginServiceUrl = WebService.baseUrl + "/parent/profile.php";
                final HttpPost httpPost = new HttpPost(webLoginServiceUrl);

                // The "service" value chooses the server action. The email is always sent as an
                // empty string.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "editprofile");
                jsonObject.put("userid", Userid);
                jsonObject.put("name", Name);
                jsonObject.put("mother_name", Mothername);
                jsonObject.put("father_profession", FProfession);
                jsonObject.put("mother_profession", MProfession);
                jsonObject.put("email","");
                jsonObject.put("phone", MobileNO);
                jsonObject.put("address", Address);
                jsonObject.put("images", encodedImage);
                jsonObject.put("priority1", Pref1);
                // This screen edits only the first preference; the others go back as stored.
                jsonObject.put("priority2", Pre2);
                jsonObject.put("priority3", Pre3);
                jsonObject.put("priority4", Pre4);


                // The whole JSON object is sent as the raw body of the POST.
                StringEntity uploadvalue = new StringEntity(jsonObject.toString());
                httpPost.setEntity(uploadvalue);
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity entity = response.getEntity();

                // If the reply has no body, Content stays null. Parsing it in onPostExecute then
                // throws, the exception is only printed, and the user is not told.
                if (entity != null)
                {
                    Content = EntityUtils.toString(entity);
                }

            }
            catch (ClientProtocolException e)
            {
                Error = e.getMessage();
            } catch (IOException e)
            {
                Error = e.getMessage();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // The progress dialog is dismissed first, so it closes whatever the result.
            Dialog.dismiss();

            if (Error != null)
            {
                Toast.makeText(Profile_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else
            {
                try
                {

                    // Anything before the first '[' is skipped before parsing. For example,
                    // "ok[{...}]" becomes "[{...}]". With no '[' at all, indexOf returns -1,
                    // substring throws, and the catch below swallows it.
                    String substring = Content.substring(Content.indexOf("["));
                    JSONArray jsonArray = new JSONArray(substring);

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonobj1 = jsonArray.getJSONObject(i);

                        // Every listed key is read with getString, so a missing key throws before
                        // the status is checked and none of the elements after it are handled.
                        String msg = jsonobj1.getString("status");
                        String Userid = jsonobj1.getString("user_id");
                        String name = jsonobj1.getString("name");
                        String email = jsonobj1.getString("email");
                        String username = jsonobj1.getString("username");
                        String phone = jsonobj1.getString("phone");
                        String photo = jsonobj1.getString("photo");
                        String address = jsonobj1.getString("address");
                        String mother_profession = jsonobj1.getString("mother_profession");
                        String father_profession = jsonobj1.getString("father_profession");
                        String mother_name = jsonobj1.getString("mother_name");
                        String Priority1 = jsonobj1.getString("priority1");
                        String Priority2 = jsonobj1.getString("priority2");
                        String Priority3 = jsonobj1.getString("priority3");
                        String Priority4 = jsonobj1.getString("priority4");

                        // A status of "true", in any case, counts as success; any other value
                        // shows the failure toast for that element.
                        if (msg.equalsIgnoreCase("true"))
                        {
                            // The session is rebuilt from the server's values. Class, section and
                            // pin are not returned by the server, so they are carried over from
                            // what onCreate read.
                            session.createUserLoginSession(name, Userid, email, username, CalssName, SectionName, Pin, phone, photo,address,mother_profession,father_profession,mother_name,Priority1,Priority2,Priority3,Priority4);

                            Intent i1 = new Intent(Profile_Activity.this, Navigation_Drawar.class);
                            startActivity(i1);
                            // finish runs before the toast, which is shown through the application
                            // context.
                            finish();
                            Toast.makeText(getApplicationContext(),"Update Sucessfully",Toast.LENGTH_LONG).show();
                        }else
                        {
                            Toast.makeText(Profile_Activity.this, "Profile not update", Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
