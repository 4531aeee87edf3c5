package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class Routine_Activity extends AppCompatActivity {
}
