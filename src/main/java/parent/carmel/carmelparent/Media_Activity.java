/*
 * Hosts two tabs in the frame main_frame1, swapping between Media_Fragment and Gallary_Fragment
 * when the header head1 or head2 is tapped, and colors the chosen header grey and the other white.
 * The back view, the home view and the system back key all start Navigation_Drawar and finish this
 * activity.
 */
package parent.carmel.carmelparent;

import Fragment.Gallary_Fragment;
import Fragment.Media_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Media_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private TextView head1,head2;
    private LinearLayout home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media);
        head1=(TextView)findViewById(R.id.head3);
        head2=(TextView)findViewById(R.id.head4);
        // The media tab opens first, and the header colors set just below match that choice.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1, new Media_Fragment()).commit();
        backpress=(LinearLayout)findViewById(R.id.back_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        head2.setBackgroundColor(Color.WHITE);
        head1.setBackgroundColor(Color.parseColor("#bdbdbd"));

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts Navigation_Drawar instead of popping back, and finish() removes this
                // activity so the user cannot return to it.
                Intent intent=new Intent(Media_Activity.this,Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Media_Activity.this,Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });


        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment that replaces whatever main_frame1 holds, so the
                // tab's earlier state is not kept.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1,new Media_Fragment()).commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(Color.parseColor("#bdbdbd"));
            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1,new Gallary_Fragment()).commit();
                // Gallery selected: head2 turns grey and head1 turns white, the reverse of the
                // media tab.
                head2.setBackgroundColor(Color.parseColor("#bdbdbd"));
                head1.setBackgroundColor(Color.WHITE);
            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling runs, Navigation_Drawar is opened explicitly, the same
        // as with the back and home views.
        Intent intent=new Intent(Media_Activity.this,Navigation_Drawar.class);
        startActivity(intent);
        finish();

    }
}
