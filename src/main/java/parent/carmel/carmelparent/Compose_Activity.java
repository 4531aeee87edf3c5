package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class Compose_Activity extends AppCompatActivity {
}
