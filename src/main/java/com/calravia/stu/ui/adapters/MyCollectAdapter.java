/*
 * Supplies list rows from the item_mycollect layout, one per string in lists, and reuses inflated
 * rows through a ViewHolder kept in the view's tag. Only the row at position 0 gets behaviour. The
 * shared type field picks which of two images that row shows, and whether tapping its top area
 * opens OtoMyOrderActivity. Tapping the visible image flips type between 1 and 2 and calls
 * notifyDataSetChanged, so getView redraws row 0 in the other state. The strings themselves are
 * never written into a view; they only set the row count.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.ui.activities.OtoMyOrderActivity;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
    private String TAG="MyCollectAdapter";
    private Context context;
    private List<String> lists;

    /**
     * Only 1 and 2 are handled in getView. Any other value leaves row 0's images as they were and
     * removes its top-area click listener.
     */
    private int type;
    public MyCollectAdapter(Context context, List<String> lists,int type) {
        this.context = context;
        this.lists = lists;
        this.type = type;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep row 0 apart from the rest: the framework only hands row 0 a recycled
        // view that was row 0 before. The visibility and listeners set on it therefore never leak
        // into other rows, which touch none of those views.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_mycollect,null);
            viewHolder=new ViewHolder(convertView);
            // Storing the holder in the tag lets recycled rows skip the view lookups, as in the
            // else branch.
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // Rows other than 0 are shown exactly as the layout inflated them.
        if(position==0){
            // State 1 shows iv_evaluated and hides iv_evaluate. Tapping iv_evaluated switches to
            // state 2 and triggers a redraw.
            if(type==1){
                viewHolder.iv_evaluate.setVisibility(View.INVISIBLE);
                viewHolder.iv_evaluated.setVisibility(View.VISIBLE);
                viewHolder.ll_top.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                viewHolder.iv_evaluated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                        type=2;
                        notifyDataSetChanged();
                    }
                });
            }

                Log.e(TAG, "type: "+type );
            // type only changes later, inside a click listener, so within one getView call at most
            // one of the two branches runs. For example, type 1 runs the first branch only.
            if(  type==2){
                viewHolder.iv_evaluated.setVisibility(View.INVISIBLE);
                viewHolder.iv_evaluate.setVisibility(View.VISIBLE);
                viewHolder.ll_top.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                // Both image listeners stay attached after a switch. Only the visible image can be
                // tapped, so only the listener matching the current state fires.
                viewHolder.iv_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                        type=1;
                        notifyDataSetChanged();
                    }
                });
            }

            // The top area opens OtoMyOrderActivity only in state 1. In every other state its
            // listener is cleared, so a redraw after switching to 2 removes the earlier one.
            if(type==1)
            viewHolder.ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,OtoMyOrderActivity.class);
                    context.startActivity(intent);
                }
            });
            else
            viewHolder.ll_top.setOnClickListener(null);
        }


        return convertView;
    }
    /**
     * ButterKnife.bind fills the annotated fields from the row view. Every id must exist in
     * item_mycollect, or the binding throws.
     */
    static class ViewHolder{
        @BindView(R.id.item_tv_mycollect_grade)
        TextView tv_grade;
        @BindView(R.id.item_tv_mycollect_tname)
        TextView tv_name;
        @BindView(R.id.item_iv_mycollect_icon)
        ImageView iv_icon;
        @BindView(R.id.item_iv_mycollect_evaluate)
        ImageView iv_evaluate;
        @BindView(R.id.item_iv_mycollect_evaluated)
        ImageView iv_evaluated;

        @BindView(R.id.item_ll_mycollect_top)
        LinearLayout ll_top;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
