/*
 * Shows a list of purchase records, one row per POInfo with the item name, purchase date and
 * price. getView inflates a row only when no recycled one is offered, keeps the row's views in a
 * ViewHolder stored as its tag, and setContent overwrites all four text fields on each bind.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.POInfo;

import java.util.List;

public class PORecordAdapter extends ArrayAdapter<POInfo> {

    private Context mContext;

    public PORecordAdapter(Context context, List<POInfo> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_po_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder was stored by the inflate branch, so findViewById runs once per row view,
            // not on every bind.
            holder = (ViewHolder)convertView.getTag();
        }
        final POInfo item = getItem(position);

        holder.setContent(item);

        return convertView;
    }

    private final class ViewHolder {
       private TextView tvServicePrice;
        private TextView tvPurchaseDate;
        private TextView tvServiceName;
        private TextView tvPrice;

        public ViewHolder(View v) {
            this.tvServicePrice = (TextView)v.findViewById(R.id.item_po_record_tv_service_price);
            this.tvPurchaseDate = (TextView)v.findViewById(R.id.item_po_record_tv_purchaseDate);
            this.tvServiceName = (TextView)v.findViewById(R.id.item_po_record_tv_service_name);
            this.tvPrice = (TextView)v.findViewById(R.id.item_po_record_tv_price);
        }

        public void setContent(POInfo item) {
            // The price appears twice in a row: here after a ￥ sign, and without it in tvPrice
            // below.
            this.tvServicePrice.setText("￥" + item.getPrice());
            this.tvPurchaseDate.setText(item.getPurchaseDate());
            this.tvServiceName.setText(item.getCommodityName());
            this.tvPrice.setText(item.getPrice());

        }
    }

}
