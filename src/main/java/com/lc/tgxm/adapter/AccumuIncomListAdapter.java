/*
 * An ArrayAdapter over strings that inflates item_listview rows, logs each position it is asked
 * for, and recycles rows by storing a ViewHolder in the row's tag.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.util.Log;

import java.util.List;

public class AccumuIncomListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private Context mContext;

    public AccumuIncomListAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs on every bind, so it logs once per row shown during scrolling.
        Log.e("AccumListAdapter", "position", position);
        String model = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.item_listview, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {

        TextView tvTitle;

    }
}
