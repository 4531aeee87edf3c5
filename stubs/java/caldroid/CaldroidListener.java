// Stand-in for Caldroid's CaldroidListener (com.roomorama:caldroid), the callbacks of the
// month-grid date picker CaldroidFragment.
package caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    // month is 1-12.
    public void onChangeMonth(int month, int year) {
    }

    public void onLongClickDate(Date date, View view) {
    }

    public void onCaldroidViewCreated() {
    }
}
