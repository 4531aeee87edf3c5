/*
 * Hosts the main screen. It reads the current user's details from UserSessionManager, titles the
 * toolbar with the username, links a toolbar toggle to the side drawer and loads
 * DashBoard_Fragment into container1. onNavigationItemSelected routes drawer taps: most items
 * start another screen and finish this one, while the update and logout items open a confirmation
 * dialog instead. onCreateOptionsMenu later reads the username and photo path saved in onCreate to
 * fill the drawer header. Exiting with back takes a second press within two seconds.
 */
package parent.carmel.carmelparent;

import Fragment.DashBoard_Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import util.UserSessionManager;

public class Navigation_Drawar extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    UserSessionManager session ;

    /**
     * Username and image are filled in onCreate and read afterwards in onCreateOptionsMenu to fill
     * the drawer header.
     */
    String Username,name,image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation__drawar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        String  Userid = user.get("userid");
        String  Classid = user.get("class");
        String  Sectionid = user.get("section");
        // This local shadows the Username field, so the next line assigns the field separately;
        // without that assignment onCreateOptionsMenu would read null for the header name.
        String  Username = user.get("username");
        this.Username = user.get("username");
        // Photo path for the drawer header; onCreateOptionsMenu uses it only when it is not null.
        image = user.get("photo");
        setTitle(Username);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens for drawer open and close events so the toolbar icon follows them,
        // and syncState then matches the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Puts the dashboard fragment into container1 as the first content, replacing whatever the
        // container holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.container1, new DashBoard_Fragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // Second press inside the two-second window, so the default handling closes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The first press only arms the flag and warns; the posted task disarms it after 2000 ms.
        // For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just show the
        // warning twice.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click back again to exit..", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * No menu resource is inflated here; the method looks up the header views through the activity
     * and fills them, and returning true lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the user's photo and name in the drawer header.
        final CircleImageView imageView = (CircleImageView) findViewById(R.id.imageView);
        TextView txtusename = (TextView) findViewById(R.id.txt_usename);

        if (image != null) {
            // Backslashes in the stored path become forward slashes before loading, e.g. a\b.jpg
            // becomes a/b.jpg; Picasso then fetches the image into the header view off the calling
            // thread.
            String newurl = image.replace('\\', '/');
            Picasso.with(this).load(newurl).into(imageView);
            // The name is set only inside this branch, so a user without a photo keeps the
            // layout's own header text.
            txtusename.setText(Username);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch is a separate if tested against the tapped id. Navigation branches start their
     * screen and call finish, removing this activity from the back stack. NoticeBoard_Activity,
     * for example, gets back by starting a new Navigation_Drawar.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override

    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_attendance) {
            Intent i = new Intent(Navigation_Drawar.this, Attendance_Monthwise.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_homework) {
            Intent i = new Intent(Navigation_Drawar.this, HomeWork_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_media) {
            Intent i = new Intent(Navigation_Drawar.this, Media_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_message) {
            Intent i = new Intent(Navigation_Drawar.this, Message_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.notebook) {
            Intent i = new Intent(Navigation_Drawar.this, Notebook_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_eventholiday) {
            Intent i = new Intent(Navigation_Drawar.this, EventHoliday_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_leave) {
            Intent i = new Intent(Navigation_Drawar.this, Leave_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_marksheet) {
            Intent i = new Intent(Navigation_Drawar.this, MarksDashboard_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_dailyroutine) {
            Intent i = new Intent(Navigation_Drawar.this, Routine_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_notification) {
            Intent i = new Intent(Navigation_Drawar.this, Notification_Activity.class);
            startActivity(i);
            finish();
        }

        if (id == R.id.nav_profile){
            Intent i = new Intent(Navigation_Drawar.this, Profile_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_about){
            Intent i = new Intent(Navigation_Drawar.this, About_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_complaint){
            Intent i = new Intent(Navigation_Drawar.this, ComplaintRequestsubmit_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_student){
            Intent i = new Intent(Navigation_Drawar.this, Student_Ativity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_lsm){
            Intent i = new Intent(Navigation_Drawar.this,StudentlClassandSection_Activity.class);
            // Only this route passes an extra to its target: the key Key set to off.
            i.putExtra("Key", "off");
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_libarary){
            Intent i = new Intent(Navigation_Drawar.this,Libarary_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_noticboard){
            Intent i = new Intent(Navigation_Drawar.this,NoticeBoard_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_appinfo){
            Intent i = new Intent(Navigation_Drawar.this,AppInfo_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.nav_invoice){
            Intent i = new Intent(Navigation_Drawar.this,Payment_Activity.class);
            startActivity(i);
            finish();
        }
        if (id == R.id.change_password){
            Intent i = new Intent(Navigation_Drawar.this,ChangePassword_Activity.class);
            startActivity(i);
            finish();
        }
        // Update and logout ask first and do not finish this activity. On yes, update hands the
        // listing URL to whatever app handles ACTION_VIEW.
        if (id == R.id.update){
            AlertDialog.Builder builder = new AlertDialog.Builder(Navigation_Drawar.this);
            builder.setMessage("Do you want to update your application?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.schoolapp"));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        if (id == R.id.nav_camera){
            AlertDialog.Builder builder = new AlertDialog.Builder(Navigation_Drawar.this);
            builder.setMessage("Do you want to logout?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout is left to UserSessionManager.logoutUser before the dialog is
                    // dismissed.
                    session.logoutUser();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }


        // The drawer is closed for every item, including the two dialog ones, and returning true
        // marks the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
