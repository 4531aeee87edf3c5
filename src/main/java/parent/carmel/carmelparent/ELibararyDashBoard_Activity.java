/*
 * Shows a dashboard of e-library sections for the logged-in user and sends the user on to
 * whichever section is tapped. onCreate reads the user's details from the session and the class,
 * section and "SALL" values from the "LSM" shared preferences, then shows "SALL" in a text view.
 * Each of the five image tiles starts its own screen, passes the same "SALL" value as an extra,
 * and finishes this dashboard. The toolbar's up button and the back key both close the screen, and
 * the options menu only handles one item id itself.
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import util.UserSessionManager;

public class  ELibararyDashBoard_Activity extends AppCompatActivity {
    private UserSessionManager session;
    private String SelectClassName;
      /**
       * Set once in onCreate from the "SALL" preference and never changed afterwards, so every
       * tile forwards the same value that the header shows.
       */
      String studentAll;
    private String SectionId;
    private String ClassId;
    private String Userid;
    private LinearLayout home;
    private LinearLayout backpress;
    private TextView txtStudentAll;
    private ImageView imageVideo;
    private ImageView imageContent;
    private ImageView imageStudyMaterail;
    private ImageView imagesyllabus;
    private ImageView imageonline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elibaraydashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This only makes the navigation icon visible; the listener set on the next line overrides
        // the default up dispatch and simply finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is blanked on both the toolbar and the support action bar so that no app or
        // activity name appears in the bar.
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        imageVideo=(ImageView)findViewById(R.id.image_media);
        imageContent=(ImageView)findViewById(R.id.image_event);
        imageStudyMaterail=(ImageView)findViewById(R.id.image_routine);
        imagesyllabus=(ImageView)findViewById(R.id.image_addsyllabus);
        imageonline=(ImageView)findViewById(R.id.image_onlineclass);
        backpress=(LinearLayout) findViewById(R.id.back_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        session = new UserSessionManager(getApplicationContext());
        // The session map is read by key; "class" and "section" are used to build the user label,
        // and "userid" is kept in a field.
        HashMap<String, String> user = session.getUserDetails();
        Userid =user.get("userid");
        SelectClassName=user.get("class");
        String section=user.get("section");
        String names=user.get("username")+"["+SelectClassName+"-"+section+"]";
        // A missing key gives an empty string, so the label and the
        // forwarded "SALL" extra can be blank.
        SharedPreferences sharedpreferences=getSharedPreferences("LSM",MODE_PRIVATE);
        ClassId=sharedpreferences.getString("ClassID","");
        SectionId=sharedpreferences.getString("SectionID","");
        studentAll=sharedpreferences.getString("SALL","");
        txtStudentAll=(TextView)findViewById(R.id.txt_view);
        txtStudentAll.setText(studentAll);
        // Returning false leaves the touch unconsumed, so the view's normal click and press
        // handling still runs.
        backpress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pattern repeats for every tile: start the target screen with "SALL" as an
                // extra, then finish so that pressing back on the target does not return to this
                // dashboard.
                Intent intent=new Intent(ELibararyDashBoard_Activity.this,VedioListTab_Activity.class);
                intent.putExtra("SALL", studentAll);
                startActivity(intent);
                finish();

                             }
        });

        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ELibararyDashBoard_Activity.this,E_Content_Activity.class);
                intent.putExtra("SALL", studentAll);
                startActivity(intent);
                finish();

            }
        });

        imageStudyMaterail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ELibararyDashBoard_Activity.this,StudymaterialClass_Activity.class);
                intent.putExtra("SALL", studentAll);
                startActivity(intent);
                finish();

            }
        });
        imagesyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ELibararyDashBoard_Activity.this,AddSyllabusActivity.class);
                intent.putExtra("SALL", studentAll);
                startActivity(intent);
                finish();

            }
        });

        imageonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ELibararyDashBoard_Activity.this,OnlineClass_Activity.class);
                intent.putExtra("SALL", studentAll);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items come from R.menu.home; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item other than R.id.home goes to the default handling, while R.id.home is consumed
        // with no action. The toolbar's up button does not come through here because its own
        // listener in onCreate finishes the activity. Any exception thrown while the item is
        // handled is swallowed, and the method falls through to return true.
        try{
            int id = item.getItemId();

            if(id!=R.id.home ){
                return super.onOptionsItemSelected(item);
            }
        }catch (Exception ex){}
        return true;
    }
    @Override
    public void onBackPressed() {
        // finish() marks the activity to close before the default back handling in super runs, so
        // the screen ends either way.
        finish();

        super.onBackPressed();
    }

}
