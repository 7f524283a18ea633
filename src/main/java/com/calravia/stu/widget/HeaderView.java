/*
 * Title bar that inflates header_view into itself and exposes setters for the title and for the
 * left and right texts and images. The text setters also make their view visible, while each hid
 * method hides one view. activateView shows and returns the view for the first type given, so
 * callers can attach click listeners to it.
 */
package com.calravia.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravia.stu.R;

public class HeaderView extends LinearLayout {

    public enum TitleType {
        BACK, RTEXT, RMENU, LTEXT,RMENUMSG
    }

    private TextView name;
    private TextView tvLeft;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvRight;
    private ImageView ivRightMsg;


    public HeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        // In the layout editor nothing is inflated, so every child field stays null and the
        // setters would throw.
        if (isInEditMode())
            return;
        LayoutInflater.from(context).inflate(R.layout.header_view, this);

        name = (TextView) findViewById(R.id.title_name);

        tvLeft = (TextView) findViewById(R.id.title_left_text);
        ivLeft = (ImageView) findViewById(R.id.title_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRightMsg = (ImageView) findViewById(R.id.iv_right_msg);
    }

    public void setTitleName(String text) {
        name.setText(text);
        name.setVisibility(View.VISIBLE);

    }

    public void setTitleName(int resid) {
        name.setText(resid);
        name.setVisibility(View.VISIBLE);

    }

    public void setLeftName(String left) {
        tvLeft.setText(left);
        tvLeft.setVisibility(View.VISIBLE);

    }


    public void setRightName(String right) {
        tvRight.setText(right);
        tvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the image and leaves visibility unchanged; activateView(RMENU) shows it.
     */
    public void setRightImg(int resid) {
        ivRight.setImageResource(resid);
    }


    public void hidRightTv() {
        tvRight.setVisibility(View.GONE);
    }

    public void hidRightImg() {
        ivRight.setVisibility(View.GONE);
    }

    public void hidLeftImg() {
        ivLeft.setVisibility(View.GONE);
    }

    public void hidRightImgMsg() {
        ivRightMsg.setVisibility(View.GONE);
    }

    public void hidLeftTv() {
        tvLeft.setVisibility(View.GONE);
    }

    public TextView getTitleName() {
        return name;
    }


    /**
     * Every one of the five types has a returning branch, so only the first argument counts. For
     * example, activateView(RTEXT, BACK) shows and returns tvRight and leaves ivLeft hidden. With
     * no arguments it returns null.
     */
    public View activateView(TitleType... types) {
        for (TitleType type : types) {
            if (type == TitleType.BACK) {
                ivLeft.setVisibility(View.VISIBLE);
                return ivLeft;
            } else if(type==TitleType.LTEXT){
                tvLeft.setVisibility(View.VISIBLE);
                return tvLeft;
            }else if (type == TitleType.RMENU) {
                ivRight.setVisibility(View.VISIBLE);
                return ivRight;
            } else if (type == TitleType.RTEXT) {
                tvRight.setVisibility(View.VISIBLE);
                return tvRight;
            }else if(type==TitleType.RMENUMSG){
                ivRightMsg.setVisibility(VISIBLE);
                return ivRightMsg;
            }

        }
        return null;
    }


}
