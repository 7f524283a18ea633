/*
 * Shows a course's table of contents and starts video playback from it. onCreate reads the
 * MyCourse passed in the intent and calls initData, which fetches the chapters into a list.
 * Clicking a chapter marks it selected and calls initVerseData, which rebuilds the verse groups
 * and their paragraph children, fills the expandable list and opens the right-side drawer.
 * Clicking a paragraph requests its video URL and opens PlayerActivity with it. Every request
 * reads its fields from myCourse, so myCourse has to be set before initData runs.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lc.tgxm.R;
import com.lc.tgxm.adapter.ChapterListAdapter;
import com.lc.tgxm.adapter.VerseExpandListAdapter;
import com.lc.tgxm.conn.ChapterListAsyGet;
import com.lc.tgxm.conn.VerseListAsyGet;
import com.lc.tgxm.conn.VideoUrlAsyGet;
import com.lc.tgxm.model.Chapter;
import com.lc.tgxm.model.MyCourse;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 目录
 */
public class CatalogActivity extends BaseActivity {
    /**
     * Course received under the "course" extra; grade, press, course, verse and institution values
     * are read from it for the chapter, verse and video requests.
     */
    private MyCourse myCourse;
    private ListView lvChater;
    private ExpandableListView exlv;
    private DrawerLayout dl;

    /**
     * Holds the same Chapter objects that the chapter adapter shows, so setting selected on an
     * item here changes what the adapter draws.
     */
    private ArrayList<Chapter> cList;
    private ChapterListAdapter chapterListAdapter;

