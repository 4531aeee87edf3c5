package Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// List adapter showing each string in the given item layout (a TextView).
public class CustomAdapter extends ArrayAdapter<String> {

    public CustomAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }
}
