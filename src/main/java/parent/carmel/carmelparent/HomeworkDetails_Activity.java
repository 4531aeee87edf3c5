package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class HomeworkDetails_Activity extends AppCompatActivity {
}
