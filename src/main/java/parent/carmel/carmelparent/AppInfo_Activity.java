package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class AppInfo_Activity extends AppCompatActivity {
}
