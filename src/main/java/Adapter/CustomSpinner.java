package Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// Spinner adapter showing each string in the given item layout (a TextView).
public class CustomSpinner extends ArrayAdapter<String> {

    public CustomSpinner(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }
}
