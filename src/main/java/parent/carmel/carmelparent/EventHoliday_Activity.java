package parent.carmel.carmelparent;

import androidx.appcompat.app.AppCompatActivity;

public class EventHoliday_Activity extends AppCompatActivity {
}
