/*
 * Shows the user's shopping cart and lets them select items to total and check out, or switch to a
 * delete mode and remove the selected items. Data arrives through one reused GetShopCar request
 * whose callback fills the shared list and, on type 1 loads, resets the selection state and the
 * footer. Selection changes go through Check, allCheck and jisuan, which recompute the select-all
 * icon, the total and count, and the footer's label and color, with moneyColor tinting the total.
 * A static ShopCar hook, reinstalled in onResume and cleared in onDestroyView, lets other code
 * reload or empty the cart, toggle edit mode or recheck the selection. The hosting activity's
 * title and edit control are updated through getAppCallBack.
 */
package com.lc.tgxm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.ConfirmOrderActivity;
import com.lc.tgxm.activity.MainNavigationActivity;
import com.lc.tgxm.adapter.ShopCarAdapter;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.GetShopCar;
import com.lc.tgxm.conn.PostDeleteCarAll;
import com.lc.tgxm.dialog.DeleteDialog;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */

public class ShoppingCartFragment extends BaseFragment {

    private View rootView;
    /**购物车没有数据*/
    private LinearLayout shop_car_no_layout;
    /**购物车有数据时底部 + 去结算*/
    private LinearLayout shop_car_bottom;
    /**全选*/
    private LinearLayout all_check_layout;
    /**全选选择器*/
    private ImageView all_check_img;
    /**判断是否是全选状态*/
    private boolean isAllCheck = false;
    /**合计布局*/
    private LinearLayout heji_layout;
    /**合计金额*/
    private TextView all_money_text;
    /**结算+删除*/
    private TextView bottom_text;
    /**购物车列表*/
    private ListView shopcar_listview;
    private ShopCarAdapter sadapter;
    /**
     * Items shown by the adapter; each carries its own check flag, which every selection and total
     * method reads.
     */
    private List<CourseListData> list = new ArrayList<>();

    /**编辑和完成*/
    private boolean isEditp = true;
    /**
     * Set by moneyColor to whether any item is checked; it picks the total's text color.
     */
    private boolean isBook = false;

