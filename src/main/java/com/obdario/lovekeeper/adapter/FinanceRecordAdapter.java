/*
 * Shows a list of finance records, one row per record with its date, description, income and
 * expenditure. getView inflates a row only when no recycled view is offered, caches a ViewHolder
 * in the row's tag, and rebinds that holder to the record at the given position on every call.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.FinanceRecordInfo;

import java.util.List;

public class FinanceRecordAdapter extends ArrayAdapter<FinanceRecordInfo> {

    private Context mContext;

    public FinanceRecordAdapter(Context context, List<FinanceRecordInfo> objects) {
        super(context, 0, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The id lookups in the holder happen once per inflated row; later binds reuse the stored
        // references.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_finance_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinanceRecordInfo item = getItem(position);
        holder.setContent(item);
        return convertView;
    }

    private final class ViewHolder {

        private TextView tvDate;

        private TextView tvDescription;

        private TextView tvIncome;

        private TextView tvExpenditure;

        public ViewHolder(View v) {
            tvDate = (TextView) v.findViewById(R.id.item_finance_record_tv_date);
            tvDescription = (TextView) v.findViewById(R.id.item_finance_record_tv_description);
            tvIncome = (TextView) v.findViewById(R.id.item_finance_record_tv_income);
            tvExpenditure = (TextView) v.findViewById(R.id.item_finance_record_tv_expenditure);
        }

        /**
         * All four fields are overwritten on each bind, which keeps a recycled row from showing
         * values left over from the record it displayed before.
         */
        public void setContent(FinanceRecordInfo item) {
            tvDate.setText(item.getFinanceDate());
            tvDescription.setText(item.getDescription());
            tvIncome.setText(item.getIncome());
            tvExpenditure.setText(item.getExpenditure());
        }
    }
}
