package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class Attendance_Monthwise extends AppCompatActivity {
}
