/*
 * Adapter for the rows of followed teachers. Each row shows a name, a round avatar, and grade and
 * subject names resolved from comma-separated ids against lists cached in preferences. Row views
 * are reused through a holder kept in the view's tag. Tapping a row's unfollow icon sends code 1
 * and that teacher's id to the CallBackUpData set by the owning screen; with no callback set, the
 * tap does nothing.
 */
package com.calravia.stu.imlib.myactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMFriendStatus;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.presentation.viewfeatures.FriendshipManageView;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.UserattchTeacherData;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class MyfriendListAdapter extends BaseAdapter implements FriendshipManageView {
    private Context context;
    private List<String> unAttchTeacher;
    private List<String> attchTeacher;
    /**
     * Read on every getCount and getView call. The adapter keeps the list it was given, so when
     * the owner points its field at a new list, it has to build a new adapter.
     */
    private List<UserattchTeacherData> teacherDatas;
    CallBackUpData  callBackUpData;
    public MyfriendListAdapter(Context context,List<UserattchTeacherData> teacherDatas) {
        this.context = context;
        this.teacherDatas = teacherDatas;
    }
    public void setCallBackUpData(CallBackUpData callBackUpData){
        this.callBackUpData = callBackUpData;
    }
    @Override
    public int getCount() {
        return teacherDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return teacherDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        List<String> selectAttchTeacher = new ArrayList<>();
        List<String> attchTeacher = new ArrayList<>();
        unAttchTeacher = new ArrayList<>();
        this.attchTeacher = new ArrayList<>();
        // The grade and subject lookup lists are read from preferences on every row bind.
        List<SGradeBean> sGradeBeenLists = LibSharePreference.getGrades(context);
        List<SSubjectBean> sSubjectBeanLists = LibSharePreference.getSubjects(context);
        // Inflates and caches the child views only when no recycled row is offered; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect,null);
            viewHoler = new ViewHoler();
            viewHoler.item_tv_mycollect_tname = (TextView) convertView.findViewById(R.id.item_tv_mycollect_tname);
            viewHoler.item_iv_mycollect_evaluated = (ImageView) convertView.findViewById(R.id.item_iv_mycollect_evaluated);
            viewHoler.item_iv_mycollect_evaluate = (ImageView) convertView.findViewById(R.id.item_iv_mycollect_evaluate);
            viewHoler.item_iv_mycollect_icon = (ImageView) convertView.findViewById(R.id.item_iv_mycollect_icon);
            viewHoler.item_tv_mycollect_grade = (TextView) convertView.findViewById(R.id.item_tv_mycollect_grade);
            viewHoler.item_tv_mycollect_subject = (TextView) convertView.findViewById(R.id.item_tv_mycollect_subject);
            convertView.setTag(viewHoler);
        }else{//获取缓存 的对象，设置数据
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.item_tv_mycollect_tname.setText(teacherDatas.get(position).getTeacher_name());

        GlideLoader.getInstance().get(context,teacherDatas.get(position).getTeacher_avatar(),viewHoler.item_iv_mycollect_icon, R.mipmap.touxiang,"circle");
        // The ids are matched in their own order against every cached grade. For example, "1,3"
        // with grade 1 named A and grade 3 named B gives " A B ". Ids with no match are skipped,
        // and an id that matches twice is appended twice.
        String[] grade_ids = teacherDatas.get(position).getGrade_ids().split(",");
        StringBuilder stringBuilder  = new StringBuilder();
        stringBuilder.append(" ");
        for (int i = 0; i < grade_ids.length; i++) {
            for (SGradeBean sGradeBean:sGradeBeenLists
                 ) {
                // Compares as text with getId()+"", so an id written with spaces, such as " 3"
                // from "1, 3", matches nothing.
                if (grade_ids[i].equals(sGradeBean.getId()+"")){
                    stringBuilder.append(sGradeBean.getGrade_name()+" ");
                }
            }
        }
        viewHoler.item_tv_mycollect_grade.setText(stringBuilder.toString());
        StringBuilder sBuilder  = new StringBuilder();
        // Subjects are joined the same way as grades, with a leading space and a space after each
        // name.
        sBuilder.append(" ");
        String[] sub_ids = teacherDatas.get(position).getSubject_ids().split(",");
        for (int i = 0; i < sub_ids.length; i++) {
            for (SSubjectBean sSubjectBean:sSubjectBeanLists
                 ) {
                if (sub_ids[i].equals(sSubjectBean.getId()+"")){
                    sBuilder.append(sSubjectBean.getSubject_name()+" ");
                }
            }


        }

        viewHoler.item_tv_mycollect_subject.setText(sBuilder.toString());




        // The listener is set again on every bind, so a recycled row reports the position it
        // currently shows, not the one it was created for.
        viewHoler.item_iv_mycollect_evaluated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackUpData!=null){
                    callBackUpData.backUpData(1,teacherDatas.get(position).getId());
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class ViewHoler{
        public ImageView item_iv_mycollect_icon;
        public TextView item_tv_mycollect_tname;
        public TextView item_tv_mycollect_grade;
        public TextView item_tv_mycollect_subject;
        public ImageView item_iv_mycollect_evaluated;
        public ImageView item_iv_mycollect_evaluate;
    }
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        switch (status) {
            case TIM_FRIEND_STATUS_SUCC:
                break;
        }
    }
    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }
    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
   /**
    * Channel back to the owning screen: nums is the action code (ContactActivityTwo treats 0 as
    * follow and 1 as unfollow) and mLists carries the teacher id.
    */
   public interface CallBackUpData{
        public void  backUpData(int nums,String mLists);
    }
}
