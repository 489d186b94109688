/*
 * Shows a list of purchasable items, one row per CommodityInfo with an icon, name, description and
 * total price. getView reuses a recycled row and its ViewHolder when offered, and setContent picks
 * the icon from the item's category code before setting the text fields.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.CommodityInfo;

import java.util.List;

public class RechargeAdapter extends ArrayAdapter<CommodityInfo> {

    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;

    public RechargeAdapter(Context context, List<CommodityInfo> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With no parent passed, layout attributes on the row's root view are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            // The holder comes from the tag set when this row was inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        final CommodityInfo item =getItem(position);

        holder.setContent(item);

        return convertView;
    }

    private final class ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        TextView tvDescription;
        TextView tvPrice;

        public ViewHolder(View v) {
            imgIcon = (ImageView)v.findViewById(R.id.item_recharge_icon);
            tvName = (TextView)v.findViewById(R.id.item_recharge_commodity_name);
            tvDescription = (TextView)v.findViewById(R.id.item_recharge_description);
            tvPrice = (TextView)v.findViewById(R.id.item_recharge_commodity_total_price);
        }

        /**
         * Example: category 20 shows the plan icon, while category 5 matches no case and shows the
         * recharge icon.
         */
        public void setContent(CommodityInfo item) {

            // icon chosen by commodity category code
            switch (item.getCommodityCategory()) {
                // Categories 10, 20 and 30 have icons of their own; any other value shows the
                // recharge icon, as a new row does, so a recycled row never keeps an old icon.
                default:
                case 0:
                    imgIcon.setImageResource(R.mipmap.ic_recharge);
                    break;
                case 10:
                    imgIcon.setImageResource(R.mipmap.ic_hot);
                    break;
                case 20:
                    imgIcon.setImageResource(R.mipmap.ic_plan);
                    break;
                case 30:
                    imgIcon.setImageResource(R.mipmap.ic_flower);
                    break;
            }

            tvName.setText(item.getCommodityName());
            tvDescription.setText(item.getDescription());
            // The total price is shown after a ￥ sign by string concatenation.
            tvPrice.setText("￥" + item.getTotalPrice());
        }
    }

}
