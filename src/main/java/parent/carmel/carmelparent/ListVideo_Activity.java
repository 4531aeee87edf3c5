package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class ListVideo_Activity extends AppCompatActivity {
}
