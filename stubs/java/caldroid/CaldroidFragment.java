// Stand-in for Caldroid's CaldroidFragment (com.roomorama:caldroid): a month-grid date picker,
// here an androidx DialogFragment built in code. A header with arrows and the month's name, a row
// of weekday names and six weeks of day cells starting on Sunday; days before the minimum date
// are greyed and cannot be picked.
package caldroid;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends DialogFragment {

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;
    private static final int TEXT_COLOR = Color.BLACK;
    private static final int DISABLED_TEXT_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);

    private CaldroidListener caldroidListener;
    private Date minDate;
    // Backgrounds of marked days, by the day's start in milliseconds.
    private final Map<Long, Drawable> backgroundForDate = new HashMap<>();
    // First day of the month on show.
    private final Calendar shownMonth;

    private Button leftArrowButton;
    private TextView monthTitleTextView;
    private LinearLayout dayGrid;

    public CaldroidFragment() {
        // The month on show always starts as the current one; Caldroid instead takes the month and
        // year from its arguments when they are set.
        shownMonth = Calendar.getInstance();
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    // Days before this date can't be picked; null removes the limit. Shown after refreshView().
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    // Marks the day of the date with the drawable; shown after refreshView().
    public void setBackgroundDrawableForDate(Drawable drawable, Date date) {
        backgroundForDate.put(dayKey(date), drawable);
    }

    // Takes the mark off the day of the date; shown after refreshView().
    public void clearBackgroundDrawableForDate(Date date) {
        backgroundForDate.remove(dayKey(date));
    }

    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    // Redraws the month on show; does nothing before the view exists.
    public void refreshView() {
        if (dayGrid == null) {
            return;
        }
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(shownMonth.getTime()));

        Calendar day = (Calendar) shownMonth.clone();
        // Weeks always start on Sunday here; Caldroid starts on Sunday by default but takes
        // another first day from its arguments.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar today = Calendar.getInstance();
        Calendar min = null;
        if (minDate != null) {
            min = Calendar.getInstance();
            min.setTime(minDate);
            clearTime(min);
        }

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = (LinearLayout) dayGrid.getChildAt(week);
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                TextView cell = (TextView) row.getChildAt(d);
                boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
                // Cells outside the month are left blank in this stub; Caldroid fills them with
                // the neighbouring months' days in grey.
                if (!inMonth) {
                    cell.setText("");
                    cell.setTag(null);
                    cell.setEnabled(false);
                    cell.setBackground(null);
                } else {
                    boolean enabled = min == null || !day.before(min);
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    cell.setTag(day.getTime());
                    cell.setEnabled(enabled);
                    cell.setTextColor(enabled ? TEXT_COLOR : DISABLED_TEXT_COLOR);
                    cell.setTypeface(null, isSameDay(day, today) ? Typeface.BOLD : Typeface.NORMAL);
                    cell.setBackground(backgroundForDate.get(day.getTimeInMillis()));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    // When savedInstanceState holds savedStateKey, this picker takes the arguments saved there and
    // the dialog still showing under dialogTag is dismissed, so that the caller's show(manager,
    // dialogTag) brings the picker back in its place. Otherwise nothing happens.
    public void restoreDialogStatesFromKey(FragmentManager manager, Bundle savedInstanceState,
                                           String savedStateKey, String dialogTag) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(savedStateKey)) {
            return;
        }
        // The stub never reads its arguments back, so what they hold changes nothing; Caldroid
        // restores the month, the limits and its other settings from them.
        setArguments(savedInstanceState.getBundle(savedStateKey));
        Fragment existing = manager.findFragmentByTag(dialogTag);
        // After this dismiss Caldroid calls show(manager, dialogTag) itself; the stub leaves that
        // to the caller.
        if (existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(inflater.getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrowButton = new Button(inflater.getContext());
        leftArrowButton.setText("<");
        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        monthTitleTextView = new TextView(inflater.getContext());
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextColor(TEXT_COLOR);
        monthTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        Button rightArrowButton = new Button(inflater.getContext());
        rightArrowButton.setText(">");
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(leftArrowButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrowButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header);

        LinearLayout weekdays = newRow(inflater);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int d = 0; d < DAYS_IN_WEEK; d++) {
            TextView name = newCell(inflater);
            name.setText(names[Calendar.SUNDAY + d].toUpperCase(Locale.getDefault()));
            name.setTextColor(TEXT_COLOR);
            weekdays.addView(name, cellParams());
        }
        root.addView(weekdays);

        dayGrid = new LinearLayout(inflater.getContext());
        dayGrid.setOrientation(LinearLayout.VERTICAL);
        View.OnClickListener dayClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caldroidListener != null && v.isEnabled() && v.getTag() != null) {
                    caldroidListener.onSelectDate((Date) v.getTag(), v);
                }
            }
        };
        View.OnLongClickListener dayLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (caldroidListener != null && v.isEnabled() && v.getTag() != null) {
                    caldroidListener.onLongClickDate((Date) v.getTag(), v);
                    return true;
                }
                return false;
            }
        };
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = newRow(inflater);
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                TextView cell = newCell(inflater);
                cell.setOnClickListener(dayClick);
                cell.setOnLongClickListener(dayLongClick);
                row.addView(cell, cellParams());
            }
            dayGrid.addView(row);
        }
        root.addView(dayGrid);

        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
            caldroidListener.onChangeMonth(shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR));
        }
    }

    @Override
    public void onDestroyView() {
        leftArrowButton = null;
        monthTitleTextView = null;
        dayGrid = null;
        super.onDestroyView();
    }

    private void changeMonth(int step) {
        shownMonth.add(Calendar.MONTH, step);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR));
        }
    }

    private LinearLayout newRow(LayoutInflater inflater) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell(LayoutInflater inflater) {
        TextView cell = new TextView(inflater.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setMinWidth(dp(40));
        cell.setMinHeight(dp(40));
        return cell;
    }

    private LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static long dayKey(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        clearTime(day);
        return day.getTimeInMillis();
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
