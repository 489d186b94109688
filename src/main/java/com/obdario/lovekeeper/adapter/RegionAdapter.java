/*
 * Shows each RegionInfo as one item_selection row whose selector_name text is the region's name.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.RegionInfo;

import java.util.List;

/**
 * Lists regions by name.
 */
public class RegionAdapter extends ArrayAdapter<RegionInfo> {
    private Context mContext;

    public RegionAdapter(Context context, List<RegionInfo> objects) {
        // The resource id is 0 because getView inflates its rows itself rather than using
        // ArrayAdapter's own layout.
        super(context, 0, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, and only its name text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selection, null);
        }
        ((TextView) convertView.findViewById(R.id.selector_name)).setText(getItem(position).getRegionName());
        return convertView;
    }
}
