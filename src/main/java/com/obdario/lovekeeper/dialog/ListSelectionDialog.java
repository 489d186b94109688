/*
 * Single-choice list dialog. setList replaces the contents of one backing list shared with a
 * SelectionAdapter, and tapping a row passes that item to an optional ItemSelectListener and then
 * closes the dialog.
 */
package com.obdario.lovekeeper.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.common.dialog.BaseDialog;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.SelectionAdapter;
import com.obdario.lovekeeper.model.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class ListSelectionDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private ItemSelectListener mListener;
    private List<SelectionItem> mList;
    private SelectionAdapter mAdapter;
    private ListView mListView;

    /**
     * mList is created in initView, so this must be called after construction. The list is copied
     * into the adapter's own list rather than swapped in, which keeps the adapter's reference
     * valid. A null argument would fail in addAll.
     */
    public void setList(List<SelectionItem> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选择监听器
     */
    public void setListener(ItemSelectListener l) {
        mListener = l;
    }

    private Context mContext;

    public ListSelectionDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_seletion;
    }

    @Override
    protected void initView() {
        // The adapter is given this same instance, so later clear and addAll calls are seen after
        // notifyDataSetChanged.
        mList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.selection_list_view);
        mAdapter = new SelectionAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional, and the dialog closes whether or not one is set.
        if (mListener != null)
            mListener.onItemSelected(mList.get(position));
        dismiss();

    }

    public interface ItemSelectListener {
        public void onItemSelected(SelectionItem item);
    }
}
