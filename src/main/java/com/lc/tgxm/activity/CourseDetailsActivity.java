/*
 * Shows one course's details and lets the user add it to the cart, buy it, or play its preview
 * video. Course keys arrive as Intent extras in initData, which sends a course-detail request. Its
 * response fills in the price, picture, state and first chapter. getSecAndPara fetches the first
 * section and paragraph. getVideourlAction then sends all of these to get a video URL for
 * PlayerViewAction. The state string from the detail response decides what the cart and buy
 * buttons do, lifecycle callbacks are passed on to the player, and fullScreenVideo moves the video
 * surface between the window and full-screen layouts.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.CourseDetailAsyGet;
import com.lc.tgxm.conn.GetShopCar;
import com.lc.tgxm.conn.PostCartAdd;
import com.lc.tgxm.conn.VerseListAsyGet;
import com.lc.tgxm.conn.VideoUrlAsyGet;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.model.Chapter;
import com.lc.tgxm.model.CourseDetail;
import com.lc.tgxm.model.MyButtonPopwindow;
import com.lc.tgxm.model.MyCourse;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends BaseActivity {

    /**
     * Filled from the course-detail response and null until it succeeds, so the buttons that read
     * state do nothing before then.
     */
    private String money, original_money, picurl, state, hotline;
    private String grade, pressname, course, volume, institution;//年级>出版社>课程>卷次/单元>学校
    /**
     * Id strings from Intent extras; grade_id, press_id and course_id must parse as integers or
     * initData throws.
     */
    private String grade_id, press_id, course_id, uid, class_val;

    /**
     * Used by shopInFlush so it resets the cart icon only on its first successful response; once
     * set to 1 it is never cleared.
     */
    private int CHENDK = 0;

    /**
     * Holds the parsed course keys; passed to FreeCatalogActivity and read by getSecAndPara.
     */
    private MyCourse myCourse = new MyCourse();
    private MyButtonPopwindow myButtonPopwindow;
    private RelativeLayout class_catalog_btn;
    private ImageView ivRight;
    /**
     * Null until the first play and replaced on each successful video URL response or restart,
     * which is why every lifecycle method and fullScreenVideo check it first.
     */
    private PlayerViewAction pva;
    private Screen screen;
    /**
     * True while in full-screen landscape; flipped only at the end of fullScreenVideo.
     */
    private boolean landscape;
    /**
     * Read from preferences in onStart; when true, both purchase buttons only show a toast.
     */
    private boolean isSpec = false;

    private String videopath;
    /**
     * Chapter, section and paragraph sent with the video URL request; each starts at "1" and is
     * replaced by the detail and verse-list responses.
     */
    private String chapter_num = "1";
    private String para_num = "1";
    private String section_num = "1";
    public static  ShopCar shopCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_framelayout, R.string.coursedetails);
    }

    @Override
    protected void onStart() {
        super.onStart();

        isSpec = BaseApplication.BasePreferences.getSpec();

        class_catalog_btn = (RelativeLayout) findViewById(R.id.class_catalog);
        class_catalog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of -1 means no one is logged in; the purchase buttons use the same
                // test.
                if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    UtilToast.show(CourseDetailsActivity.this, "您还没有登录");
                    startActivity(new Intent(CourseDetailsActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(CourseDetailsActivity.this, FreeCatalogActivity.class);
                    intent.putExtra("course", myCourse);
                    intent.putExtra("state", state);
                    startActivity(intent);
                }
            }
        });

        ivRight = (ImageView) viewTitle.activateView(HeaderView.TitleType.RMENU);
        ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.car_empty));

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailsActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });

        // refreshCar only hands off to shopInFlush.
        screen = new Screen() {
            @Override
            public void refreshCar() {
                shopInFlush();
            }
        };
        initData();
        // Passes chapter_num as it stands now: "1" on the first start, or the first chapter from
        // an earlier detail response if one has arrived.
        getSecAndPara(chapter_num);

        // Registers the restart callback whose onData resumes playback at a given position.
        setAppCallBack(new DataCallBack());
    }

    /**
     * Fetches the user's cart and, on the first success only (guarded by CHENDK), shows the
     * empty-cart icon; the cart contents are not inspected.
     */
    private void shopInFlush() {

        String user_id = BaseApplication.BasePreferences.getUserId() + "";
        new GetShopCar(2, user_id, new AsyCallBack<GetShopCar.ShopCarInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                if (CHENDK == 0) {

                    ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.car_empty));

                    CHENDK = 1;
                }
            }
        }).execute(this);
    }

    /**
     * Fetches the user's cart and shows the full icon when its list has any entry, the empty icon
     * otherwise; called from onResume so the icon is recomputed each time the activity resumes.
     */
    private void pointInFlush() {

        String user_id = BaseApplication.BasePreferences.getUserId() + "";
        new GetShopCar(2, user_id, new AsyCallBack<GetShopCar.ShopCarInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info.list.size() == 0) {
                    ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.car_empty));
                } else {
                    ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.car_full));
                }
            }
        }).execute(this);
    }

    /**
     * Picks an action from the clicked view's id: add to cart, buy now, show the purchase notes,
     * play, close the rl_jiehsu panel, or toggle full screen.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_addsc) {

            if (isSpec) {
                UtilToast.show(context, "测试账号不允许购买书籍");
                return;
            }

            if (BaseApplication.BasePreferences.getUserId() == -1) {
                DialogCommandWrapper.showShortToastMessage(this, R.string.to_pleselogin);
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            // state comes from the course detail response. Until it has arrived, nothing happens
            // here. Only "1" and "4" send the add-to-cart request.
            if (state == null) return;
            switch (state) {
                case "0":
                    //进入登陆页面
                    DialogCommandWrapper.showShortToastMessage(this, R.string.to_pleselogin);
                    startActivity(new Intent(this, LoginActivity.class));
                    return;

                case "2":
                    DialogCommandWrapper.showShortToastMessage(this, R.string.to_noalreadyadd);
                    return;

                case "3":
                    DialogCommandWrapper.showShortToastMessage(this, R.string.to_okalreadyadd);
                    return;

                case "1":
                case "4":
                    //加入购物车
                    new PostCartAdd(uid, grade_id, press_id, course_id, volume, institution, money, original_money, picurl, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.car_full));
                            if (ShoppingCartActivity.shopCar != null) {
                                ShoppingCartActivity.shopCar.refresh();
                                ShoppingCartFragment.shopCar.refresh();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(context, toast);
                        }
                    }).execute(context);
                    return;

                default:
                    return;
            }

        } else if (view.getId() == R.id.btn_buythis) {
            if (isSpec) {
                UtilToast.show(context, "测试账号不允许购买");
                return;
            }

            // Logged-in users go on to settlement, which checks state before building an order.
            if (-1 != BaseApplication.BasePreferences.getUserId()) {
                settlement();
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            }

        } else if (view.getId() == R.id.tv_buysm) {
            // Shows the purchase notes and then scrolls the page; the scroll is posted so it runs
            // after the newly visible text has been laid out.
            TextView textView = (TextView) findViewById(R.id.tv_buysm_de);
            textView.setVisibility(View.VISIBLE);
            final ScrollView scrollView = (ScrollView) findViewById(R.id.sv_cd);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(130);
                }
            });

        } else if (view.getId() == R.id.iv_play) {
            getVideourlAction();

        } else if (view.getId() == R.id.iv_cha) {
            // In portrait only the window's rl_jiehsu panel is hidden; in landscape the copy
            // inside the full-screen layout is hidden and full screen is left.
            if (!landscape) {
                findViewById(R.id.rl_jiehsu).setVisibility(View.GONE);
            } else {
                findViewById(R.id.in_full).findViewById(R.id.rl_jiehsu).setVisibility(View.GONE);
                fullScreenVideo();
            }

        } else if (view.getId() == R.id.iv_full) {
            fullScreenVideo();
        }
    }

    /**
     * Toggles between the portrait window and the full-screen layout: sets the orientation, swaps
     * visibility and moves the player surface between fl_videowindow and in_full. Does nothing
     * before a player exists.
     */
    private void fullScreenVideo() {
        if (pva == null) return;

        View windowview = findViewById(R.id.main);
        View fullview = findViewById(R.id.in_full);

        if (!landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            windowview.setVisibility(View.GONE);
            fullview.setVisibility(View.VISIBLE);

            pva.switchSurface(findViewById(R.id.fl_videowindow), fullview);
            pva.showFullSeekbar(fullview);
        } else {
            windowview.setVisibility(View.VISIBLE);
            fullview.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            pva.switchSurface(fullview, findViewById(R.id.fl_videowindow));
            // If the player is gone when the view returns to portrait, the portrait panel is shown
            // and the full-screen copy is hidden.
            if (pva.getPlayer() == null) {

                onStopVideo();
                findViewById(R.id.in_full).findViewById(R.id.rl_jiehsu).setVisibility(View.GONE);
            }
        }
        // Flipped last so both branches above test the mode being left.
        landscape = !landscape;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = BaseApplication.BasePreferences.getUserId() + "";
            grade = intent.getStringExtra("grade");
            course = intent.getStringExtra("course");
            grade_id = intent.getStringExtra("grade_id");
            press_id = intent.getStringExtra("press_id");
            course_id = intent.getStringExtra("course_id");
            volume = intent.getStringExtra("volume");
            institution = intent.getStringExtra("institution");
            pressname = intent.getStringExtra("pressname");
            class_val = intent.getStringExtra("class_val");

            // Integer.parseInt throws NumberFormatException if any of these extras is missing or
            // not numeric, before any request is sent.
            myCourse.setGrade_id(Integer.parseInt(grade_id));
            myCourse.setGrade(grade);
            myCourse.setCourse_id(Integer.parseInt(course_id));
            myCourse.setVerse(volume);
            myCourse.setPress_id(Integer.parseInt(press_id));
            myCourse.setInstitution(institution);
        } else return;

        // On success stores the price, picture and state and fills the outline and purchase-notes
        // text; chList needs at least one chapter because its first entry becomes chapter_num.
        CourseDetailAsyGet asyGet = new CourseDetailAsyGet(new AsyCallBack<CourseDetail>() {
            @Override
            public void onStart(int what) throws Exception {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(String toast, int what, CourseDetail courseDetail) throws Exception {
                Log.d(TAG, "onSuccess");

                hotline = courseDetail.phonenum;
                money = courseDetail.money;
                original_money = courseDetail.original_money;
                picurl = courseDetail.picurl;
                state = courseDetail.state;
                chapter_num = courseDetail.chList.get(0).ch + "";
                TextView kcdgtx = (TextView) findViewById(R.id.tv_kcdg_de);
                kcdgtx.setText(courseDetail.content);

                TextView buytx = (TextView) findViewById(R.id.tv_buysm_de);
                buytx.setText(courseDetail.purchase_instructions);

                StringBuilder sb = new StringBuilder();
                for (Chapter c : courseDetail.chList) {
                    sb.append(c.title).append("\n");
                }

                ImageView iv = (ImageView) findViewById(R.id.iv_videobg);
                GlideLoader.getInstance().get(CourseDetailsActivity.this, picurl, iv, R.color.transparent);
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "onFail");

                DialogCommandWrapper.showShortToastMessage(CourseDetailsActivity.this, toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                Log.w(TAG, "onEnd");
            }
        });
        asyGet.grade_id = grade_id;
        asyGet.press_id = press_id;
        asyGet.course_id = course_id;
        asyGet.volume = volume;
        asyGet.institution = institution;
        asyGet.user_id = uid;
        asyGet.user_id = BaseApplication.BasePreferences.getUserId() + "";
        asyGet.execute(this);
    }

    /**
     * Requests the video URL for the current course, chapter, section and paragraph. On success a
     * new PlayerViewAction starts playing in fl_videowindow, the play button is hidden, and the
     * URL is kept in videopath for restarts.
     */
    private void getVideourlAction() {
        VideoUrlAsyGet asyGet = new VideoUrlAsyGet(new AsyCallBack<String>() {
            @Override
            public void onStart(int what) throws Exception {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(String toast, int what, String videourl) throws Exception {
                Log.d(TAG, "onSuccess", videourl);
                videopath = videourl;
                pva = new PlayerViewAction();
                pva.setActivity(CourseDetailsActivity.this);
                pva.startPlay(CourseDetailsActivity.this, videourl, findViewById(R.id.fl_videowindow));
                findViewById(R.id.iv_play).setVisibility(View.GONE);
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "onFail");
                DialogCommandWrapper.showShortToastMessage(CourseDetailsActivity.this, toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                Log.w(TAG, "onEnd");
            }
        });

        asyGet.variant = institution;
        // prom is derived from the grade: for grade_id 8, getProm returns 2.
        asyGet.prom = getProm(Integer.parseInt(grade_id)) + "";
        asyGet.grade = grade_id;
        asyGet.subject = course_id;
        asyGet.philology = volume;
        asyGet.press = press_id;
        asyGet.chapter = chapter_num;
        asyGet.section = section_num;
        asyGet.paragraph = para_num;
        asyGet.execute(this, false);
    }


    /**
     * Loads the sections of chapter_id and keeps the first section number, and that section's
     * first paragraph, in section_num and para_num. A null array shows a no-data toast, and a
     * missing first object leaves both values unchanged.
     */
    private void getSecAndPara(String chapter_id) {

        VerseListAsyGet verseListAsyGet = new VerseListAsyGet(new AsyCallBack<JSONArray>() {
            @Override
            public void onSuccess(String toast, int what, JSONArray jsonArray) throws Exception {
                Log.d(TAG, "onSuccess");
                if (jsonArray == null) {
                    UtilToast.show(CourseDetailsActivity.this, R.string.to_nodata);
                    return;
                }

                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject == null) return;
                section_num = jsonObject.optString("chapter");
                JSONArray jsonArray1 = jsonObject.optJSONArray("paragraphs");
                if (jsonArray1 != null) {
                    JSONObject jsonObject1 = jsonArray1.optJSONObject(0);
                    if (jsonObject1 != null) para_num = jsonObject1.optString("paragraph");
                }

            }
        });

        // Reads the keys from myCourse, so initData must have filled it first.
        verseListAsyGet.grade_id = myCourse.grade_id + "";
        verseListAsyGet.press_id = myCourse.press_id + "";
        verseListAsyGet.course_id = myCourse.course_id + "";
        verseListAsyGet.volume = myCourse.verse;
        verseListAsyGet.institution = myCourse.institution;
        verseListAsyGet.chapter_id = chapter_id;
        verseListAsyGet.execute(this);
    }

    /**
     * Maps grade_id to a level: up to 6 gives 1, 7 to 10 gives 2, 11 to 13 gives 3, and anything
     * above 13 keeps the default of 1 (for example, 14 gives 1).
     */
    private int getProm(int grade_id) {
        int prom = 1;
        if (grade_id <= 6) {
            prom = 1;
        } else if (grade_id > 6 && grade_id <= 10) {
            prom = 2;
        } else if (grade_id > 10 && grade_id <= 13) {
            prom = 3;
        }
        return prom;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pva != null) pva.onResume();
        pointInFlush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pva != null) pva.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pva != null) pva.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released and cleared before the superclass teardown, so later null checks
        // skip it.
        if (pva != null) {
            pva.onDestroy();
            pva = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the portrait rl_jiehsu panel and hides progress_layout; fullScreenVideo calls it when
     * the player is gone.
     */
    public void onStopVideo() {
        findViewById(R.id.rl_jiehsu).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    /**
     * Only state "4" leads to an order: the course is packed as a one-element JSON array and
     * passed with type 0 to ConfirmOrderActivity. The other listed states only show a toast, and a
     * null state does nothing.
     */
    private void settlement() {
        if (state == null) return;
        switch (state) {
            case "0":
                DialogCommandWrapper.showShortToastMessage(this, R.string.to_pleselogin);
                return;

            case "1":
                DialogCommandWrapper.showShortToastMessage(this, R.string.to_shopalreadyadd);
                return;

            case "2":
                DialogCommandWrapper.showShortToastMessage(this, R.string.to_noalreadyadd);
                return;

            case "3":
                DialogCommandWrapper.showShortToastMessage(this, R.string.to_okalreadyadd);
                return;

            case "4":
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("grade", grade);
                    jsonObject.put("grade_id", grade_id);
                    jsonObject.put("press", pressname);
                    jsonObject.put("press_id", press_id);
                    jsonObject.put("course", course);
                    jsonObject.put("course_id", course_id);
                    jsonObject.put("volume", volume);
                    jsonObject.put("institution", institution);
                    jsonObject.put("money", money);
                    jsonObject.put("picurl", picurl);
                    jsonObject.put("class_val", class_val);

                    jsonArray.put(jsonObject);
                    if (jsonArray.length() > 0) {
                        context.startActivity(new Intent(context, ConfirmOrderActivity.class)
                                .putExtra("jsonStr", jsonArray.toString())
                                .putExtra("type", 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Case "4" reaches here after starting the order screen, and this only returns.
            default:
                return;
        }
    }


    // 创建Screen 回调对象
    public interface Screen {
        void refreshCar();
    }

    //创建ShopCar购物车数据刷新对象
    public interface ShopCar {
        void refresh();

        void isEdit(boolean edit);

        void isAllCheck();

        void exit();
    }


    /**
     * Registered in onStart; onData replaces the player with a new one that replays videopath from
     * the given position in fl_videowindow.
     */
    public class DataCallBack implements AppCallBack {
        public void onData(int postion) {
            Log.e(TAG, "onData:postion", postion);
            pva = new PlayerViewAction();
            pva.reStartPlay(CourseDetailsActivity.this, videopath, findViewById(R.id.fl_videowindow), postion);
        }
    }
}
