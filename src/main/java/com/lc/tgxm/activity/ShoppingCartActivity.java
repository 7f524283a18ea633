/*
 * Shows the logged-in user's shopping cart as a selectable list, totals the selected prices, and
 * either sends the selection to order confirmation or deletes it, depending on edit mode.
 * GetShopCar loads the cart into `list`, which the ShopCarAdapter also displays. The request's
 * callback resets the selection state and switches between the empty view and the list view. The
 * header's right text toggles edit mode through the static ShopCar hook. Selection changes go
 * through Check or allCheck into jisuan, which recomputes the total and the bottom button and then
 * calls moneyColor.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.ShopCarAdapter;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.GetShopCar;
import com.lc.tgxm.conn.PostDeleteCarAll;
import com.lc.tgxm.dialog.DeleteDialog;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    //无记录
    private LinearLayout shop_car_no_layout;
    //bottomlayout
    private LinearLayout shop_car_bottom;
    //全选-layout
    private LinearLayout all_check_layout;
    //全选iamgeview-图片
    private ImageView all_check_img;
    //合计
    private LinearLayout heji_layout;
    //合计金额
    private TextView all_money_text;
    //结算bttom
    private TextView bottom_text;
    //ListView
    private ListView shopcar_listview;
    private ShopCarAdapter sadapter;

    private String shopname = "购物车";
    //定义右侧字符串变量
    private String rightname = "编辑";
    //右侧TextView显示状态标记
    private boolean shopflag = false;

    //是否是购物车
    private boolean isCar = false;
    /**
     * True when the last check found every item selected; allCheck uses it to decide whether to
     * select or clear all items.
     */
    private boolean isAllCheck = false;
    /**
     * True means checkout mode, where the bottom button settles the order; false means edit mode,
     * where the bottom button deletes items.
     */
    private boolean isEditp = true;
    /**
     * Set by moneyColor: true when at least one item is selected.
     */
    private boolean isBook = false;

    /**
     * Handed to the adapter in initView, then cleared and refilled in place, each time followed by
     * notifyDataSetChanged.
     */
    private List<CourseListData> list = new ArrayList<>();
    /**
     * Starts with an empty user id; every call site assigns user_id just before execute.
     */
    private GetShopCar getShopCar = new GetShopCar("",new AsyCallBack<GetShopCar.ShopCarInfo>(){
        @Override
        public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo shopCarInfo) throws Exception {
            super.onSuccess(toast, type, shopCarInfo);
            // Calls that pass type 1 replace the list; results of any other type are appended to
            // it.
            if(type == 1){
                list.clear();
            }
            list.addAll(shopCarInfo.list);
            sadapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // After a type 1 reload, the selection state is reset to nothing chosen, checkout mode
            // and a zero total.
            if(type == 1){
                isAllCheck = false;
                isEditp = true;
                all_check_img.setImageResource(R.mipmap.bquan);
                heji_layout.setVisibility(View.VISIBLE);
                all_money_text.setText("￥ 0.00");
                bottom_text.setText("结算 ( 0 )");
                bottom_text.setBackgroundColor(Color.parseColor("#ff7e13"));
                moneyColor();
            }
            // Any exception here, including one from casting getAppCallBack's result to Main, is
            // printed and not rethrown.
            try {
                isCar = true;
                if (list.size() > 0) {
                    shop_car_no_layout.setVisibility(View.GONE);
                    shopcar_listview.setVisibility(View.VISIBLE);
                    shop_car_bottom.setVisibility(View.VISIBLE);
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarTitle("购物车（" + list.size() + "）");
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarVisiable(true);
                    ShoppingCartActivity.this.setTitleName("购物车（" + list.size() + ")");
                } else {
                    shop_car_no_layout.setVisibility(View.VISIBLE);
                    shopcar_listview.setVisibility(View.GONE);
                    shop_car_bottom.setVisibility(View.GONE);
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarTitle("购物车");
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarVisiable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenView(R.layout.activity_shoppingcart, R.string.app_name);
        initView();

        // A user id of -1 means nobody is logged in, so the empty state is shown and no request is
        // sent.
        if (BaseApplication.BasePreferences.getUserId() == -1) {
            shop_car_no_layout.setVisibility(View.VISIBLE);
            shopcar_listview.setVisibility(View.GONE);
            shop_car_bottom.setVisibility(View.GONE);
            list.clear();
            sadapter.notifyDataSetChanged();
            try{
                ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarTitle("购物车");
                ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarVisiable(false);
            } catch(Exception e1){}
        } else {
            getShopCar.user_id = "" + BaseApplication.BasePreferences.getUserId();
            getShopCar.execute(this);
        }
        // The hook is stored both in the static field and in ownShopCar, so onDestroy can tell
        // whether the static field still points at this instance.
        shopCar = ownShopCar = new ShopCar() {
            @Override
            public void isAllCheck() {
                Check();
            }

            @Override
            public void isEdit(boolean edit) {
                // Switching mode clears every selection, so items picked for checkout are not
                // carried into delete mode, or the other way round.
                isEditp = edit;
                all_check_img.setImageResource(R.mipmap.bquan);
                isAllCheck = false;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                sadapter.notifyDataSetChanged();
                jisuan();
            }

            @Override
            public void refresh(){
                getShopCar.user_id = "" + BaseApplication.BasePreferences.getUserId();
                // Passes type 1, so the reloaded cart replaces the current list instead of being
                // appended.
                getShopCar.execute(ShoppingCartActivity.this,false,1);
            }

            @Override
            public void exit(){
                // Puts the screen into the same empty state used for a logged-out user.
                shop_car_no_layout.setVisibility(View.VISIBLE);
                shopcar_listview.setVisibility(View.GONE);
                shop_car_bottom.setVisibility(View.GONE);
                list.clear();
                sadapter.notifyDataSetChanged();
                try{
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarTitle("购物车");
                    ((Main) getAppCallBack(ShoppingCartActivity.class)).editCarVisiable(false);
                } catch(Exception e1){}
            }
        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static hook is cleared only if no newer instance has replaced it, so the newer
        // screen's hook survives.
        if (shopCar == ownShopCar) {
            shopCar = null;
        }
        ownShopCar = null;
    }

    private void initView(){
        shop_car_no_layout = (LinearLayout) findViewById(R.id.shop_car_no_layout);
        shop_car_bottom = (LinearLayout) findViewById(R.id.shop_car_bottom);
        all_check_layout = (LinearLayout) findViewById(R.id.all_check_layout);
        all_check_layout.setOnClickListener(this);
        all_check_img = (ImageView) findViewById(R.id.all_check_img);
        heji_layout = (LinearLayout) findViewById(R.id.heji_layout);
        all_money_text = (TextView) findViewById(R.id.all_money_text);
        bottom_text = (TextView) findViewById(R.id.bottom_text);
        bottom_text.setOnClickListener(this);
        shopcar_listview = (ListView) findViewById(R.id.shopcar_listview);
        shopcar_listview.setDivider(null);
        shopcar_listview.setDividerHeight(5);
        sadapter = new ShopCarAdapter(this);
        sadapter.setMessageDate(list);
        shopcar_listview.setAdapter(sadapter);
        initTitle();
    }

    private void initTitle(){
        isCar = true;
        viewTitle.setTitleName(shopname);
        viewTitle.hidLeftImg();
        viewTitle.hidRightImg();
        viewTitle.setLeftName("");
        viewTitle.setRightName("编辑");
        final TextView textLeft = (TextView) viewTitle.activateView(HeaderView.TitleType.LTEXT);
        final TextView textRight = (TextView) viewTitle.activateView(HeaderView.TitleType.RTEXT);
        // The edit toggle is hidden when logged out. Both branches below show it; only a
        // non-default shopname also restores rightname.
        if (BaseApplication.BasePreferences.getUserId() == -1) {
            textRight.setVisibility(View.GONE);
        } else {
            if (shopname.equals("购物车")) {
                textRight.setVisibility(View.VISIBLE);
            } else {
                textRight.setVisibility(View.VISIBLE);
                textRight.setText(rightname);
            }
        }

        // Tapping "编辑" enters delete mode (isEdit(false)) and relabels the button "完成"; tapping
        // again returns to checkout mode. rightname follows the label so that Main.editCarTitle
        // can restore it.
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopCar != null) {
                    if (textRight.getText().toString().trim().equals("编辑")) {
                        shopCar.isEdit(false);
                        textRight.setText("完成");
                        rightname = "完成";
                    } else {
                        shopCar.isEdit(true);
                        textRight.setText("编辑");
                        rightname = "编辑";
                    }
                }
            }
        });

        // The left text is empty, but tapping its area still opens DiscountNoteActivity.
        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShoppingCartActivity.this, DiscountNoteActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.all_check_layout:
                allCheck();
                break;
            case R.id.bottom_text:
                // In edit mode, the confirm dialog opens only if at least one item is selected;
                // otherwise a toast is shown.
                if (isEditp) {
                    settlement();
                } else {
                    // The flag ends up true as soon as one checked item is found.
                    boolean flag = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIsCheck()) {
                            flag = true;
                            break;
                        } else {
                            flag = false;
                        }
                    }

                    if (flag) {
                        DeleteDialog dialog = new DeleteDialog(this) {
                            @Override
                            protected void onDelete() {
                                delete();
                            }
                        };
                        dialog.setTopTitle("确认删除商品吗");
                        dialog.show();

                    } else {
                        Toast.makeText(this, "亲你还没有选中商品哦", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Collects the full details of each selected item into a JSON array and passes it as "jsonStr"
     * with type 1 to ConfirmOrderActivity. This needs a login and at least one selection. JSON
     * errors are swallowed.
     */
    private void settlement() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsCheck()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("class_val", list.get(i).getClass_val());
                    jsonObject.put("grade", list.get(i).getGrade());
                    jsonObject.put("grade_id", list.get(i).getGrade_id());
                    jsonObject.put("press", list.get(i).getPress());
                    jsonObject.put("press_id", list.get(i).getPress_id());
                    jsonObject.put("course", list.get(i).getCourse());
                    jsonObject.put("course_id", list.get(i).getCourse_id());
                    jsonObject.put("volume", list.get(i).getVolume());
                    jsonObject.put("institution", list.get(i).getInstitution());
                    jsonObject.put("money", list.get(i).getMoney());
                    jsonObject.put("picurl", list.get(i).getPicurl());
                    array.put(jsonObject);
                }
            }
            if (array.length() > 0 && BaseApplication.BasePreferences.getUserId() != -1) {
                startActivity(new Intent(this, ConfirmOrderActivity.class).
                        putExtra("jsonStr", array.toString()).putExtra("type",1));
            } else {
                Toast.makeText(this, "亲你还没有选中商品哦", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends only the identifying fields of the selected items. On success it reloads the cart with
     * type 1 and asks the fragment's cart hook to refresh as well.
     */
    private void delete(){
        try{
            JSONArray array = new JSONArray();
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).getIsCheck()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("grade_id",list.get(i).getGrade_id());
                    jsonObject.put("press_id",list.get(i).getPress_id());
                    jsonObject.put("course_id",list.get(i).getCourse_id());
                    jsonObject.put("volume",list.get(i).getVolume());
                    jsonObject.put("institution",list.get(i).getInstitution());
                    array.put(jsonObject);
                }
            }
            new PostDeleteCarAll("" + BaseApplication.BasePreferences.getUserId(),array.toString(), new AsyCallBack<Object>(){
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    getShopCar.user_id = "" + BaseApplication.BasePreferences.getUserId();
                    getShopCar.execute(ShoppingCartActivity.this,1);
                    ShoppingCartFragment.shopCar.refresh();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // The server's message is shown whether the request succeeded or not.
                    Toast.makeText(ShoppingCartActivity.this,toast,Toast.LENGTH_SHORT).show();
                }
            }).execute(this);
        }catch(Exception e1){}
    }

    /**
     * Stops at the first unselected item. For example, with [checked, unchecked] the first pass
     * sets the full icon, and the second pass reverts it to empty with the flag false. On an empty
     * list the loop does nothing, so the previous flag and icon remain.
     */
    public void Check() {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getIsCheck()) {
                all_check_img.setImageResource(R.mipmap.bquan);
                isAllCheck = false;
                break;
            } else {
                isAllCheck = true;
                all_check_img.setImageResource(R.mipmap.hquan);
            }
        }
        jisuan();
    }

    /**
     * Sums the price of each selected item that has a non-empty money string, and counts only
     * those items. For example, "12.5" and "30" give "￥ 42.50" and "结算 ( 2 )".
     */
    public void jisuan() {
        int count = 0;
        double moeny = 0.00;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsCheck()) {
                if (list.get(i).getMoney() != null && !list.get(i).getMoney().equals("")) {
                    moeny += Double.parseDouble(list.get(i).getMoney());
                    count++;
                }
            }
        }
        // The pattern keeps at least one integer digit and exactly two decimals, so 0 becomes
        // "0.00" and 1234.5 becomes "1234.50".
        DecimalFormat fnum = new DecimalFormat("######0.00");
        String  allmoneyStr = fnum.format(moeny);
        all_money_text.setText("￥ " + allmoneyStr);
        // In edit mode the bottom button turns red and reads "删除", and the total row is hidden.
        if(isEditp) {
            bottom_text.setText("结算 ( " + count + " )");
            heji_layout.setVisibility(View.VISIBLE);
            bottom_text.setBackgroundColor(Color.parseColor("#ff7e13"));
        }else{
            bottom_text.setBackgroundColor(Color.parseColor("#ff3b3c"));
            bottom_text.setText("删除");
            heji_layout.setVisibility(View.GONE);
        }
        moneyColor();
    }

    /**
     * Toggles based on the stored isAllCheck flag, not on the items' current state, and then
     * applies the same value to every item.
     */
    public void allCheck() {
        if (isAllCheck) {
            isAllCheck = false;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsCheck(false);
            }
        } else {
            isAllCheck = true;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsCheck(true);
            }
        }
        if(!isAllCheck) {
            all_check_img.setImageResource(R.mipmap.bquan);
        } else {
            all_check_img.setImageResource(R.mipmap.hquan);
        }
        sadapter.notifyDataSetChanged();
        jisuan();
    }
    /**
     * 变色
     */
    private void moneyColor(){
        for(int i = 0; i< list.size(); i++){
            if(list.get(i).getIsCheck()){
                isBook = true;
                break;
            }else{
                isBook = false;
            }
        }
        if(isBook){
            all_money_text.setTextColor(Color.parseColor("#ff7e13"));
        } else{
            all_money_text.setTextColor(Color.parseColor("#b1b1b1"));
        }
    }

    /**
     * Lets other classes drive this screen. It is assigned in onCreate and cleared in onDestroy.
     */
    public static ShopCar shopCar;

    private ShopCar ownShopCar;

    public interface ShopCar{
        void isAllCheck();
        void isEdit(boolean edit);
        void refresh();
        void exit();
    }

    // 实现接口以便更改Title
    public class Main implements AppCallBack {
        // title设置
        void editCarTitle(String edit) {
            // The plain title means the cart is empty, so the right text is hidden; a counted
            // title shows the current rightname.
            viewTitle.setTitleName(edit);
            if (edit.equals("购物车")) {
                viewTitle.hidRightTv();
            } else {
                viewTitle.setRightName(rightname);
            }
        }

        // 设置右侧字符TextView是否显示
        void editCarVisiable(boolean flag) {
            // Only true resets the label to "编辑"; false just records the flag.
            shopflag = flag;
            if (flag) {
                viewTitle.setRightName("编辑");
                rightname = "编辑";
                if (isCar) {
                    viewTitle.setRightName(rightname);
                }
            }
        }
    }

}
