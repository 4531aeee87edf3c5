package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineExam_Activity extends AppCompatActivity {
}
