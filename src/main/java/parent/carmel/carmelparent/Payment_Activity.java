/*
 * Shows a two-tab payments screen. A fragment container holds either the invoice list or the
 * payment history, and two header views act as the tabs. onCreate loads the invoice list and
 * highlights head1. Each tab's listener swaps the fragment and recolours both headers. The back
 * view, the home view and the system back key all start Navigation_Drawar and finish this
 * activity.
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Payment_Activity extends AppCompatActivity {
    private LinearLayout backpress,home;
    private TextView head1,head2;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paymentactivity);
        this.backpress = ((LinearLayout)findViewById(R.id.back_view));
        this.home = ((LinearLayout)findViewById(R.id.home_view));
        this.head1 = ((TextView)findViewById(R.id.head1));
        this.head2 = ((TextView)findViewById(R.id.head2));
        // The invoice list is the default tab. Using replace keeps a single fragment in
        // main_frame, and the two colour calls below match head1's listener, so the first screen
        // looks the same as a head1 tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new InvoiceList_fragment()).commit();
        head2.setBackgroundColor(Color.WHITE);
        head1.setBackgroundColor(Color.rgb(189, 189, 189));
        // The back arrow and the home view do the same thing: open the drawer activity and close
        // this one.
        this.backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Payment_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });
        this.home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Payment_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });


        // The selected tab takes grey (189, 189, 189) and the other white; each listener
        // sets both, so exactly one tab stays highlighted.
        head1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new InvoiceList_fragment()).commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(Color.rgb(189, 189, 189));
            }
        });

        // head2 shows the payment history, mirroring head1 with the colours swapped.
        head2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new PaymentHistory_fragment()).commit();
                head2.setBackgroundColor(Color.rgb(189, 189, 189));
                head1.setBackgroundColor(Color.WHITE);
            }
        });
    }

    /**
     * The drawer activity is started on top of the default back handling, so leaving by the system
     * key lands on the same screen as the back and home views.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }
}
