/*
 * Shows study-record items as grid cells, each marked as studied or not, and lets a cell start
 * video playback for its lesson. getView binds a cell from lists and marks it by matching the
 * row's id against books_id in list2, copying now_time across on a match. Tapping the state area
 * builds a VideoUrlAsyGet request from the row's chapter, verse and paragraph plus the public
 * selection fields. When a URL comes back, it opens PlayerActivity with the same selection. The
 * selection fields are read at tap time, so callers must fill them, grade_id above all, before the
 * user taps.
 */
package com.lc.tgxm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.activity.PlayerActivity;
import com.lc.tgxm.conn.JsonStudyGetAsyGet;
import com.lc.tgxm.conn.VideoUrlAsyGet;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class ProgressGridAdapter extends BaseAdapter {
    private final String TAG = "ProgressGridAdapter";

    /**
     * Rows shown by the grid; the constructor keeps the caller's list by reference, so this
     * adapter and the caller share the same item objects.
     */
    private ArrayList<JsonStudyGetAsyGet.StudyRecordItem> lists;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Records searched by books_id to decide which rows count as studied; it is only scanned,
     * never indexed by grid position.
     */
    private ArrayList<JsonStudyGetAsyGet.StudyRecordItem> list2;
    /**
     * These selection values are read when a cell is tapped, both for the video request and for
     * the player's extras, so later changes affect later taps.
     */
    public String grade_id = "";//（年级）
    public String press_id = "";//（出版社）
    public String course_id = "";//（学科）
    public String volume = "";//（册数）
    public String institution = "";//（地域）
    public String subject = "";//(科目名称)

    public ProgressGridAdapter(Context context, ArrayList<JsonStudyGetAsyGet.StudyRecordItem> lists, ArrayList<JsonStudyGetAsyGet.StudyRecordItem> list2) {
        this.lists = lists;
        this.context = context;
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        layoutInflater = ((Activity) context).getLayoutInflater();
        this.list2 = list2;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public JsonStudyGetAsyGet.StudyRecordItem getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        protected TextView classTitle;
        protected TextView classContent;
        protected LinearLayout study_state;

        private void initView(View rootView) {
            classTitle = (TextView) rootView.findViewById(R.id.class_title);
            classContent = (TextView) rootView.findViewById(R.id.class_content);
            study_state = (LinearLayout) rootView.findViewById(R.id.study_state);
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and scaled only when there is nothing to recycle; otherwise the
        // holder stored in the view's tag is reused.
        if (view == null) {
            holder = new ProgressGridAdapter.ViewHolder();
            view = BoundViewHelper.boundView(holder, ScaleScreenHelperFactory.getInstance()
                    .loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_finish_state_item, null)));
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ProgressGridAdapter.ViewHolder) view.getTag();
        }
        // Chapter and verse are joined with a dot and paragraph follows with no separator, so
        // chapter 2, verse 3, paragraph 1 reads 2.31.
        holder.classTitle.setText(lists.get(i).chapter + "." + lists.get(i).verse + lists.get(i).paragraph);
        holder.classContent.setText(lists.get(i).title);

        // Each non-matching record sets the unstudied image, and the first match sets the studied
        // image and stops, so the cell ends as studied if any record in list2 matches. The matched
        // now_time is written into the row item itself, so it stays on that item after this call.
        for (int j = 0; j < list2.size(); j++) {
            JsonStudyGetAsyGet.StudyRecordItem item = lists.get(i);
            if (item.id.equals(list2.get(j).books_id)) {
                item.now_time = list2.get(j).now_time;
                holder.study_state.setBackgroundResource(R.mipmap.study_4);

                break;
            } else {
                holder.study_state.setBackgroundResource(R.mipmap.study_3);
            }
        }

        // A new listener is attached on every bind so a recycled cell always acts on the item it
        // currently shows.
        final JsonStudyGetAsyGet.StudyRecordItem sri = lists.get(i);

        holder.study_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUrlAsyGet videoUrlAsyGet = new VideoUrlAsyGet(new AsyCallBack<String>() {

                    @Override
                    public void onStart(int what) throws Exception {

                        Log.i(TAG, "onStart");


                    }

                    @Override
                    public void onSuccess(String toast, int what, String videourl) throws Exception {
                        Log.d(TAG, "onSuccess", videourl);
                        // A null URL means there is no video for this lesson; a toast is shown and
                        // no player is opened.
                        if (videourl == null) {
                            UtilToast.show(context, R.string.to_novideo);
                        } else {
                            Intent intent = new Intent(context, PlayerActivity.class);
                            intent.putExtra("path", videourl);
                            intent.putExtra("books_id", "" + sri.id);
                            intent.putExtra("grade_id", grade_id);
                            intent.putExtra("press_id", press_id);
                            intent.putExtra("course_id", course_id);
                            intent.putExtra("volume", volume);
                            intent.putExtra("institution", institution);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String toast, int what) throws Exception {
                        Log.e(TAG, "onFail");
                        DialogCommandWrapper.showShortToastMessage(context, toast);
                    }

                    @Override
                    public void onEnd(String toast, int what) throws Exception {
                        Log.w(TAG, "onEnd");

                    }

                });
                videoUrlAsyGet.variant = institution;
                // grade_id must hold a decimal integer here; otherwise parseInt throws
                // NumberFormatException, for example before the field has been assigned.
                videoUrlAsyGet.prom = getProm(Integer.parseInt(grade_id)) + "";
                videoUrlAsyGet.grade = "" + grade_id;
                videoUrlAsyGet.subject = course_id;
                videoUrlAsyGet.philology = volume;
                videoUrlAsyGet.press = "" + press_id;
                videoUrlAsyGet.chapter = sri.chapter;
                videoUrlAsyGet.section = sri.verse;
                videoUrlAsyGet.paragraph = sri.paragraph + "";
                videoUrlAsyGet.execute(context);
            }
        });
        return view;
    }

    /**
     * Maps a grade number to a stage: up to 6 gives 1, 7 to 10 gives 2, 11 to 13 gives 3, and
     * anything above 13 matches no branch and keeps the initial 1. For grade 8 the second branch
     * returns 2; for grade 14 none match and 1 is returned.
     */
    private int getProm(int grade) {
        int prom = 1;
        if (grade <= 6) {
            prom = 1;
        } else if (grade > 6 && grade <= 10) {
            prom = 2;
        } else if (grade > 10 && grade <= 13) {
            prom = 3;
        }
        return prom;
    }
}
