package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class MarksDashboard_Activity extends AppCompatActivity {
}
