/*
 * Shows the logged-in user's cached push messages in a swipeable list, lets a swipe delete one,
 * and opens order details when an order-related message is tapped. onCreate loads the list and
 * builds the list view; onResume reloads it, clears the saved has-push-message flag, sorts by time
 * and shows or hides the empty-list tip. PushAdapter reads the activity's pushList field directly,
 * so code that replaces or edits pushList must then call notifyDataSetChanged. initListView must
 * run before onResume, since it sets mAdapter and relativeLayout.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.database.DatabaseManager;
import cn.com.miberio.swipemenulistview.OnMenuItemClickListener;
import cn.com.miberio.swipemenulistview.OnSwipeListener;
import cn.com.miberio.swipemenulistview.SwipeMenu;
import cn.com.miberio.swipemenulistview.SwipeMenuCreator;
import cn.com.miberio.swipemenulistview.SwipeMenuItem;
import cn.com.miberio.swipemenulistview.SwipeMenuListView;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.emoji.EmojiconTextView;
import cn.com.miberio.ui.entity.CHPushMsgCache;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TBPushMessageActivity extends CHBaseActivity {

	private SwipeMenuListView mListView;
	PushAdapter mAdapter;
	/**
	 * Shared with PushAdapter, which reads it on every count and item lookup; onCreate and
	 * onResume keep it non-null.
	 */
	List<CHPushMsgCache> pushList;
	/**
	 * Empty-list tip, inflated on the first showTips and then added to or removed from
	 * relativeLayout.
	 */
	private View view_tips;
	private RelativeLayout relativeLayout;

	/**
	 * Converts density-independent pixels to device pixels, truncating; for example 90 dp at a
	 * density of 2.0 gives 180.
	 */
	final int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics()
				);
	}
	
	final void hideTips(){
		// Skipped when the tip was never inflated; if it exists but is not attached, the removal
		// changes nothing.
		if(view_tips!=null){
			relativeLayout.removeView(view_tips);
		}
	}
		
	private void initListView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		relativeLayout.setClickable(true);
		relativeLayout.setFocusable(true);
		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		mAdapter=new PushAdapter(this);
		mListView.setAdapter(mAdapter);
		// Only deleteItem is added to the menu, so it is the item at index 0 handled below.
		mListView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem viewItem = new SwipeMenuItem(getApplicationContext());
				viewItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,0xCE)));
				viewItem.setWidth(dp2px(90));
				viewItem.setTitle("查看详情");
				viewItem.setTitleSize(12);
				viewItem.setTitleColor(Color.WHITE);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});

		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// delete
					DatabaseManager.getInstance(TBPushMessageActivity.this).deletePushMsg(pushList.get(position));
					pushList.remove(position);
					if(pushList==null || pushList.isEmpty()){
						showTips();
					}else{
						Utils.sortPushByTime(pushList);
						hideTips();
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		});

		// other setting
		mListView.setOnSwipeListener(new OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				
			}
			
			@Override
			public void onSwipeEnd(int position) {
				
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String pushType = pushList.get(position).getPushType();
				if(pushType!=null){
					// Each endsWith check passes when pushType is a suffix of the literal, an
					// exact match included; other types such as "system" do nothing on tap.
					if("delivery".endsWith(pushType) || "payment".endsWith(pushType) || "receiveGoods".endsWith(pushType)||"order".endsWith(pushType)){
						String pushContent = pushList.get(position).getPushContent();
						// keep only the digits of the message
						String orderId=Pattern.compile("[^0-9]").matcher(pushContent.toString()).replaceAll("").trim().toString();
						// Exactly 19 digits open as is; a longer run is cut to its first 19, and
						// shorter results open nothing. For example, content "Order
						// 1234567890123456789 shipped, 2 items" yields 20 digits, and
						// "1234567890123456789" is passed. The two conditions exclude each other,
						// so at most one screen starts.
						if(!TextUtils.isEmpty(orderId) && orderId.length()==19){
							turnToDetaisActivity(orderId, pushType);
						}
						if(!TextUtils.isEmpty(orderId) && orderId.length()>19){
							String orderIdPrefix=orderId.substring(0,19);
							turnToDetaisActivity(orderIdPrefix, pushType);
						}
						
					}
				}
			}

		});
	}
	
	final void showTips(){
		if(view_tips==null){
			view_tips=LayoutInflater.from(this).inflate(R.layout.layout_msg_empty_tip_compenent, null);
		}
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Removing first keeps addView from throwing when the tip is already attached, since a
		// view can have only one parent, so repeated calls are harmless.
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips,params);
	}
	
	/**
	 * Opens CHOrderDetailsActivity with "orderId" and "type" extras and request code 0; on return
	 * onResume reloads the list.
	 */
	final void turnToDetaisActivity(String orderId,String type){
		Intent intent=new Intent();
		intent.setClass(this, CHOrderDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putString("type",type);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);
		UserVO vo=LoginManager.getInstance(this).getUserVO();
		// Messages are loaded only for a logged-in user with a non-empty id; otherwise an empty
		// list is used, so the adapter never sees null.
		if(vo!=null && !TextUtils.isEmpty(vo.getId())){
			pushList=DatabaseManager.getInstance(this).findPushMsgsByUser(vo.getId());
		}
		if(pushList==null){
			pushList=new ArrayList<CHPushMsgCache>();
		}
		initListView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the saved has-push-message flag each time this screen becomes visible.
		SettingUtil.saveHasPushMsg(false);
		// Reloads on every resume so messages stored while the screen was hidden appear; with no
		// user, the previous list stays.
		UserVO vo=LoginManager.getInstance(this).getUserVO();
		if(vo!=null && !TextUtils.isEmpty(vo.getId())){
			pushList=DatabaseManager.getInstance(this).findPushMsgsByUser(vo.getId());
		}
		if(pushList==null || pushList.isEmpty()){
			showTips();
		}else{
			Utils.sortPushByTime(pushList);
			hideTips();
		}
		// Guarantees a non-null list for PushAdapter.getCount even when the lookup returned null;
		// the tip was already shown for that case above.
		if(pushList==null){
			pushList=new ArrayList<CHPushMsgCache>();
		}
		mAdapter.notifyDataSetChanged();//重绘视图
	}

	/**
	 * 
	 * @desc viewHolder
	 */
	class ViewHolder {
		ImageView iv_icon;
		EmojiconTextView tv_title;
		EmojiconTextView tv_content;
		TextView tv_time;
		final PushAdapter adapter;
		
		/**
		 * Tags the row view with this holder so PushAdapter.getView can retrieve it from recycled
		 * rows.
		 */
		public ViewHolder(PushAdapter adapter, View view) {
			this.adapter=adapter;
			iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
			tv_title=(EmojiconTextView) view.findViewById(R.id.tv_title);
			tv_content=(EmojiconTextView) view.findViewById(R.id.tv_content);
			tv_time=(TextView) view.findViewById(R.id.tv_time);
			view.setTag(this);
		}
	}
	
	class PushAdapter extends BaseAdapter{
		final TBPushMessageActivity activity;
		
		PushAdapter(TBPushMessageActivity activity){
			super();
			this.activity=activity;
		}
		
		@Override
		public int getCount() {
			// Reads the activity's current list each time, so reassigning pushList in onResume is
			// picked up on the next notifyDataSetChanged.
			return this.activity.pushList.size();
		}

		@Override
		public CHPushMsgCache getItem(int position) {
			return this.activity.pushList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A newly inflated row gets its holder as tag inside the ViewHolder constructor, so
			// the getTag call below works for new and recycled rows alike.
			if(convertView==null){
				convertView=View.inflate(activity.getApplicationContext(), R.layout.layout_swipe_list_item, null);
				viewHolder=new ViewHolder(this, convertView);
			}
            viewHolder=(ViewHolder) convertView.getTag();
            CHPushMsgCache push=this.getItem(position);
            // "system" messages get the system icon; every other type, null included, gets the
            // store icon.
            if("system".equals(push.getPushType())){
            	viewHolder.iv_icon.setImageResource(R.drawable.icon_system_msg);
            }else{
            	viewHolder.iv_icon.setImageResource(R.drawable.icon_store_msg);
            }
            viewHolder.tv_title.setText(push.getPushTitle());
            viewHolder.tv_content.setText(push.getPushContent());
            viewHolder.tv_time.setText(push.getPushTime());
            return convertView;
        }
		
	}
}
