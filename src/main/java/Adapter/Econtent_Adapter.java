/*
 * Feeds a ListView from a list of EcontenutBean, one row per bean, filling three text views of
 * lmsitem from the bean's getters. The list is held by reference, so the adapter shows whatever
 * that list holds when rows are drawn.
 */
package Adapter;

import Model.EcontenutBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import parent.carmel.carmelparent.R;

// List adapter showing each EcontenutBean (e-content, study material) in R.layout.lmsitem: its
// title (content_desc), file name (upload_file) and date (created_date).
public class Econtent_Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<EcontenutBean> arrayList;

    public Econtent_Adapter(Context mContext, ArrayList<EcontenutBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list's order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled view to offer; a reused row is
        // overwritten, so every text view must be set on each call or it keeps an old row's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lmsitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(arrayList.get(position).getContent_desc());
        ((TextView) convertView.findViewById(R.id.txt_description)).setText(arrayList.get(position).getUpload_file());
        ((TextView) convertView.findViewById(R.id.txt_date)).setText(arrayList.get(position).getCreated_date());
        return convertView;
    }
}
