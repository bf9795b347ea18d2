/*
 * Shows a feedback conversation from the Umeng feedback SDK's default conversation in a list. It
 * lets the user append text replies, and sync sends them and refreshes the list once the send
 * completes. All setup runs in one try block; any exception during setup is logged and the screen
 * closes.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.ui.adapter.ReplyListAdapter;
import cn.com.miberio.ui.manager.LogManager;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

public class CHFBActivity extends CHBaseActivity {

    private ListView replyListView;

    EditText userReplyContentEdit;

    private FeedbackAgent agent;

    Conversation defaultConversation;
    
    ReplyListAdapter adapter;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.umeng_fb_activity_conversation);

        try {

            agent = new FeedbackAgent(this);

            // The adapter and the send handler share this one conversation object.
            defaultConversation = agent.getDefaultConversation();

            replyListView = (ListView) findViewById(R.id.umeng_fb_reply_list);

            adapter = new ReplyListAdapter(this, defaultConversation);

            replyListView.setAdapter(adapter);

            // Syncs once on open to push any pending replies and fetch new ones.
            sync();



            findViewById(R.id.umeng_fb_back).setOnClickListener(

                    new OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            finish();

                        }

                    });

            userReplyContentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);

            findViewById(R.id.umeng_fb_send).setOnClickListener(

                    new OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            String content = userReplyContentEdit
                                    .getEditableText().toString().trim();

                            // Blank or whitespace-only input is ignored and the field keeps its
                            // text.
                            if (!TextUtils.isEmpty(content)) {

                                // The field is cleared before the reply is added, so the same text
                                // is not sent twice by a second tap.
                                userReplyContentEdit.getEditableText().clear();

                                defaultConversation.addUserReply(content);

                                sync();
                                
                                EditTextUtil.hideSoftInput(CHFBActivity.this, userReplyContentEdit);
                            }

                        }

                    });

        } catch (Exception e) {

            LogManager.e(getClass().getName(), e.getMessage());

            finish();

        }
    }

    /**
     * Starts a sync of the default conversation; the listener runs when the SDK reports results.
     */
    void sync() {

        SyncListener listener = new SyncListener() {

            @Override

            public void onSendUserReply(List<Reply> replyList) {
                // The list is refreshed only after user replies are sent.
                adapter.notifyDataSetChanged();
            }

            // Replies received from the developer trigger no refresh here.
            @Override

            public void onReceiveDevReply(List<DevReply> replyList) {

            }

        };

        defaultConversation.sync(listener);

    }
}
