package parent.carmel.carmelparent;

import Fragment.Marksheet_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts Marksheet_Fragment, a child's class tests. The fragment's header holds the back and home
 * views; this screen gives them their action once the fragment's view exists.
 */
public class MarksDashboard_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marksdashboard);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, Marksheet_Fragment.newInstance()).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        findViewById(R.id.back_view).setOnClickListener(toHome);
        findViewById(R.id.home_view).setOnClickListener(toHome);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }
}
