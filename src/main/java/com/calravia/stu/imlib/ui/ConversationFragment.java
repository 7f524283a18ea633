/*
 * Lists the accounts to chat with. It merges the peers that have chat lines in
 * ConversationActivity.History with the IM friend list, keeping each account once. RefreshEvent
 * redraws the list from History, while FriendshipEvent reloads the friend list from the IM SDK
 * before redrawing. All list changes happen on the main thread through mainHandler. The peers list
 * and the adapter are rebuilt together so that a row position maps to its account.
 */
package com.calravia.stu.imlib.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseFragment;
import com.calravia.stu.imlib.presentation.event.FriendshipEvent;
import com.calravia.stu.imlib.presentation.event.RefreshEvent;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 会话列表: the chats of this run, the one with the newest message first, followed by the IM
 * friends (the teachers) not written to yet. Each row shows the account and the last message;
 * a tap opens the chat in {@link ConversationActivity}.
 */
public class ConversationFragment extends BaseFragment implements Observer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ListView lvConversations;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;
    /** The account of each row, in the adapter's order. */
    private final List<String> peers = new ArrayList<>();
    /** The IM friends as loaded last. */
    private final List<String> friends = new ArrayList<>();
    private boolean observing;

    @Override
    protected int getLayout() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        lvConversations = (ListView) mRootView.findViewById(R.id.conversation_list);
        tvEmpty = (TextView) mRootView.findViewById(R.id.conversation_list_empty);
        // The simple_list_item_2 layout shows the account in text1 through the adapter's own
        // binding. text2 is filled here with the latest summary on every redraw, so summaries are
        // never cached.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(summary(peers.get(position)));
                return view;
            }
        };
        lvConversations.setAdapter(adapter);
        lvConversations.setOnItemClickListener((parent, view, position, id) ->
                ConversationActivity.navToChat(getActivity(), peers.get(position), null));

        // Ensures History exists and is already storing incoming messages before this list
        // observes RefreshEvent.
        ConversationActivity.History.getInstance();
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        // Records that the observers were added, so onDestroyView() removes them only if
        // initView() ran.
        observing = true;
        showConversations();
    }

    /**
     * Loads the friend list when the tab is first shown.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        loadFriends();
    }

    private void loadFriends() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // the chats are still listed
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // The ids are collected on the callback thread. The shared friends list is then
                // changed only inside the main-thread post, where showConversations() also reads
                // it.
                List<String> ids = new ArrayList<>();
                for (TIMUserProfile profile : profiles) {
                    ids.add(profile.getIdentifier());
                }
                mainHandler.post(() -> {
                    friends.clear();
                    friends.addAll(ids);
                    showConversations();
                });
            }
        });
    }

    /**
     * RefreshEvent (messages changed) or FriendshipEvent (friends changed), maybe on another
     * thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof FriendshipEvent) {
            // The changed account passed with the event is ignored; the whole friend list is
            // fetched again.
            loadFriends();
        } else {
            mainHandler.post(this::showConversations);
        }
    }

    private void showConversations() {
        // Guards against redraws that arrive before initView() has built the views.
        if (adapter == null || mRootView == null) {
            return;
        }
        // The LinkedHashSet keeps History's order and drops duplicates. With History peers [B, A]
        // and friends [A, C], the rows are [B, A, C].
        Set<String> rows = new LinkedHashSet<>(ConversationActivity.History.getInstance().peers());
        for (String friend : friends) {
            // Empty friend ids are skipped so no blank row opens a chat with no account.
            if (!TextUtils.isEmpty(friend)) {
                rows.add(friend);
            }
        }
        peers.clear();
        peers.addAll(rows);
        adapter.clear();
        adapter.addAll(peers);
        adapter.notifyDataSetChanged();
        lvConversations.setVisibility(peers.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(peers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * "HH:mm  text" of the last message with peer, or the no-message hint.
     */
    private String summary(String peer) {
        List<ConversationActivity.Line> lines = ConversationActivity.History.getInstance().get(peer);
        if (lines.isEmpty()) {
            return getString(R.string.conversation_no_message);
        }
        ConversationActivity.Line last = lines.get(lines.size() - 1);
        // Line.time is in seconds, so it is multiplied by 1000 for DateFormat.
        return DateFormat.format("HH:mm", last.time * 1000) + "  " + last.text;
    }

    @Override
    public void onDestroyView() {
        if (observing) {
            RefreshEvent.getInstance().deleteObserver(this);
            FriendshipEvent.getInstance().deleteObserver(this);
            observing = false;
        }
        // Drops queued redraws and friend-list updates, so none touch views after they are gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