    /**
     * Verse groups for the chosen chapter, one entry per element of the returned JSON array.
     */
    private ArrayList<Chapter> groupList;
    /**
     * Kept index-aligned with groupList: childList.get(i) holds the paragraphs of
     * groupList.get(i), which the child click listener relies on.
     */
    private ArrayList<ArrayList<Chapter>> childList;
    private VerseExpandListAdapter veAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_coursecatalog, R.string.coursecatalog);
        View ivBack = viewTitle.activateView(HeaderView.TitleType.BACK);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cList = new ArrayList<>();
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        dl = (DrawerLayout) findViewById(R.id.dl_catalog);
        lvChater = (ListView) findViewById(R.id.lv_catalog);
        // A chapter click highlights that row, then loads its verses into the drawer.
        lvChater.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection flags are set before notifyDataSetChanged so the redraw shows the new
                // highlight.
                setSelected(position);
                chapterListAdapter.notifyDataSetChanged();
                Chapter chapter = (Chapter) parent.getItemAtPosition(position);
                Log.w(TAG, "chapter.ch:booksid", chapter.ch + ":" + chapter.id);
                // Ids are turned into strings because the request fields are strings; only the
                // first argument is sent as chapter_id.
                initVerseData("" + chapter.ch, "" + chapter.id);
            }
        });
        exlv = (ExpandableListView) findViewById(R.id.elv_verse);
        Intent intent = getIntent();
        if (intent != null) {
            myCourse = (MyCourse) intent.getSerializableExtra("course");
            // This log line and initData both read myCourse fields, so they rely on the extra
            // being present.
            Log.e(TAG, "myCourse.course_id", myCourse.course_id);
            Log.w(TAG, "myCourse.press_id", myCourse.press_id);
        }
        initData();
    }

    /**
     * While the right drawer is open, Back only closes it; with the drawer closed, Back leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (dl.isDrawerOpen(Gravity.RIGHT)) {
            dl.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets selected to 1 only for the item at position and 0 for all others; for example, position
     * 2 in a list of 4 gives 0,0,1,0. A position outside the list clears every flag.
     */
    private void setSelected(int position) {
        for (int i = 0; i < cList.size(); i++) {
            Chapter chapter = cList.get(i);
            if (i == position) {
                chapter.selected = 1;
            } else {
                chapter.selected = 0;
            }
        }
    }

    /**
     * 章节
     */
    private void initData() {
        // On success with a non-empty list, the chapters are added to cList and a new adapter is
        // set. An empty list only shows a no-data toast, so no adapter is created.
        ChapterListAsyGet listAsyGet = new ChapterListAsyGet(new AsyCallBack<ArrayList<Chapter>>() {
            @Override
            public void onStart(int what) throws Exception {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(String toast, int what, ArrayList<Chapter> myCourseArrayList) throws Exception {
                Log.d(TAG, "onSuccess", myCourseArrayList.size());
                if (myCourseArrayList.isEmpty()) {
                    UtilToast.show(CatalogActivity.this, R.string.to_nodata);
                } else {
                    cList.addAll(myCourseArrayList);
                    chapterListAdapter = new ChapterListAdapter(CatalogActivity.this, myCourseArrayList);
                    lvChater.setAdapter(chapterListAdapter);
                }
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "onFail");
                DialogCommandWrapper.showShortToastMessage(CatalogActivity.this, toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                Log.w(TAG, "onEnd");
            }
        });

        // Numeric course fields are sent as strings, and the course's verse value is sent as the
        // volume.
        listAsyGet.grade_id = "" + myCourse.grade_id;
        listAsyGet.press_id = "" + myCourse.press_id;
        listAsyGet.course_id = "" + myCourse.course_id;
        listAsyGet.volume = myCourse.verse;
        listAsyGet.institution = myCourse.institution;
        listAsyGet.execute(this);
    }

    /**
     * 课文
     */
    private void initVerseData(final String chapterid, final String booksid) {
        // Each successful load replaces groupList and childList and registers a new child click
        // listener bound to this chapterid.
        VerseListAsyGet listAsyGet = new VerseListAsyGet(new AsyCallBack<JSONArray>() {
            @Override
            public void onStart(int what) throws Exception {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(String toast, int what, JSONArray jsonArray) throws Exception {
                Log.d(TAG, "onSuccess");
                // A null array only shows a toast, leaving the previous verses and the drawer as
                // they were.
                if (jsonArray == null) {
                    UtilToast.show(CatalogActivity.this, R.string.to_nodata);
                } else {
                    // Clearing first makes a new chapter's verses replace the old ones instead of
                    // being appended.
                    groupList.clear();
                    childList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Chapter verse = new Chapter();
                        verse.title = jsonObject.optString("title");
                        // optInt yields 0 when "verse" or "chapter" is missing, so such a group
                        // carries 0.
                        verse.versid = jsonObject.optInt("verse");
                        verse.ch = jsonObject.optInt("chapter");
                        groupList.add(verse);
                        // Verses without a "paragraphs" array get an empty child list, so the
                        // child lists stay aligned with the groups.
                        JSONArray jsonArray1 = jsonObject.optJSONArray("paragraphs");
                        if (jsonArray1 != null) {
                            ArrayList<Chapter> prList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.optJSONObject(j);
                                Chapter pra = new Chapter();
                                pra.title = jsonObject1.optString("title");
                                pra.pid = jsonObject1.optInt("paragraph");
                                pra.parid = jsonObject1.optInt("id"); //本地库中的id
                                Log.w(TAG, "pra.pid", pra.pid);
                                prList.add(pra);
                            }
                            childList.add(prList);
                        } else {
                            childList.add(new ArrayList<Chapter>());
                        }
                    }
                    // A new adapter is built over the same list objects each time, after the lists
                    // are fully rebuilt.
                    veAdapter = new VerseExpandListAdapter(CatalogActivity.this, groupList, childList);
                    exlv.setAdapter(veAdapter);
                    exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                            // The clicked paragraph is taken from the lists when the row is
                            // clicked, not when the URL arrives.
                            final Chapter paragraph = childList.get(groupPosition).get(childPosition);
                            VideoUrlAsyGet urlAsyGet = new VideoUrlAsyGet(new AsyCallBack<String>() {
                                @Override
                                public void onStart(int what) throws Exception {
                                    Log.i(TAG, "onStart");
                                }

                                @Override
                                public void onSuccess(String toast, int what, String videourl) throws Exception {
                                    Log.d(TAG, "onSuccess", videourl);
                                    if (videourl == null) {
                                        UtilToast.show(CatalogActivity.this, R.string.to_novideo);
                                    } else {
                                        Intent intent = new Intent(CatalogActivity.this, PlayerActivity.class);
                                        intent.putExtra("path", videourl);
                                        intent.putExtra("books_id", "" + paragraph.parid);
                                        intent.putExtra("grade_id", "" + myCourse.grade_id);
                                        intent.putExtra("press_id", "" + myCourse.press_id);
                                        intent.putExtra("course_id", "" + myCourse.course_id);
                                        intent.putExtra("volume", myCourse.verse);
                                        intent.putExtra("institution", myCourse.institution);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int what) throws Exception {
                                    Log.e(TAG, "onFail");
                                    DialogCommandWrapper.showShortToastMessage(CatalogActivity.this, toast);
                                }

                                @Override
                                public void onEnd(String toast, int what) throws Exception {
                                    Log.w(TAG, "onEnd");
                                }
                            });
                            // Request parameters come from the course, this load's chapterid, the
                            // group's versid as section and the paragraph's pid.
                            urlAsyGet.variant = myCourse.institution;
                            // The school stage is derived from the grade; for example, grade 8
                            // gives 2.
                            urlAsyGet.prom = "" + getProm(myCourse.grade_id);
                            urlAsyGet.grade = "" + myCourse.grade_id;
                            urlAsyGet.subject = "" + myCourse.course_id;
                            urlAsyGet.philology = myCourse.verse;
                            urlAsyGet.press = "" + myCourse.press_id;
                            urlAsyGet.chapter = chapterid;
                            urlAsyGet.section = "" + groupList.get(groupPosition).versid;
                            urlAsyGet.paragraph = "" + paragraph.pid;
                            urlAsyGet.execute(CatalogActivity.this);
                            // Returning false reports the click as not handled, so the list's
                            // default handling still runs.
                            return false;
                        }
                    });
                    // The drawer opens only after the adapter is set, so it shows the new verses.
                    dl.openDrawer(Gravity.RIGHT);
                }
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "onFail");
                DialogCommandWrapper.showShortToastMessage(CatalogActivity.this, toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                Log.w(TAG, "onEnd");
            }
        });
        listAsyGet.grade_id = "" + myCourse.grade_id;
        listAsyGet.press_id = "" + myCourse.press_id;
        listAsyGet.course_id = "" + myCourse.course_id;
        listAsyGet.volume = myCourse.verse;
        listAsyGet.institution = myCourse.institution;
        // Only chapter_id differs from the chapter request; the other fields are the same course
        // values.
        listAsyGet.chapter_id = chapterid;
        listAsyGet.execute(this);
    }

    /**
     * 计算prom (1:xx小学，2:xx初中，3:xx高中)
     */
    private int getProm(int grade_id) {
        // Starts at 1, so grades above 13 also fall back to 1. Grade 5 gives 1, grade 10 gives 2,
        // grade 11 gives 3, and zero or negative grades give 1.
        int p = 1;
        if (grade_id <= 6) {
            p = 1;
        } else if (grade_id > 6 && grade_id <= 10) {
            p = 2;
        } else if (grade_id > 10 && grade_id <= 13) {
            p = 3;
        }
        return p;
    }

}
