package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineClass_Activity extends AppCompatActivity {
}
