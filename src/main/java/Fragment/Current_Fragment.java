package Fragment;

public class Current_Fragment extends androidx.fragment.app.Fragment {
}
