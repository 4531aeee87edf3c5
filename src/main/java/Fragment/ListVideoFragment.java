package Fragment;

public class ListVideoFragment extends androidx.fragment.app.Fragment {
}
