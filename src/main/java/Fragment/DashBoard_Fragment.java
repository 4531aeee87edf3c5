package Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import parent.carmel.carmelparent.BusTrackingLive_Activity;
import parent.carmel.carmelparent.Navigation_Drawar;
import parent.carmel.carmelparent.R;
import parent.carmel.carmelparent.StudentlClassandSection_Activity;

/**
 * Home content of Navigation_Drawar: a tile for each screen of the drawer, which opens it the way
 * the drawer does, and tiles for the bus route and the online exam, which nothing else opens.
 */
public class DashBoard_Fragment extends Fragment {
    ArrayList<MenuItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        GridView grid = (GridView) view.findViewById(R.id.dashboard_grid);
        Menu menu = ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu();
        ArrayList<String> titles = new ArrayList<>();
        items.clear();
        // Update and logout ask for confirmation in the drawer; they stay there only.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() != R.id.update && item.getItemId() != R.id.nav_camera) {
                items.add(item);
                titles.add(item.getTitle().toString());
            }
        }
        titles.add("Bus Route");
        titles.add("Online Exam");
        grid.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dashboard_tile, titles));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View tile, int position, long id) {
                if (position < items.size()) {
                    ((Navigation_Drawar) getActivity()).onNavigationItemSelected(items.get(position));
                } else if (position == items.size()) {
                    startActivity(new Intent(getActivity(), BusTrackingLive_Activity.class));
                } else {
                    // Any Key other than "off" makes the student list open the online exam.
                    startActivity(new Intent(getActivity(), StudentlClassandSection_Activity.class).putExtra("Key", "exam"));
                }
            }
        });
        return view;
    }
}