    /**获取购物车数据*/
    private GetShopCar getShopCar = new GetShopCar("", new AsyCallBack<GetShopCar.ShopCarInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo shopCarInfo) throws Exception {
            super.onSuccess(toast, type, shopCarInfo);
            // Type 1 is a full reload, so the list is replaced instead of appended to.
            if(type == 1){
                list.clear();
            }

            list.addAll(shopCarInfo.list);
            sadapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // After a full reload the fragment returns to checkout mode with nothing selected:
            // select-all icon cleared, total ￥ 0.00 and a zero count on the orange settle button.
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
                // The hosting activity, reached through getAppCallBack, gets the item count in its
                // title and shows its edit control only when the cart has items; exceptions there
                // are caught after the cart's own layout has already been switched.
                try {
                if(list.size()>0){
                    shop_car_no_layout.setVisibility(View.GONE);
                    shopcar_listview.setVisibility(View.VISIBLE);
                    shop_car_bottom.setVisibility(View.VISIBLE);
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarTitle("购物车（"+list.size()+"）");
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarVisiable(true);
                }else{
                    shop_car_no_layout.setVisibility(View.VISIBLE);
                    shopcar_listview.setVisibility(View.GONE);
                    shop_car_bottom.setVisibility(View.GONE);
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarTitle("购物车");
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarVisiable(false);
                }
            }catch (Exception e){
                    e.printStackTrace();
            }
         }
    });




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_shoppingcart,null);
         initView();
        // A stored user id of -1 gets the empty cart and no request; any other id loads the cart
        // as type 1.
        if(BaseApplication.BasePreferences.getUserId()==-1){
            shop_car_no_layout.setVisibility(View.VISIBLE);
            shopcar_listview.setVisibility(View.GONE);
            shop_car_bottom.setVisibility(View.GONE);
            list.clear();
            sadapter.notifyDataSetChanged();
            try{
                ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarTitle("购物车");
                ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarVisiable(false);
            }catch (Exception e){
            }
        }else{
            getShopCar.user_id = ""+BaseApplication.BasePreferences.getUserId();
            getShopCar.execute(getActivity(), 1);
        }
        // The same instance is kept in ownShopCar so onResume can reinstall it and onDestroyView
        // can tell whether the static hook still belongs to this fragment.
        shopCar = ownShopCar = new ShopCar() {
            @Override
            public void isAllCheck() {
                // Recomputes the select-all icon and the totals from the items' current check
                // flags.
                Check();
            }

            @Override
            public void isEdit(boolean isEdit) {
                // Switching mode clears every selection, so a checkout selection never carries
                // into delete mode or back; jisuan then relabels the footer for the new mode.
                isEditp = isEdit;
                all_check_img.setImageResource(R.mipmap.bquan);
                isAllCheck = false;
                for(int i=0;i< list.size();i++){
                    list.get(i).setIsCheck(false);
                }
                sadapter.notifyDataSetChanged();
                jisuan();
            }

            @Override
            public void refresh() {
                 getShopCar.user_id = ""+BaseApplication.BasePreferences.getUserId();
                 // Reloads as type 1, so the list is replaced and the footer reset.
                 getShopCar.execute(getActivity(), false, 1);
            }

            @Override
            public void exit() {
                 // Empties the cart locally without a request and hides the activity's edit
                 // control.
                 shop_car_no_layout.setVisibility(View.VISIBLE);
                shopcar_listview.setVisibility(View.GONE);
                shop_car_bottom.setVisibility(View.GONE);
                list.clear();
                sadapter.notifyDataSetChanged();
                try{
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarTitle("购物车");
                    ((MainNavigationActivity.Main)getAppCallBack(MainNavigationActivity.class)).editCarVisiable(false);
                }catch (Exception e){
                }



            }
        };

         return rootView;
    }



    /**
     * Must run before any request is made, since the callbacks and selection methods use these
     * views and the adapter.
     */
    private void initView(){
        shop_car_no_layout = rootView.findViewById(R.id.shop_car_no_layout);
        shop_car_bottom = rootView.findViewById(R.id.shop_car_bottom);
        all_check_layout = rootView.findViewById(R.id.all_check_layout);
        all_check_layout.setOnClickListener(this);
        all_check_img = rootView.findViewById(R.id.all_check_img);
        heji_layout = rootView.findViewById(R.id.heji_layout);
        all_money_text = rootView.findViewById(R.id.all_money_text);
        bottom_text = rootView.findViewById(R.id.bottom_text);
        bottom_text.setOnClickListener(this);
        shopcar_listview = rootView.findViewById(R.id.shopcar_listview);
        shopcar_listview.setDivider(null);
        shopcar_listview.setDividerHeight(5);
        sadapter = new ShopCarAdapter(getActivity());
        // Hands the adapter the same list that the callbacks and selection methods change.
        sadapter.setMessageDate(list);
        shopcar_listview.setAdapter(sadapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            /**全选*/
            case R.id.all_check_layout:
                allCheck();
                break;
            /**结算或者删除*/
            case R.id.bottom_text:
                // isEditp true means checkout mode; false means delete mode, where a confirmation
                // dialog appears only if at least one item is checked.
                if(isEditp){
                    settlement();
                }else{
                    // Stops at the first checked item; e.g. flags false, true, false leave
                    // isCheckList true.
                    boolean isCheckList = false;
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getIsCheck()){
                            isCheckList = true;
                            break;
                        }
                        isCheckList = false;
                    }
                if(isCheckList){
                    DeleteDialog dialog = new DeleteDialog(getActivity()) {
                        @Override
                        protected void onDelete() {
                            delete();
                        }
                    };
                    dialog.setTopTitle("确认删除商品吗");
                    dialog.show();
                }else{
                    Toast.makeText(getActivity(), "亲你还没有选中商品哦", Toast.LENGTH_SHORT).show();
                }
                }

                break;


        }

    }

    /**
     * 结算
     */
    private void settlement() {
        try {
            // Packs each checked item's fields into a JSON array that goes to ConfirmOrderActivity
            // as jsonStr with type 1; with nothing checked it only shows a toast.
            JSONArray array = new JSONArray();
            for(int i =0;i<list.size();i++){
                if(list.get(i).getIsCheck()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("class_val",list.get(i).getClass_val());
                    jsonObject.put("grade",list.get(i).getGrade());
                    jsonObject.put("grade_id",list.get(i).getGrade_id());
                    jsonObject.put("press",list.get(i).getPress());
                    jsonObject.put("press_id",list.get(i).getPress_id());
                    jsonObject.put("course",list.get(i).getCourse());
                    jsonObject.put("course_id",list.get(i).getCourse_id());
                    jsonObject.put("volume",list.get(i).getVolume());
                    jsonObject.put("institution",list.get(i).getInstitution());
                    jsonObject.put("money",list.get(i).getMoney());
                    jsonObject.put("picurl",list.get(i).getPicurl());
                    array.put(jsonObject);
                }
            }
            if(array.length() == 0){
                Toast.makeText(getActivity(), "亲你还没有选中商品哦", Toast.LENGTH_SHORT).show();
            }else{
                startActivity(new Intent(getActivity(),ConfirmOrderActivity.class)
                        .putExtra("jsonStr",array.toString())
                        .putExtra("type",1));
            }
        }catch (Exception e){

        }


    }

    /**购物车删除*/
    private void delete() {
        try {
            // Sends only the identifying fields of checked items; on success the cart reloads as
            // type 1, and onEnd shows the server's message whether or not the delete succeeded.
            JSONArray array = new JSONArray();
            for(int i =0;i<list.size();i++){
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

           new PostDeleteCarAll(""+BaseApplication.BasePreferences.getUserId(), array.toString(), new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    getShopCar.user_id = ""+BaseApplication.BasePreferences.getUserId();
                    getShopCar.execute(getActivity(),1);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                }
            }).execute(getActivity());
        }catch (Exception e){

        }


    }

    /**
     * 判断是不是全部选中
     */
    public void Check() {
        // Stops at the first unchecked item; when all are checked, each pass sets isAllCheck true.
        // An empty list skips the loop and keeps the previous icon and flag.
        for (int i =0;i<list.size();i++){
            if(!list.get(i).getIsCheck()){
                all_check_img.setImageResource(R.mipmap.bquan);
                isAllCheck = false;
                break;
            }else{
                isAllCheck = true;
                all_check_img.setImageResource(R.mipmap.hquan);
            }
        }
        jisuan();
    }

    /**计算总金额*/
    public void jisuan() {
        // Sums the prices of checked items whose money string is non-empty, e.g. 12.5 and 3 give ￥
        // 15.50 and 结算 ( 2 ); a price that is not a number makes parseDouble throw
        // NumberFormatException.
        double moeny = 0;
        int count = 0;
        for (int i =0;i<list.size();i++){
            if(list.get(i).getIsCheck() && (list.get(i).getMoney() != null && !list.get(i).getMoney().equals("")))
            {
                moeny += Double.parseDouble(list.get(i).getMoney());
                count++;
            }
        }
        // The pattern always keeps two decimals and at least one integer digit, so a zero total
        // prints as 0.00.
        DecimalFormat fnum = new DecimalFormat("######0.00");
        String allmoneyStr = fnum.format(moeny);
        all_money_text.setText("￥ "+allmoneyStr);
        // Checkout mode shows the total and an orange settle button with the count; delete mode
        // hides the total and shows a red delete button.
        if(isEditp){
            bottom_text.setText("结算"+" ( "+count+" )");
            heji_layout.setVisibility(View.VISIBLE);
            bottom_text.setBackgroundColor(Color.parseColor("#ff7e13"));
        }else{
            bottom_text.setBackgroundColor(Color.parseColor("#ff3b3c"));
            bottom_text.setText("删除");
            heji_layout.setVisibility(View.GONE);
        }
        moneyColor();
    }
    /*全选*/
    public void allCheck(){
        // Toggles between all checked and none checked based on the stored flag, not on the items'
        // current flags.
        if(isAllCheck){
            isAllCheck = false;
            for(int i=0;i<list.size();i++){
                list.get(i).setIsCheck(false);
            }
        }else{
            isAllCheck = true;
            for(int i=0;i<list.size();i++){
                list.get(i).setIsCheck(true);
            }
        }
        if(!isAllCheck){
            all_check_img.setImageResource(R.mipmap.bquan);
        }else{
            all_check_img.setImageResource(R.mipmap.hquan);
        }

        sadapter.notifyDataSetChanged();
        jisuan();
    }

    private void moneyColor(){
        // Stops at the first checked item; an empty list leaves isBook unchanged.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getIsCheck()){
                isBook = true;
                break;
            }
            isBook = false;

        }
        if(isBook){
            all_money_text.setTextColor(Color.parseColor("#ff7e13"));
        }else{
            all_money_text.setTextColor(Color.parseColor("#b1b1b1"));
        }
    }

    /**刷新接口*/
    public  static ShopCar shopCar;
    /**
     * This fragment's own hook, kept so the static one can be restored on resume and cleared only
     * while it still refers to this fragment.
     */
    private ShopCar ownShopCar;

    @Override
    public void onResume() {

        super.onResume();
        // Reinstalls this fragment's hook in case another instance replaced it, then reloads the
        // cart, or empties it when the stored user id is -1.
        shopCar = ownShopCar;
        if(BaseApplication.BasePreferences.getUserId()!=-1){
            shopCar.refresh();
        }else{
            shopCar.exit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static hook only if it still refers to this fragment's hook, so another live
        // instance keeps its own.
        if (shopCar == ownShopCar) {
            shopCar = null;
        }
    }

    /**
     * Operations other code can call on the current cart through the static shopCar.
     */
    public interface ShopCar{
        void isAllCheck();
        void isEdit(boolean isEdit);
        void refresh();
        void exit();
    }



}
