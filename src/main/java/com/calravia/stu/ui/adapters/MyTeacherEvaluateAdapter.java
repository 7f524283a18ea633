/*
 * Builds one tag button per grid cell: a new row is inflated, its button made non-interactive and
 * given a background and text colour built in code for the selected and normal states, while
 * recycled rows keep these and only get a new tag name. The look follows the button's selected
 * state, so setting that state is enough to switch it.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.TagBean;
import com.fenrilio.helper.adapter.AppAdapter;

import java.util.List;

/**
 * 评价老师时的标签网格：每格一个标签按钮
 * <p>
 * The screen toggles a tag by flipping its button's selected state; a selected button is drawn
 * blue with white text, an unselected one white with a gray border and gray text.
 */
public class MyTeacherEvaluateAdapter extends AppAdapter<TagBean> {
    public MyTeacherEvaluateAdapter(Context context, List<TagBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myteacher_evaluate, parent, false);
            holder = new ViewHolder();
            holder.btn_tag = (Button) convertView.findViewById(R.id.item_tv_myteacher_evaluate_blue);
            // The grid handles the taps, so the button itself must not take them.
            holder.btn_tag.setClickable(false);
            holder.btn_tag.setFocusable(false);
            // The drawable and colour list are made once per inflated row, not per getView call; a
            // recycled row keeps its own.
            holder.btn_tag.setBackgroundDrawable(tagBackground());
            holder.btn_tag.setTextColor(tagTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.btn_tag.setText(list.get(position).getTag_name());
        return convertView;
    }

    private StateListDrawable tagBackground() {
        // Sizes are pixels from the screen density: 4dp corners, so density 3 gives 12px, and a
        // border of at least one pixel, e.g. density 0.75 truncates to 0 and is raised to 1,
        // density 2.5 truncates to 2.
        float radius = context.getResources().getDisplayMetrics().density * 4;
        int stroke = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(radius);
        selected.setColor(context.getResources().getColor(R.color.blue3b));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(context.getResources().getColor(R.color.white));
        normal.setStroke(stroke, context.getResources().getColor(R.color.grayd5));
        StateListDrawable drawable = new StateListDrawable();
        // State lists match in order and the empty state set matches any state, so the selected
        // entry must come first or it would never be used.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private ColorStateList tagTextColor() {
        // Same order rule: white text when selected, gray66 otherwise.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.gray66)});
    }

    class ViewHolder {
        private Button btn_tag;
    }
}
