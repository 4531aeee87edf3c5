package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class About_Activity extends AppCompatActivity {
}
