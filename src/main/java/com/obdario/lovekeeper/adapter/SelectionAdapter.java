/*
 * Shows a list of SelectionItem names, one TextView per row. Besides binding the name, getView
 * records a selected flag per row index in a map and marks the current index true. The item is
 * also stored as the name view's tag, so code holding that view can get the item back.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.SelectionItem;

import java.util.HashMap;
import java.util.List;

public class SelectionAdapter extends ArrayAdapter<SelectionItem> {

    private Context mContext;
    private HashMap<Integer, Boolean> mItemSelected;
    /**
     * Starts at 0 and is not changed in this class, so row 0 is the index marked true.
     */
    private int mCurrentSelectedIndex = 0;

    public SelectionAdapter(Context context, List<SelectionItem> objects) {
        super(context, 0, objects);
        this.mContext = context;
        this.mItemSelected = new HashMap<Integer, Boolean>();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selection, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Entries appear only for positions drawn so far: a first call for position 3 leaves {3:
        // false, 0: true}.
        if (mItemSelected.get(position) == null) {
            mItemSelected.put(position, false);
        }
        // Runs after the fill above, so the current index stays true even when it was the position
        // just filled with false.
        mItemSelected.put(mCurrentSelectedIndex, true);

        final SelectionItem item = getItem(position);

        holder.setContent(item);
        holder.tvName.setTag(item);

        return convertView;
    }

    private final class ViewHolder {
        TextView tvName;

        public ViewHolder(View v) {
            this.tvName = (TextView)v.findViewById(R.id.selector_name);
        }

        public void setContent(SelectionItem item) {
                this.tvName.setText(item.getName());
        }
    }

}
