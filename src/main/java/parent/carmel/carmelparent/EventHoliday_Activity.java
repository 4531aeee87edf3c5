/*
 * Opens on the events tab. Each tab tap replaces the fragment in main_frame, so only one list is
 * attached at a time, and shades the tapped tab. The back view, the home view and the back key all
 * open Navigation_Drawar and close this screen.
 */
package parent.carmel.carmelparent;

import Fragment.Event_Fragment;
import Fragment.Holiday_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Two tabs, as in Media_Activity: head1 shows Event_Fragment and head2 shows Holiday_Fragment,
 * with the selected tab shaded #bdbdbd and the other white.
 */
public class EventHoliday_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private TextView head1, head2;
    private LinearLayout home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventholiday);
        head1 = (TextView) findViewById(R.id.head1);
        head2 = (TextView) findViewById(R.id.head2);
        // The events list is shown at start without a tap, matching the shading set below.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Event_Fragment()).commit();
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        head2.setBackgroundColor(Color.WHITE);
        head1.setBackgroundColor(Color.parseColor("#bdbdbd"));

        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventHoliday_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        };
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);

        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace, not add, is used, so repeated taps never stack fragments; no
                // transaction joins the back stack, so back leaves the screen instead of switching
                // tabs.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Event_Fragment()).commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(Color.parseColor("#bdbdbd"));
            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Holiday_Fragment()).commit();
                head2.setBackgroundColor(Color.parseColor("#bdbdbd"));
                head1.setBackgroundColor(Color.WHITE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key ends on the home screen, the same as the back and home views.
        super.onBackPressed();
        Intent intent = new Intent(EventHoliday_Activity.this, Navigation_Drawar.class);
        startActivity(intent);
        finish();
    }
}
