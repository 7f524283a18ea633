/*
 * Shows a two-level expandable list of Chapter entries: groups come from verserList and each
 * group's children from the list at the same index in paragraphList. The two lists run in
 * parallel, so paragraphList needs one inner list for every group or getChildrenCount and both row
 * views fail. Group rows show a minus icon and a bottom line only when expanded and non-empty, and
 * hide the divider on the first group. Child rows hide their bottom line on the last child of a
 * group. Both row types reuse recycled views through tagged holders and pass new rows through the
 * screen-scaling helper.
 */
package com.lc.tgxm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.Chapter;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class VerseExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Public so callers can change the groups in place; paragraphList must stay index-aligned with
     * this list.
     */
    public ArrayList<Chapter> verserList;

    public ArrayList<ArrayList<Chapter>> paragraphList;

    public VerseExpandListAdapter(Context context, ArrayList<Chapter> verserList, ArrayList<ArrayList<Chapter>> paragraphList) {
        this.verserList = verserList;
        this.paragraphList = paragraphList;
        this.context = context;
        // The context is cast to Activity to get its inflater, so passing any other kind of
        // Context throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return verserList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the inner list at the same index as the group; a shorter paragraphList throws
        // IndexOutOfBoundsException here.
        return paragraphList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return verserList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return paragraphList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, which is why hasStableIds returns false below.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder viewHolder;
        Log.e("VerseExpandListAdapter", "groupPosition", groupPosition);
        Chapter verse = verserList.get(groupPosition);
        if (convertView == null) {
            // Inflated with no parent, then scaled once; recycled views skip both steps and reuse
            // their tagged holder.
            convertView = layoutInflater.inflate(R.layout.item_verse, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            viewHolder = new GroupHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.group_state_icon = (ImageView) convertView.findViewById(R.id.iv_left);
            viewHolder.bottom_line = convertView.findViewById(R.id.v_line_ver);
            viewHolder.divier = convertView.findViewById(R.id.v_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupHolder) convertView.getTag();
        }

        viewHolder.title.setText(verse.title);
        Log.i("isExpanded", "isExpanded", isExpanded);
        // An expanded group with no children still gets the plus icon and a hidden line, so for
        // example a group whose inner list has size 0 never shows the minus icon.
        if (isExpanded && paragraphList.get(groupPosition).size() > 0) {
            viewHolder.group_state_icon.setImageResource(R.mipmap.minus);
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
            Log.e("isExpanded", "isExpanded");
        } else {
            viewHolder.group_state_icon.setImageResource(R.mipmap.plus);
            viewHolder.bottom_line.setVisibility(View.INVISIBLE);
            Log.i("paragraphList", "paragraphList");
        }
        // Only the first group hides its divider, so no separator appears above the top row.
        if (groupPosition == 0) {
            viewHolder.divier.setVisibility(View.GONE);
        } else {
            viewHolder.divier.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder viewHolder;
        // Child rows read from the group's inner list; its size decides which child is last.
        ArrayList<Chapter> list = paragraphList.get(groupPosition);
        Log.e("VerseExpandListAdapter-getChildView", "groupPosition", groupPosition);
        Chapter child = list.get(childPosition);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_paragraph, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            viewHolder = new ChildHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.bottom_line = convertView.findViewById(R.id.v_line_btm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildHolder) convertView.getTag();
        }
        viewHolder.title.setText(child.title);

        // With three children, only childPosition 2 hides the bottom line, so the group's last row
        // ends without a separator.
        if (childPosition == list.size() - 1) {
            viewHolder.bottom_line.setVisibility(View.GONE);
        } else {
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list's child-click callbacks fire for all of them.
        return true;
    }

    /**
     * Caches the group row's title, state icon, bottom line and divider so recycled rows skip
     * findViewById.
     */
    private class GroupHolder {
        TextView title;
        ImageView group_state_icon;
        View bottom_line;
        View divier;
    }

    /**
     * Caches the child row's views; getChildView fills only title and bottom_line.
     */
    private class ChildHolder {
        TextView title;
        View bottom_line;
        View top_line;
    }

}
