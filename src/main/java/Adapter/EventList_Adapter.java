/*
 * Adapts a list of EventAndHoliday_Bean to rows of a layout chosen by the caller, so one adapter
 * serves events, media and library books. Each row is inflated once and then reused: the title,
 * from date and details views are always refilled from the bean, and the to date only where the
 * layout has a view for it.
 */
package Adapter;

import Model.EventAndHoliday_Bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import parent.carmel.carmelparent.R;

// List rows of EventAndHoliday_Bean in the given item layout: title, from date, to date (when the
// layout has tx_eventTo) and details, in the ids of eventholidayitem.
public class EventList_Adapter extends BaseAdapter {
    private Context mContext;
    private int resource;
    private ArrayList<EventAndHoliday_Bean> arrayList;

    public EventList_Adapter(Context c, int resource, ArrayList<EventAndHoliday_Bean> arrayList) {
        mContext = c;
        this.resource = resource;
        this.arrayList = arrayList;
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // applied against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(resource, null);
        }
        EventAndHoliday_Bean bean = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_eventtitle)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_eventfrom)).setText(bean.getFromDate());
        ((TextView) convertView.findViewById(R.id.txt_eventattachment)).setText(bean.getDetails());
        TextView to = (TextView) convertView.findViewById(R.id.tx_eventTo);
        // Layouts without tx_eventTo give null from findViewById, so the to date is skipped
        // instead of throwing.
        if (to != null) {
            to.setText(bean.getToDate());
        }
        return convertView;
    }
}
