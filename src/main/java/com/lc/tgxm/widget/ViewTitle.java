/*
 * Title bar that inflates R.layout.view_title into this LinearLayout and keeps its title, left and
 * right text, and left and right image children. Text setters also make their view visible, while
 * the hid methods set a part to GONE. activateView shows one part and returns it, so a caller can
 * attach a click listener to it.
 */
package com.lc.tgxm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.tgxm.R;

public class ViewTitle extends LinearLayout {
    private TextView name;
    private TextView tvRight;
    private TextView tvLeft;
    private ImageView ivLeft;
    private ImageView ivRight;

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated, so all five child fields stay null
        // there.
        if (isInEditMode()) {
            Log.e("ViewTitle", "isInEditMode");
        } else {
            LayoutInflater mInflater = LayoutInflater.from(context);
            mInflater.inflate(R.layout.view_title, this);
            name = (TextView) findViewById(R.id.title_name);
            tvLeft = (TextView) findViewById(R.id.title_left_text);
            ivLeft = (ImageView) findViewById(R.id.title_left);
            ivRight = (ImageView) findViewById(R.id.iv_right);
            tvRight = (TextView) findViewById(R.id.tv_right);
        }

    }

    public void setTitleName(String cName) {
        name.setText(cName);
        name.setVisibility(VISIBLE);
    }

    public void setTitleName(int cName) {
        name.setText(cName);
        name.setVisibility(VISIBLE);
    }


    public void setLeftName(String cName) {
        tvLeft.setText(cName);
        tvLeft.setVisibility(VISIBLE);
    }

    public void setRightName(String cName) {
        tvRight.setText(cName);
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * Unlike the text setters, this leaves visibility unchanged; use activateView with RMENU to
     * show the image.
     */
    public void setRightImg(int imgId) {
        ivRight.setImageResource(imgId);
    }

    public void hidRightTv() {
        tvRight.setVisibility(GONE);
    }

    public void hidRightImg() {
        ivRight.setVisibility(GONE);
    }

    public void hidLeftImg() {
        ivLeft.setVisibility(GONE);
    }

    public void hidLeftTv() {
        tvLeft.setVisibility(GONE);
    }

    public TextView getTitleName() {
        return name;
    }

    public enum TitleType {
        BACK, RTEXT, RMENU, LTEXT
    }

    /**
     * 激活某个点击事件，获取view
     *
     * @param mTitleType
     */
    public View activateView(TitleType... mTitleType) {
        View view = null;
        // Every TitleType constant matches a branch that breaks, so only the first non-null
        // argument counts: activateView(RTEXT, BACK) shows and returns tvRight alone. With no
        // arguments, or only nulls, the result is null.
        for (TitleType mType : mTitleType) {
            if (mType == TitleType.BACK) {
                ivLeft.setVisibility(VISIBLE);
                view = ivLeft;
                break;
            } else if (mType == TitleType.LTEXT) {
                tvLeft.setVisibility(VISIBLE);
                view = tvLeft;
                break;
            } else if (mType == TitleType.RMENU) {
                ivRight.setVisibility(VISIBLE);
                view = ivRight;
                break;
            } else if (mType == TitleType.RTEXT) {
                tvRight.setVisibility(VISIBLE);
                view = tvRight;
                break;
            }
        }
        return view;
    }

}
