package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class ComplaintRequestsubmit_Activity extends AppCompatActivity {
}
