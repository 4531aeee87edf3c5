/*
 * Shows fixed support text in a TextView. A back control simply closes the screen, and a home
 * control opens Navigation_Drawar and then closes this one.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Help_Activity extends AppCompatActivity {
    private LinearLayout home;
    private LinearLayout backpress;
    private ProgressDialog pdialog;
    TextView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        backpress=(LinearLayout) findViewById(R.id.back_view);
        home=(LinearLayout) findViewById(R.id.home_view);
        pdialog=new ProgressDialog(this);


        web=(TextView)findViewById(R.id.webView);


        //Back View onclick listener

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to whichever screen started this one.
                finish();
            }
        });
        //Home View onclick listener

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Help_Activity.this, Navigation_Drawar.class);
                startActivity(in);
                // Finishing here keeps the help screen from remaining under the drawer in the back
                // stack.
                finish();

            }
        });

        // The text is fixed in code, so changing the support address, hours or instructions means
        // editing this string.
        web.setText("For any Technical Assistance/Login Issues, feel free to write us on support@helpdesk.example\n\n" +
                         "Please do not forget to mention your School name, Child Name, Class, Section, Roll No & Registered Mobile No," +
                          " while writing to us. \n\n" +
                          "Our support team will revert back to you in next 2 working hours.\n\n" +
                           "Note: If you have started the application for the very first time on your mobile, Please close the app once & start it again," +
                        " if you are not able to login with given credentials.");

    }

}
