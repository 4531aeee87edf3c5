package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class Notification_Activity extends AppCompatActivity {
}
