package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class E_Content_Activity extends AppCompatActivity {
}
