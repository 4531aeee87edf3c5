package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class ListStudyMaterialActivity extends AppCompatActivity {
}
