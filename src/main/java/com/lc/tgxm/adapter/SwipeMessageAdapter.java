/*
 * Shows Mymsg titles as swipeable rows built from item_listview. generateView inflates each row
 * and attaches a listener that toasts when the row is swiped open; fillValues sets the title and
 * wires the double-click and delete-link handlers, each of which only shows a toast. CreateDialog
 * builds a confirmation AlertDialog whose positive button removes the item at the given position
 * and closes its swipe layout, and whose negative button just closes both. As with the cart
 * adapter, getCount needs setMessageDate to have supplied a list first.
 */
package com.lc.tgxm.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lc.tgxm.R;
import com.lc.tgxm.model.Mymsg;

import java.util.List;

public class SwipeMessageAdapter extends BaseSwipeAdapter {

    /**
     * Kept by reference from setMessageDate; CreateDialog's positive button removes entries from
     * it directly.
     */
    private List<Mymsg> listModels;
    private Context mContent;
    private LayoutInflater mInflater;
    private View messageView = null;

    public SwipeMessageAdapter(Context context) {
        this.mContent = context;
        this.mInflater = LayoutInflater.from(this.mContent);
    }

    /**
     * Replaces the list without copying and redraws the rows.
     */
    public void setMessageDate(List<Mymsg> models) {
        this.listModels = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        messageView = mInflater.inflate(R.layout.item_listview, parent, false);
        // The open listener is added here, once per inflated row, so rebinding the row in
        // fillValues does not add it again.
        SwipeLayout swipeLayout = (SwipeLayout) messageView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {

            @Override
            public void onOpen(SwipeLayout layout) {
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(mContent, "Open", 0).show();
            }
        });
        return messageView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        MessageHolder holder = null;
        if (convertView != null) {
            // The holder is rebuilt on every bind and never stored as the view's tag; only its
            // title field is filled.
            holder = new MessageHolder();
            holder.messageTitle = (TextView) convertView.findViewById(R.id.tv_item);
        }
        // Shows only the message title; the holder's other fields are left unset.
        holder.messageTitle.setText(listModels.get(position).title);
        // Fetched through the same id getSwipeLayoutResourceId returns, so it is the layout the
        // swipe library manages.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(mContent, "DoubleClick", 0).show();
            }
        });


        // The delete link here only shows a toast; it does not open CreateDialog.
        convertView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(mContent, "delete", 0).show();
            }
        });
    }

    public static class MessageHolder {
        TextView messageTitle;
        TextView messageContent;
        TextView messageDate;
        ImageView messageView;
    }

    @Override
    public int getCount() {
        Log.i("MessageActivity", listModels.size() + "=======listModels");
        return listModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Asks for confirmation before removing the message at the given position and closes the row's
     * swipe layout either way.
     */
    public void CreateDialog(final SwipeLayout swipeLayout, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContent);
        dialog.setMessage("确认删除这条信息");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by the position captured when the dialog was built, then redraws before
                // closing the swipe.
                listModels.remove(position);
                notifyDataSetChanged();
                swipeLayout.close();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves the list untouched and only closes the dialog and the swipe
                // layout.
                dialog.dismiss();
                swipeLayout.close();
            }
        });
        dialog.create().show();
    }
}
