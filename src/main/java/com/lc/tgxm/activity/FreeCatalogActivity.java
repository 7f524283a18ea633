/*
 * Lets a user browse a course's catalog and open paragraph videos. The MyCourse from the intent
 * drives a chapter request that fills the left list. Tapping a chapter marks it selected, requests
 * that chapter's verses and paragraphs, and shows them in the right drawer as a two-level list.
 * Whether tapping a paragraph plays video depends on login, the stored phone number and limit
 * date, or the intent state. A playable tap requests a video URL and starts PlayerActivity.
 * groupList and childList are rebuilt together on each verse load and must stay index-aligned for
 * the click handlers.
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

import com.lc.tgxm.BaseApplication;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 免费观看目录
 * @Package com.lc.tgxm.activity
 */
public class FreeCatalogActivity extends BaseActivity{

  private ListView lvChater;
  private ExpandableListView exlv;
  private VerseExpandListAdapter veAdapter;
  private ChapterListAdapter chapterListAdapter;
  /**
   * Holds one inner list per entry of groupList at the same index. A verse with no paragraphs gets
   * an empty list, so indices never shift.
   */
  private ArrayList<ArrayList<Chapter>> childList;// 定义二级列表内容，每一组内都有多个对象
  private ArrayList<Chapter> groupList;// 定义一级列表内容
  private MyCourse myCourse;
  /**
   * This is the same list object the chapter adapter displays, so changes made by setSelected
   * appear after notifyDataSetChanged.
   */
  private ArrayList<Chapter> cList;
  private DrawerLayout dl;
  /**
   * Set from the intent's "state" extra. The value "3" lets logged-in users whose phone number
   * does not match play videos.
   */
  private String state="";
  private List<MyCourse> aList = new ArrayList<>();
  private int totalPage = 1;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContenViewAndBack(R.layout.activity_coursecatalog, R.string.coursecatalog);
    View ivBack = viewTitle.activateView(HeaderView.TitleType.BACK);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    // The lists are created before any request is started, so the callbacks can clear and fill
    // them.
    cList= new ArrayList<>();
    groupList = new ArrayList<Chapter>();
    childList = new ArrayList<ArrayList<Chapter>>();
    dl= (DrawerLayout)findViewById(R.id.dl_catalog);
    lvChater = (ListView)this.findViewById(R.id.lv_catalog);
    lvChater.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list only gets an adapter after a non-empty chapter response, so chapterListAdapter
        // is set whenever a row can be tapped. The chapter's ch value is passed on as the chapter
        // id for the verse request.
        setSelected(position);
        chapterListAdapter.notifyDataSetChanged();
        Chapter chapter = (Chapter)adapterView.getItemAtPosition(position);
        Log.w(TAG,"chapter.ch:booksid",chapter.ch+":"+chapter.id);
        initVerseData(chapter.ch+"",chapter.id+"");


      }
    });
    // 实例化控件
    exlv = (ExpandableListView) findViewById(R.id.elv_verse);
    // 加载数据
    Intent intent = getIntent();
    // initData below reads myCourse's fields right away, so the "course" extra has to hold a
    // MyCourse.
    if (intent != null){
      myCourse = (MyCourse) intent.getSerializableExtra("course");
      state=intent.getStringExtra("state");
      Log.e(TAG,"myCourse.course_id",myCourse.course_id);
      Log.w(TAG,"myCourse.press_id",myCourse.press_id);
    }
    initData();
  }
  @Override public void onBackPressed() {
    // Back first closes the verse drawer if it is open; only a second back leaves the activity.
    if(dl.isDrawerOpen(Gravity.RIGHT)){
      dl.closeDrawer(Gravity.RIGHT);
    }else {
      super.onBackPressed();
    }
  }

  /**
   * Walks all of cList so that at most one chapter has selected set to 1. For example, position 2
   * in a list of 4 gives 0,0,1,0, and a position past the end leaves every entry at 0.
   */
  private void setSelected(int position){
    for(int i=0;i<cList.size();i++){
      Chapter cp= cList.get(i);
      if(i==position){
        cp.selected=1;
      }else {
        cp.selected=0;
      }
    }
  }
  /**
   * Builds the chapter request from the course's grade, press, course id, verse (sent as volume)
   * and institution, then runs it; the results arrive in onSuccess.
   */
  private void initData() {
    ChapterListAsyGet chapterListAsyGet =
        new ChapterListAsyGet(new AsyCallBack<ArrayList<Chapter>>() {
          @Override public void onStart(int i) throws Exception {
            Log.i(TAG, "onStart");
          }

          @Override
          public void onSuccess(String s, int i, ArrayList<Chapter> myCourseArrayList)
              throws Exception {
            Log.d(TAG, "onSuccess", myCourseArrayList.size());
            // An empty result only shows a toast, so cList and the list's adapter keep whatever
            // they held before.
            if (myCourseArrayList.isEmpty()) {
              UtilToast.show(FreeCatalogActivity.this, R.string.to_nodata);
            } else {
              cList = myCourseArrayList;
              chapterListAdapter=new ChapterListAdapter(FreeCatalogActivity.this, myCourseArrayList);
              lvChater.setAdapter(chapterListAdapter);
            }
          }

          @Override public void onFail(String s, int i) throws Exception {
            Log.e(TAG, "onFail");
            DialogCommandWrapper.showShortToastMessage(FreeCatalogActivity.this, s);
          }

          @Override public void onEnd(String s, int i) throws Exception {
            Log.w(TAG, "onEnd");
          }
        });
    chapterListAsyGet.grade_id = myCourse.grade_id + "";
    chapterListAsyGet.press_id = myCourse.press_id + "";
    chapterListAsyGet.course_id = myCourse.course_id + "";
    chapterListAsyGet.volume=myCourse.verse;
    chapterListAsyGet.institution=myCourse.institution;
    chapterListAsyGet.execute(this);
  }

  /**
   * 初始化章节
   */
  private void initVerseData(final String chapterid, String booksid) {
    // chapterid is sent as the request's chapter_id. It is also captured by the child click
    // listeners built in onSuccess, which use it as the chapter for video requests.
    VerseListAsyGet verseListAsyGet =
        new VerseListAsyGet(new AsyCallBack<JSONArray>() {
          @Override public void onStart(int i) throws Exception {
            Log.i(TAG, "onStart");
          }

          @Override public void onSuccess(String s, int i, final JSONArray array) throws Exception {
            Log.d(TAG, "onSuccess");
            // A null array only shows a toast, leaving the previous groups, children and click
            // listener in place.
            if (array == null) {
              UtilToast.show(FreeCatalogActivity.this, R.string.to_nodata);
            } else {
              // Both lists are cleared together so the new adapter never pairs a group with a
              // stale child list.
              groupList.clear();
              childList.clear();
              for (int k = 0; k < array.length(); k++) {
                JSONObject o = array.optJSONObject(k);
                Chapter verse = new Chapter();
                // Each verse object becomes a group holding its title, versid from "verse" and ch
                // from "chapter". Missing keys give "" or 0 through the opt getters.
                verse.title = o.optString("title");
                verse.versid = o.optInt("verse");
                verse.ch = o.optInt("chapter");
                groupList.add(verse);

                // pra
                JSONArray array_pra = o.optJSONArray("paragraphs");
                // When there is no "paragraphs" array, an empty child list is still added so that
                // childList index k matches groupList index k.
                if (array_pra != null) {
                  ArrayList<Chapter> prList = new ArrayList<Chapter>();
                  for (int j = 0; j < array_pra.length(); j++) {
                    JSONObject o_pra = array_pra.optJSONObject(j);
                    Chapter pra = new Chapter();
                    pra.title = o_pra.optString("title");
                    // pid (the "paragraph" number) goes to the video request as paragraph, and
                    // parid (the "id") becomes the player's books_id.
                    pra.pid = o_pra.optInt("paragraph");
                    pra.parid = o_pra.optInt("id");
                    Log.w(TAG, "pra.pid", pra.pid);
                    prList.add(pra);
                  }
                  childList.add(prList);
                } else {
                  childList.add(new ArrayList<Chapter>());
                }
              }

              veAdapter = new VerseExpandListAdapter(FreeCatalogActivity.this, groupList, childList);
              exlv.setAdapter(veAdapter);
              // A user id of -1 means not logged in, and then this call sets no child click
              // listener.
              int uid= BaseApplication.BasePreferences.getUserId();
              if(-1==uid){
                //没登录
              }else {//登录过
                // Logged-in users go through three cases in order. A phone number matching
                // chekcFreeMobile can play only while checkLimitDate holds; otherwise state "3"
                // can play; otherwise taps show a not-purchased toast. With a matching number and
                // a passed limit date, no listener is set and the state is not checked.
                if(chekcFreeMobile(BaseApplication.BasePreferences.readUserTel())){//手机号是测试号码
                  if(checkLimitDate()){
                    exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                      @Override public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {
                        // parid is read at tap time and captured for the player intent, because
                        // the callback runs later.
                        final int parid = childList.get(groupPosition).get(childPosition).parid;
                        VideoUrlAsyGet videoUrlAsyGet =
                            new VideoUrlAsyGet(new AsyCallBack<String>() {
                              @Override public void onStart(int i) throws Exception {
                                Log.i(TAG, "onStart");
                              }

                              @Override public void onSuccess(String s, int i, String videourl)
                                  throws Exception {
                                Log.d(TAG, "onSuccess", videourl);
                                // A null URL shows a no-video toast instead of opening the player.
                                if (videourl == null) {
                                  UtilToast.show(FreeCatalogActivity.this, R.string.to_novideo);
                                } else {
                                  Intent intent = new Intent(FreeCatalogActivity.this, PlayerActivity.class);
                                  // The player gets the URL, the paragraph id and the course
                                  // fields. The numeric fields are turned into strings, while
                                  // volume and institution are passed as the course holds them.
                                  intent.putExtra("path", videourl);
                                  intent.putExtra("books_id",""+ parid);
                                  intent.putExtra("grade_id", "" + myCourse.grade_id);
                                  intent.putExtra("press_id", "" + myCourse.press_id);
                                  intent.putExtra("course_id", "" + myCourse.course_id);
                                  intent.putExtra("volume",myCourse.verse);
                                  intent.putExtra("institution",myCourse.institution);
                                  startActivity(intent);
                                }
                              }

                              @Override public void onFail(String s, int i) throws Exception {
                                Log.e(TAG, "onFail");
                                DialogCommandWrapper.showShortToastMessage(FreeCatalogActivity.this, s);
                              }

                              @Override public void onEnd(String s, int i) throws Exception {
                                Log.w(TAG, "onEnd");
                              }
                            });
                        videoUrlAsyGet.variant=myCourse.institution;//版本
                        // prom is getProm's school band for the grade; for example, grade 8 gives
                        // 2.
                        videoUrlAsyGet.prom = getProm(myCourse.grade_id)+"";//课程属性 default
                        videoUrlAsyGet.grade = myCourse.grade_id + "";
                        videoUrlAsyGet.subject = myCourse.course_id + "";
                        videoUrlAsyGet.philology=myCourse.verse;
                        videoUrlAsyGet.press = myCourse.press_id + "";
                        // chapter is the id captured from the verse load that built this listener,
                        // while section and paragraph come from the tapped group and child.
                        videoUrlAsyGet.chapter = chapterid;// 章节
                        videoUrlAsyGet.section = groupList.get(groupPosition).versid + "";
                        videoUrlAsyGet.paragraph =childList.get(groupPosition).get(childPosition).pid + "";

                        videoUrlAsyGet.execute(FreeCatalogActivity.this);
                        // Returning false leaves the click unconsumed, so the list's own
                        // child-click handling still runs.
                        return false;
                      }
                    });
                  }
                }
                else if("3".equals(state)){

                  // Uses the same playback handler as the phone-number case, for users whose
                  // intent state is "3". Because equals is called on the literal, a null state
                  // simply does not match.
                  exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {
                      final int parid = childList.get(groupPosition).get(childPosition).parid;
                      VideoUrlAsyGet videoUrlAsyGet =
                          new VideoUrlAsyGet(new AsyCallBack<String>() {
                            @Override public void onStart(int i) throws Exception {
                              Log.i(TAG, "onStart");
                            }

                            @Override public void onSuccess(String s, int i, String videourl)
                                throws Exception {
                              Log.d(TAG, "onSuccess", videourl);
                              if (videourl == null) {
                                UtilToast.show(FreeCatalogActivity.this, R.string.to_novideo);
                              } else {
                                Intent intent = new Intent(FreeCatalogActivity.this, PlayerActivity.class);
                                intent.putExtra("path", videourl);
                                intent.putExtra("books_id",""+ parid);
                                intent.putExtra("grade_id", "" + myCourse.grade_id);
                                intent.putExtra("press_id", "" + myCourse.press_id);
                                intent.putExtra("course_id", "" + myCourse.course_id);
                                intent.putExtra("volume",myCourse.verse);
                                intent.putExtra("institution",myCourse.institution);
                                startActivity(intent);
                              }
                            }

                            @Override public void onFail(String s, int i) throws Exception {
                              Log.e(TAG, "onFail");
                              DialogCommandWrapper.showShortToastMessage(FreeCatalogActivity.this, s);
                            }

                            @Override public void onEnd(String s, int i) throws Exception {
                              Log.w(TAG, "onEnd");
                            }
                          });
                      videoUrlAsyGet.variant=myCourse.institution;//版本
                      videoUrlAsyGet.prom = getProm(myCourse.grade_id)+"";//课程属性 default
                      videoUrlAsyGet.grade = myCourse.grade_id + "";
                      videoUrlAsyGet.subject = myCourse.course_id + "";
                      videoUrlAsyGet.philology=myCourse.verse;
                      videoUrlAsyGet.press = myCourse.press_id + "";
                      videoUrlAsyGet.chapter = chapterid;// 章节
                      videoUrlAsyGet.section = groupList.get(groupPosition).versid + "";
                      videoUrlAsyGet.paragraph =childList.get(groupPosition).get(childPosition).pid + "";

                      videoUrlAsyGet.execute(FreeCatalogActivity.this);
                      return false;
                    }
                  });
                }
                else {
                  // Any other logged-in user gets a toast saying the book has not been bought, and
                  // no request is made.
                  exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                      UtilToast.show(context,"您还未购买此册书，购买后即可观看");
                      return false;
                    }
                  });
                }
              }
              // The drawer opens after every non-null verse response, whatever the login state.
              dl.openDrawer(Gravity.RIGHT);
            }
          }

          @Override public void onFail(String s, int i) throws Exception {
            Log.e(TAG, "onFail");
            DialogCommandWrapper.showShortToastMessage(FreeCatalogActivity.this, s);
          }

          @Override public void onEnd(String s, int i) throws Exception {
            Log.w(TAG, "onEnd");
          }
        });
    Log.e(TAG,myCourse.grade_id+"--"+myCourse.press_id+"-"+myCourse.course_id+"-"+myCourse.verse+"_"+myCourse.institution+"");
    verseListAsyGet.grade_id = myCourse.grade_id + "";
    verseListAsyGet.press_id = myCourse.press_id + "";
    verseListAsyGet.course_id = myCourse.course_id + "";
    verseListAsyGet.volume=myCourse.verse;
    verseListAsyGet.institution=myCourse.institution;
    verseListAsyGet.chapter_id = chapterid;
    verseListAsyGet.execute(this);
  }

  /**
   * Maps a grade to a school band: 1 to 6 gives 1, 7 to 10 gives 2, and 11 to 13 gives 3. A grade
   * above 13, such as 14, keeps the starting value 1.
   */
  private int getProm(int grade_id) {
    int p = 1;
    if(grade_id <= 6){
      p = 1;//小学
    }else if(grade_id > 6 && grade_id <= 10){
      p = 2;//初中
    }else if(grade_id > 10 && grade_id <= 13){
      p = 3;//高中
    }
    return p;
  }

  /**
   * 手机号正则验证
   */
  public boolean chekcFreeMobile(String tel) {
    try {
      // Matches exactly 11 digits with 8 as the first one; 10 digits or a leading 1 do not match.
      // A null tel throws inside matches, is caught, and gives false.
      String regex = "^[8][0-9]{10}$";
      return tel.matches(regex);
    } catch (Exception e) {
      return false;
    }
  }

  public boolean checkLimitDate() {
    // Formatting the current time in GMT+08 and parsing it back with the same formatter yields the
    // current instant cut to whole seconds.
    SimpleDateFormat dff=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    String ee = dff.format(new Date());
    try {
      Date currentDate=dff.parse(ee);
      Date liDate=BaseApplication.BasePreferences.getLimitDate();
      // Returns true only while the stored limit date is strictly later than now. A parse failure
      // falls through to false.
      return liDate.getTime()-currentDate.getTime()>0;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return false;
  }
}
