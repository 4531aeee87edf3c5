package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class Invoice_Activity extends AppCompatActivity {
}
