package parent.carmel.carmelparent;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Online exam of the child chosen in the student list (extra SALL, its label), in the screen of
 * OnlineClass_Activity: the app has no source of online exams, so the screen says there is none.
 */
public class OnlineExam_Activity extends OnlineClass_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("Online Exam");
        ((TextView) findViewById(R.id.txt_message)).setText("No online exam is available yet.");
    }

    // The student list stays open under this screen: back returns to it.
    @Override
    public void onBackPressed() {
        finish();
    }
}
