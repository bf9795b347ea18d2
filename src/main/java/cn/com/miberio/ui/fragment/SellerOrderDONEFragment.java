/*
 * Lists a seller's orders, filtered with tradeStatus 3, in a pull-to-refresh list, and reloads
 * them on every onResume and on each pull-down. A reply with orders fills the adapter and removes
 * the empty tip. A reply whose list is empty or missing clears the adapter and shows a centered
 * tip inside sub_layout. The hide-title listener can be set before or after the view exists:
 * setHideTitleListener stores it, and onResume applies it once followsList is present.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.SellerOrderListAdapter;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SellerOrderDONEFragment extends BaseFragment implements OnRefreshLoadingMoreListener {
	
	private View root;
	protected List<SellerOrderVO> feeds;
	
	private View view_tips;
	VPullListView followsList;
	//ListView有序列表的UI适配器
	SellerOrderListAdapter adapter;
	
	private RelativeLayout relativeLayout;
	
	//隐藏顶部标题的监听
	private ListHideTitleListener hideTitleListener;
	
	protected String nodeId;

	
	/**
	 * Inflates the tip once and removes it before adding it again, so repeated calls never add it
	 * twice; the tip's cart button is hidden on this screen. relativeLayout must already be set by
	 * initViews.
	 */
	final void showTips() {
		if (view_tips == null) {
			view_tips = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.layout_order_empty_tip_compenent, null);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, params);
		Button btn_cartgo = (Button) view_tips.findViewById(R.id.btn_cart_go);
		btn_cartgo.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing until showTips has created the tip.
	 */
	final void hideTips() {
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}
	
	/*
	 * 初始化列表事件
	 */
	private void initViews() {
		followsList = (VPullListView) root.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		adapter = new SellerOrderListAdapter(getActivity());
		followsList.setAdapter(adapter);
		//followsList滚动到最后的时候锁定，这里不需要翻页
		followsList.lockLoadMore();
		relativeLayout=(RelativeLayout) root.findViewById(R.id.sub_layout);

	}
	
	/**
	 * 请求网络数据
	 */
	private void loadData() {
		RequestParams params=new RequestParams();
		// The concatenation 3+"" sends the string "3" as the query value.
		params.addQueryStringParameter("tradeStatus", 3+"");
		NetworkManager.getInstance(getActivity()).sendRequest(ApiUrl.URL_SELLER_ORDER_LIST, new ResponseCallback() {
			
			@Override
			public void onRequestSucess(ResponseMessage result) {
				followsList.onRefreshComplete();
				ResultMap map=result.getResultMap();
				// A reply without a result map changes neither the list nor the tip.
				if (map!=null) {
					feeds = map.getSellerOrderlist();
					if(feeds!=null&&!feeds.isEmpty()){
						adapter.setDatas(feeds);
						hideTips();
					}else {
						// Clears the old orders so an empty result doesn't leave the previous list
						// on screen.
						adapter.setDatas(null);
						showTips();
					}
					adapter.notifyDataSetChanged();
				}
				
				
			}
			
			@Override
			public void onRequestFiled(String failMsg) {
				followsList.onRefreshComplete();
			}
		}, params);
	}
	
	
	public static SellerOrderDONEFragment newInstance(Bundle args){
		SellerOrderDONEFragment fragment=new SellerOrderDONEFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		if(null==root){
			root=inflater.inflate(R.layout.fragment_pull_tip_listview, container,false);
			// Unlike the category fragments, nothing loads here; the first request comes from
			// onResume once the view exists.
			initViews();
		
		}else{
			ViewGroup vp=(ViewGroup) root.getParent();
			if(null!=vp){
				vp.removeView(root);
			}
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies a listener that was stored before the list existed.
		if (followsList!= null && hideTitleListener != null) {
			followsList.setHideTitleListener(hideTitleListener);
		}
		
		loadData();
	}

	public void setHideTitleListener(ListHideTitleListener listener) {
		this.hideTitleListener = listener;
		// Applies the listener at once if the list exists; otherwise onResume applies it later.
		if (followsList!= null ) {
			followsList.setHideTitleListener(hideTitleListener);
		}	
	}
	
	public void goTop(){
		if (followsList!=null) {
			if(!followsList.isStackFromBottom()) {
				followsList.setStackFromBottom(true);
	        }
			// Stack-from-bottom is first switched on if needed and then always off, which leaves
			// the list in the default top-stacked state.
			followsList.setStackFromBottom(false);
		}
	}
	
	
}
