/*
 * Adapts a feedback conversation's reply list for a list view. Replies that are DevReply instances
 * use the incoming layout. Every other reply uses the outgoing layout, which also shows the
 * logged-in user's avatar. getCount tolerates a null conversation or reply list, but getItem,
 * getItemViewType and getView index the list directly, so they hold only for positions below that
 * count.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DateUtil;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 反馈的回复列表适配器
 *
 */
public class ReplyListAdapter extends BaseAdapter {

    /**
     * Reply list is fetched from this conversation on every call rather than cached, so new
     * replies appear once the list view is refreshed.
     */
    Conversation defaultConversation;
    
    Context mContext;
    
    /**
     * Must match the number of distinct values getItemViewType returns (CHAT_OUT and CHAT_IN) so
     * the list view keeps a separate recycle pool per layout.
     */
    final int VIEW_TYPE = 2;

    public final static int CHAT_OUT = 0;
    public final static int CHAT_IN = 1;

    /**
     * 
     * @param context      上下文
     * @param conversation 对话信息
     */
    public ReplyListAdapter(final Context context, final Conversation conversation) {
        mContext = context;
        defaultConversation = conversation;
    }

    @Override
    public int getCount() {
        // Stays zero when either the conversation or its reply list is null.
        int count = 0;
        if (defaultConversation != null) {
            List<Reply> replyList = defaultConversation.getReplyList();
            if (replyList != null) {
                count = replyList.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(final int position) {
        return defaultConversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(final int position) {
        // For example, a list of [user reply, DevReply] yields types 0 then 1.
        return (defaultConversation.getReplyList().get(position) instanceof DevReply) ? CHAT_IN : CHAT_OUT;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder chatHolder = null;
        int type = getItemViewType(position);
        // Only fresh rows are inflated, because the list view hands back a recycled convertView of
        // the same view type, which already has the matching layout and holder.
        if (convertView == null) {
            switch (type) {
            case CHAT_OUT: {
                chatHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fb_out_item, null);
                chatHolder.replyDate = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
                chatHolder.replyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                // Only the outgoing layout binds a head image; the incoming holder leaves headView
                // null, which is why the avatar step below runs only for CHAT_OUT.
                chatHolder.headView = (ImageView) convertView.findViewById(R.id.layout_fans_head_iv);
                convertView.setTag(chatHolder);
                break;
            }
            case CHAT_IN: {
                chatHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fb_in_item, null);
                chatHolder.replyDate = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
                chatHolder.replyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                convertView.setTag(chatHolder);
                break;
            }
            default:
                break;
            }
        } else {
            chatHolder = (ViewHolder) convertView.getTag();
        }
        Reply curReply = defaultConversation.getReplyList().get(position);

        // The reply's datetime is converted to milliseconds and formatted by DateUtil.getTime2.
        chatHolder.replyDate.setText(DateUtil.getTime2(curReply.getDatetime().getTime()));
        chatHolder.replyContent.setText(curReply.getContent());
        switch (type) {
        case CHAT_OUT:
            // Falls back to the bundled portrait when nobody is logged in or the small head URL is
            // empty; setting it in both branches also replaces any avatar left on a recycled row.
            UserVO userVO = LoginManager.getInstance(mContext).getUserVO();
            if (userVO != null && !TextUtils.isEmpty(userVO.getHeadImgUrlSmall())) {
                String headUrl = userVO.getHeadImgUrlSmall();
                NetworkManager.getInstance(mContext).displayImageDefault(chatHolder.headView, headUrl);
            } else {
                chatHolder.headView.setImageResource(R.drawable.portrait);
            }
            break;
        case CHAT_IN:
            break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView headView;
        TextView replyDate;
        TextView replyContent;
    }

}
