/*
 * Hosts ListVideoFragment inside main_frame1 under a toolbar and shows the stored "SALL" text
 * above it. Both the toolbar's up button and the back key open the e-library dashboard and close
 * this screen.
 */
package parent.carmel.carmelparent;

import Fragment.ListVideoFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import util.UserSessionManager;

public class VedioListTab_Activity extends AppCompatActivity {
    UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vediolisttab);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VedioListTab_Activity.this,ELibararyDashBoard_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        SharedPreferences sharedPreferencesLSM = getSharedPreferences("LSM", MODE_PRIVATE);
        String ClassId = sharedPreferencesLSM.getString("ClassID", "");
        String SectionId = sharedPreferencesLSM.getString("SectionID", "");
        String studentAll = sharedPreferencesLSM.getString("SALL","");

        TextView tvLsm = (TextView) findViewById(R.id.txt_view);
        tvLsm.setText(studentAll);

        // The fragment is replaced on every onCreate, so after a recreation any restored instance
        // gives way to a fresh ListVideoFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1, new ListVideoFragment()).commit();


    }

    @Override
    public void onBackPressed() {
        // super runs first here, finishing this activity, and the dashboard is then started on
        // top.
        super.onBackPressed();
        Intent intent = new Intent(VedioListTab_Activity.this,ELibararyDashBoard_Activity.class);
        startActivity(intent);
        finish();

    }
}
