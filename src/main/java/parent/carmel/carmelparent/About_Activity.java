/*
 * Shows a fixed text in the layout given by layout() and returns to Navigation_Drawar from the
 * back view, the home view or the back key, finishing itself each time. onCreate reads both hooks,
 * so overriding layout() or text() changes what appears without touching the rest.
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static screen about the app; the text is set in code below, as in Help_Activity. AppInfo_Activity
 * is the same screen with its own layout title and text.
 */
public class About_Activity extends AppCompatActivity {
    private LinearLayout home;
    private LinearLayout backpress;
    TextView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from layout() must contain back_view, home_view and webView, since the
        // lookups below and their listeners rely on all three.
        setContentView(layout());

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        web = (TextView) findViewById(R.id.webView);

        // One listener serves both views; finishing after starting the drawer keeps this screen
        // off the back stack.
        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(About_Activity.this, Navigation_Drawar.class);
                startActivity(in);
                finish();
            }
        };
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);

        web.setText(text());
    }

    protected int layout() {
        return R.layout.about;
    }

    protected String text() {
        return "The Parent app connects you with your child's school.\n\n" +
                "See attendance, homework, notebooks, marks, library books, fees and receipts of each child; " +
                "apply for leave; read and answer the teachers' messages; and follow the notice board, " +
                "events, holidays, media and notifications of the school.\n\n" +
                "For help write to support@helpdesk.example.";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen; starting the drawer afterwards lands the user
        // on it rather than on whatever lay below.
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }
}
