package Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// Spinner adapter whose last string is a hint: selecting position getCount() shows it as the
// spinner's text, but it is left out of the drop-down list.
public class CustomSpinner2 extends ArrayAdapter<String> {

    public CustomSpinner2(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
