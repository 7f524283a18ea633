/*
 * Chooses between two screens from the intent: with no peer account it hosts the chat list
 * fragment, and with one it shows a plain text chat with that account. The nested History
 * singleton is the only store of chat lines. It fills from two sources: MessageEvent for incoming
 * messages, and send() for sent ones. Every change fires RefreshEvent. Each observer then re-reads
 * a copy from History on the main thread. History must exist before anything is sent or received,
 * so every screen that reads it calls History.getInstance() before it observes RefreshEvent.
 */
package com.calravia.stu.imlib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.imlib.presentation.event.MessageEvent;
import com.calravia.stu.imlib.presentation.event.RefreshEvent;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息: without extras (as OtoMyClassActivity starts it after the IM login) it shows the chat
 * list, a {@link ConversationFragment}; with {@link #EXTRA_IDENTIFY} it is the text chat with
 * that account, usually a teacher.
 * <p>
 * The IM keeps no history here, so the messages of this run are kept in memory by {@link History}.
 */
public class ConversationActivity extends BaseActivity implements Observer {
    /** The IM account of the peer; absent for the chat list. */
    public static final String EXTRA_IDENTIFY = "identify";
    /** Optional name shown as the title instead of the account. */
    public static final String EXTRA_NAME = "name";

    /**
     * Null or empty in list mode. The chat fields below are only set by showChat(), so send(),
     * update() and showMessages() are only reachable in chat mode.
     */
    private String identify;
    private TIMConversation conversation;
    private ListView lvMessages;
    private TextView tvNoMessage;
    private EditText etInput;
    private ArrayAdapter<String> messagesAdapter;
    /**
     * IM callbacks and Observable notifications can arrive on other threads, so every view change
     * is posted through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens the chat with identify; name, when not empty, is the title.
     */
    public static void navToChat(Context context, String identify, String name) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        findViewById(R.id.conversation_back).setOnClickListener(v -> finish());
        identify = getIntent().getStringExtra(EXTRA_IDENTIFY);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty account both
        // open the list.
        if (TextUtils.isEmpty(identify)) {
            showList(savedInstanceState);
        } else {
            showChat();
        }
    }

    private void showList(Bundle savedInstanceState) {
        findViewById(R.id.conversation_list_container).setVisibility(View.VISIBLE);
        findViewById(R.id.conversation_chat).setVisibility(View.GONE);
        // After a restart the fragment manager has put the list back already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.conversation_list_container, new ConversationFragment())
                    .commit();
        }
    }

    private void showChat() {
        findViewById(R.id.conversation_list_container).setVisibility(View.GONE);
        findViewById(R.id.conversation_chat).setVisibility(View.VISIBLE);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.conversation_title)).setText(TextUtils.isEmpty(name) ? identify : name);

        // A C2C conversation with the peer. Sending goes through it; incoming messages reach this
        // screen only through History.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify);
        lvMessages = (ListView) findViewById(R.id.conversation_messages);
        tvNoMessage = (TextView) findViewById(R.id.conversation_messages_empty);
        etInput = (EditText) findViewById(R.id.conversation_input);
        messagesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvMessages.setAdapter(messagesAdapter);
        findViewById(R.id.conversation_send).setOnClickListener(v -> send());

        // Creating History here registers it with MessageEvent. Messages that arrive while the
        // chat is open are then stored and announced before this screen asks for them.
        History.getInstance();
        RefreshEvent.getInstance().addObserver(this);
        showMessages();
    }

    private void send() {
        // Input is trimmed, so a message of only spaces is never sent.
        final String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The toast shows the SDK's description, or the numeric code when the description
                // is null.
                mainHandler.post(() -> UtilToast.show(ConversationActivity.this,
                        getString(R.string.conversation_send_failed, desc == null ? String.valueOf(code) : desc)));
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The sent message is stored with self = true. History.add then fires
                // RefreshEvent, which redraws this list through update(). No direct redraw is
                // needed here.
                History.getInstance().add(identify, true, timMessage);
                // The input is cleared only on success, so a failed send leaves the text for
                // another try.
                mainHandler.post(() -> etInput.setText(""));
            }
        });
    }

    /**
     * RefreshEvent: the stored messages changed, maybe on another thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        mainHandler.post(() -> {
            // Posted work can still run while the activity is finishing. This check skips the
            // redraw in that case.
            if (!isFinishing()) {
                showMessages();
            }
        });
    }

    private void showMessages() {
        String me = getString(R.string.conversation_me);
        List<String> rows = new ArrayList<>();
        // get() returns a copy, so iterating needs no lock even while History is being appended
        // from another thread.
        for (Line line : History.getInstance().get(identify)) {
            String who = line.self ? me : identify;
            // Each row is the sender, two spaces and the time, then the text on a second line.
            // Line.time is in seconds and DateFormat wants milliseconds, hence the factor of 1000:
            // time 90 gives 90000 ms.
            rows.add(who + "  " + DateFormat.format("HH:mm", line.time * 1000) + "\n" + line.text);
        }
        messagesAdapter.clear();
        messagesAdapter.addAll(rows);
        messagesAdapter.notifyDataSetChanged();
        tvNoMessage.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (!rows.isEmpty()) {
            // Scrolls to the newest line, which is always last because History appends in arrival
            // order.
            lvMessages.setSelection(rows.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed and pending posts are dropped. Without this, RefreshEvent would
        // keep the destroyed activity reachable, and queued redraws would touch its views.
        // Removing an observer that was never added, as in list mode, has no effect.
        RefreshEvent.getInstance().deleteObserver(this);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The text of all text elements of msg, one after another.
     */
    static String textOf(TIMMessage msg) {
        // Non-text elements are skipped. A message with no text element yields "", which is stored
        // as an empty line.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    /**
     * One text message of a chat.
     */
    static final class Line {
        final boolean self;
        final String text;
        /** seconds since the epoch */
        final long time;

        /**
         * Fields are final, so a Line handed out by get() cannot be changed by a reader.
         */
        Line(boolean self, String text, long time) {
            this.self = self;
            this.text = text;
            this.time = time;
        }
    }

    /**
     * The one-to-one messages sent and received while the app runs, by peer account, the chat
     * touched last first. Every change is announced through RefreshEvent.
     */
    static final class History implements Observer {
        private static History instance;
        /**
         * LinkedHashMap keeps insertion order. Combined with remove-then-put in add(), the last
         * entry is always the peer changed most recently.
         */
        private final Map<String, List<Line>> chats = new LinkedHashMap<>();

        static synchronized History getInstance() {
            if (instance == null) {
                instance = new History();
                // Registered once, when the singleton is created, so each message is stored only
                // once however many screens call getInstance().
                MessageEvent.getInstance().addObserver(instance);
            }
            return instance;
        }

        private History() {
        }

        /**
         * MessageEvent: one message arrived.
         */
        @Override
        public void update(Observable observable, Object data) {
            if (!(data instanceof TIMMessage)) {
                return;
            }
            TIMMessage msg = (TIMMessage) data;
            TIMConversation from = msg.getConversation();
            String peer;
            if (from != null) {
                // Group and system conversations are dropped; only one-to-one chats are kept here.
                if (from.getType() != TIMConversationType.C2C) {
                    return;
                }
                peer = from.getPeer();
            } else {
                // Without a conversation, the sender is used as the peer.
                peer = msg.getSender();
            }
            if (TextUtils.isEmpty(peer)) {
                return;
            }
            String me = TIMManager.getInstance().getLoginUser();
            // The line counts as self only when the logged-in user is known and equals the sender.
            // An empty login user makes every incoming line a peer's.
            add(peer, !TextUtils.isEmpty(me) && me.equals(msg.getSender()), msg);
        }

        void add(String peer, boolean self, TIMMessage msg) {
            // add() runs both from IM callback threads and from update(), so every access to chats
            // holds this lock.
            synchronized (chats) {
                // Removing and re-inserting moves the peer to the end. With order [A, B], a
                // message for A gives [B, A].
                List<Line> lines = chats.remove(peer);
                if (lines == null) {
                    lines = new ArrayList<>();
                }
                lines.add(new Line(self, textOf(msg), msg.timestamp()));
                // re-inserted so the map stays ordered by the last change, oldest first
                chats.put(peer, lines);
            }
            // Fired after the lock is released, so observers that call get() or peers() from this
            // thread do not run inside add()'s critical section.
            RefreshEvent.getInstance().onRefresh();
        }

        List<Line> get(String peer) {
            synchronized (chats) {
                List<Line> lines = chats.get(peer);
                // An unknown peer gets an immutable empty list. Otherwise the caller receives a
                // copy it may hold outside the lock.
                return lines == null ? Collections.<Line>emptyList() : new ArrayList<>(lines);
            }
        }

        /**
         * The peers with messages, the one changed last first.
         */
        List<String> peers() {
            synchronized (chats) {
                List<String> peers = new ArrayList<>(chats.keySet());
                // The map is oldest-change first, so reversing it puts the most recent chat first:
                // [B, A] becomes [A, B].
                Collections.reverse(peers);
                return peers;
            }
        }
    }
}
