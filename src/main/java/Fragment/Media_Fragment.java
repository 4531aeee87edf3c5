package Fragment;

public class Media_Fragment extends androidx.fragment.app.Fragment {
}
