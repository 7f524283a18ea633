/*
 * Builds the live classroom screen from static state set earlier, joins the room through the live
 * SDK, and keeps the status line and member list in step with the join result. onCreate reads
 * CurLiveInfo and MySelfInfo once, fills the header, then calls joinRoom. The join callback sets
 * joined, and onDestroy checks it before quitting. A join that succeeds after the screen has
 * started finishing is quit at once instead of being shown.
 */
package com.calravia.stu.livelib.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.livelib.model.CurLiveInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.calravia.stu.livelib.utils.SxbLog;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播教室. The course lists set CurLiveInfo (room number, teacher name and id) and MySelfInfo
 * before starting it, and pass "course_type" (5 for 1对1, 6 for a group class) and "course_name".
 * The screen joins the room by its number as the signed-in user and lists who is in it; leaving
 * the screen quits the room.
 */
public class LiveActivity extends BaseActivity {
    private static final String TAG = LiveActivity.class.getSimpleName();
    public static final String EXTRA_COURSE_TYPE = "course_type";
    public static final String EXTRA_COURSE_NAME = "course_name";
    /** course_type of a one-to-one lesson; C2GpLivesFragment passes 6 for a group class. */
    private static final int COURSE_TYPE_ONE_TO_ONE = 5;

    private TextView tvStatus;
    private TextView tvMembersTitle;
    private ArrayAdapter<String> membersAdapter;
    private int roomNum;
    private String myId;
    private boolean joined;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // A missing course_type counts as one-to-one; any other value, such as 6, gets the group
        // label.
        int courseType = getIntent().getIntExtra(EXTRA_COURSE_TYPE, COURSE_TYPE_ONE_TO_ONE);
        String courseName = getIntent().getStringExtra(EXTRA_COURSE_NAME);
        // Both are read once here, so later changes to CurLiveInfo or MySelfInfo do not reach this
        // screen; myId is null if no login has set it.
        roomNum = CurLiveInfo.getRoomNum();
        myId = MySelfInfo.getInstance().getId();

        findViewById(R.id.live_back).setOnClickListener(v -> finish());
        findViewById(R.id.live_quit).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.live_title)).setText(courseName == null ? "" : courseName);
        ((TextView) findViewById(R.id.live_course_type)).setText(courseType == COURSE_TYPE_ONE_TO_ONE
                ? R.string.live_one_to_one : R.string.live_group);
        // The host line falls back to the teacher id when the name is null or empty, and to ""
        // when the id is null too.
        String hostName = CurLiveInfo.getHostName();
        ((TextView) findViewById(R.id.live_host)).setText(getString(R.string.live_host,
                TextUtils.isEmpty(hostName) ? nullToEmpty(CurLiveInfo.getHostID()) : hostName));
        ((TextView) findViewById(R.id.live_room_num)).setText(getString(R.string.live_room_num, roomNum));
        tvStatus = (TextView) findViewById(R.id.live_status);
        tvMembersTitle = (TextView) findViewById(R.id.live_members_title);
        // The list must be mutable because showMembers calls clear and addAll on the adapter.
        membersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.live_members)).setAdapter(membersAdapter);
        // Shows an empty list and a count of 0 until the join reports back.
        showMembers(new ArrayList<>());

        joinRoom();
    }

    private void joinRoom() {
        tvStatus.setText(R.string.live_joining);
        ILiveRoomManager.getInstance().joinRoom(roomNum, myId, new ILiveCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The join can succeed after finish was called, and onDestroy only quits when
                // joined is already true, so the room is quit here instead.
                if (isFinishing()) {
                    quitRoom();
                    return;
                }
                // Set before anything else so that onDestroy knows a quit is owed.
                joined = true;
                SxbLog.d(TAG, "joinRoom success: " + roomNum);
                tvStatus.setText(R.string.live_joined);
                showMembers(ILiveRoomManager.getInstance().getRoomMembers());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "joinRoom failed: " + module + " " + errCode + " " + errMsg);
                // The error is still logged, but a finishing screen gets no status text or toast.
                if (isFinishing()) {
                    return;
                }
                tvStatus.setText(getString(R.string.live_join_failed, nullToEmpty(errMsg)));
                UtilToast.show(LiveActivity.this, getString(R.string.live_join_failed, nullToEmpty(errMsg)));
            }
        });
    }

    /**
     * The signed-in user's row is marked; the rest show their account ids.
     */
    private void showMembers(List<String> members) {
        List<String> rows = new ArrayList<>();
        for (String member : members) {
            // The match is on the exact id, and null entries stay as null rows that are never
            // marked; members [a, b] with myId b give the row a, then b followed by the live_me
            // text.
            rows.add(member != null && member.equals(myId) ? member + getString(R.string.live_me) : member);
        }
        membersAdapter.clear();
        membersAdapter.addAll(rows);
        membersAdapter.notifyDataSetChanged();
        tvMembersTitle.setText(getString(R.string.live_members, rows.size()));
    }

    @Override
    protected void onDestroy() {
        // joined is cleared first, so this path quits the room at most once.
        if (joined) {
            joined = false;
            quitRoom();
        }
        super.onDestroy();
    }

    private void quitRoom() {
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                SxbLog.d(TAG, "quitRoom success: " + roomNum);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "quitRoom failed: " + module + " " + errCode + " " + errMsg);
            }
        });
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
