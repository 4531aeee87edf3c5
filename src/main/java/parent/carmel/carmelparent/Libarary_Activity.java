/*
 * Shows one of two fragments in main_frame, with head1 and head2 acting as tabs. head1 shows
 * Current_Fragment and head2 shows History_Fragment, and the selected tab is drawn grey while the
 * other is white. The back view, the home view and the system back button each return to
 * Navigation_Drawar and finish this activity.
 */
package parent.carmel.carmelparent;

import Fragment.Current_Fragment;
import Fragment.History_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Libarary_Activity extends AppCompatActivity {
    private LinearLayout backpress,home;
    private TextView head1, head2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libaray);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        head1 = (TextView) findViewById(R.id.head1);
        head2 = (TextView) findViewById(R.id.head2);

        // This runs in every onCreate, so a recreated activity always starts on Current_Fragment
        // with head1 highlighted.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Current_Fragment()).commit();

        head2.setBackgroundColor(Color.WHITE);
        head1.setBackgroundColor(Color.rgb(189, 189, 189));

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Libarary_Activity.this, Navigation_Drawar.class);
                startActivity(i);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Libarary_Activity.this, Navigation_Drawar.class);
                startActivity(i);
                finish();
            }
        });

        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace discards the shown fragment, and nothing is added to the back stack, so
                // back does not step between tabs.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Current_Fragment()).commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(Color.rgb(189, 189, 189));
            }
        });

        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new History_Fragment()).commit();

                head2.setBackgroundColor(Color.rgb(189, 189, 189));
                head1.setBackgroundColor(Color.WHITE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; Navigation_Drawar is then started
        // explicitly.
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }


}
