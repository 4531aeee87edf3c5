package parent.carmel.carmelparent;

import androidx.fragment.app.Fragment;

public class PaymentHistory_fragment extends Fragment {
}
