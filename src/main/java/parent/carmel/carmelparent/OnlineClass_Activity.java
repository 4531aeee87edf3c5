package parent.carmel.carmelparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Online class of the child chosen in the e-library (extra SALL, its label). The app has no
 * source of online classes, so the screen says there is none.
 */
public class OnlineClass_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinescreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("");
        getSupportActionBar().setTitle(null);
        ((TextView) findViewById(R.id.title)).setText("Online Class");
        ((TextView) findViewById(R.id.txt_view)).setText(getIntent().getStringExtra("SALL"));
        ((TextView) findViewById(R.id.txt_message)).setText("No online class is available yet.");
    }

    // The dashboard closed itself when it opened this screen, so back opens it again.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(OnlineClass_Activity.this, ELibararyDashBoard_Activity.class));
        finish();
        super.onBackPressed();
    }
}
