/*
 * Drives the account page. It shows either a signed-in header (avatar, name, coin count) or login
 * and register entries, plus extra rows chosen by the user's status string. On creation and on
 * every resume, initData first draws from the user cached in LoginManager, then loadUserInfo
 * fetches the profile from URL_MY_INFO, saves it back into LoginManager and redraws the name,
 * avatar and status rows. onResume also fetches the score shown in the coin text. All clicks go
 * through one onClick, which sends users without an id to login for the order and address rows and
 * otherwise opens the matching screen; initViews must run before initData because both write to
 * the views it looks up.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserInfo;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CircleImageView;
import cn.com.miberio.ui.widget.MineCustomTextView;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers itself as the click listener, so every view wired in initViews reports to onClick
 * below.
 */
public class TBMyActivity extends CHBaseActivity implements View.OnClickListener{
    MineCustomTextView mine_order_bar;
    MineCustomTextView mine_address_bar;
    MineCustomTextView mine_five_bar;
    MineCustomTextView mine_four_bar;
    MineCustomTextView mine_seller_bar;
    MineCustomTextView mine_subseller_bar;
    MineCustomTextView mine_subseller_order_bar;
    MineCustomTextView mine_msg_bar;

    /**
     * Divider views paired with the four status-dependent rows; each is shown or hidden together
     * with its row.
     */
    View vline_mine_seller_bar, vline_mine_subseller_bar, vline_mine_subseller_order_bar, vline_mine_msg_bar;

    private Button btn_login;
    private TextView mine_reg_tv;
    ImageView headIV;
    TextView userNameTV;
    /**
     * Score from the last successful URL_MY_SCORE reply; stays at the int default 0 until one
     * arrives.
     */
    protected int hsScore;
    TextView tv_coin;

    /**
     * Looks up every view, attaches this activity as their click listener and sets the header for
     * the cached user; the status rows and coin text are left for initData.
     */
    private void initViews() {
        headIV = (CircleImageView)findViewById(R.id.mine_imageview);
        userNameTV = (TextView) findViewById(R.id.mine_name_tv);
        
        btn_login = (Button)findViewById(R.id.btn_login);
        mine_reg_tv = (TextView)findViewById(R.id.mine_reg_tv);
        tv_coin = (TextView)findViewById(R.id.tv_coin);
        
        btn_login.setOnClickListener(this);
        mine_reg_tv.setOnClickListener(this);
        
        mine_order_bar = (MineCustomTextView) findViewById(R.id.mine_order_bar);
        mine_address_bar = (MineCustomTextView) findViewById(R.id.mine_address_bar);
        mine_five_bar = (MineCustomTextView) findViewById(R.id.mine_five_bar);
        mine_four_bar = (MineCustomTextView) findViewById(R.id.mine_four_bar);
        
        mine_seller_bar = (MineCustomTextView) findViewById(R.id.mine_seller_bar);
        mine_subseller_bar = (MineCustomTextView) findViewById(R.id.mine_subseller_bar);
        mine_subseller_order_bar = (MineCustomTextView) findViewById(R.id.mine_subseller_order_bar);
        mine_msg_bar = (MineCustomTextView) findViewById(R.id.mine_msg_bar);
        
        vline_mine_seller_bar = findViewById(R.id.vline_mine_seller_bar);
        vline_mine_subseller_bar = findViewById(R.id.vline_mine_subseller_bar);
        vline_mine_subseller_order_bar = findViewById(R.id.vline_mine_subseller_order_bar);
        vline_mine_msg_bar = findViewById(R.id.vline_mine_msg_bar);
        
        mine_seller_bar.setOnClickListener(this);
        mine_subseller_order_bar.setOnClickListener(this);
        mine_subseller_bar.setOnClickListener(this);
        mine_msg_bar.setOnClickListener(this);
        
        mine_order_bar.setOnClickListener(this);
        mine_four_bar.setOnClickListener(this);
        mine_five_bar.setOnClickListener(this);
        mine_address_bar.setOnClickListener(this);
        headIV.setOnClickListener(this);
        
        // The header starts in signed-in form only when the cached user has a non-empty id; an
        // empty or null id shows the login button and register text instead.
        UserVO userVO = LoginManager.getInstance(this).getUserVO();
        if (userVO.getId() != null && !TextUtils.isEmpty(userVO.getId())) {
            headIV.setVisibility(View.VISIBLE);
            userNameTV.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            mine_reg_tv.setVisibility(View.GONE);
        } else {
            headIV.setVisibility(View.GONE);
            userNameTV.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
            mine_reg_tv.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * Fetches the profile from URL_MY_INFO and, on a good reply, refreshes the header, stores the
     * new profile in LoginManager and redraws the status rows.
     */
    private void loadUserInfo(){
        RequestParams params = new RequestParams();
        
        NetworkManager.getInstance(this).sendGet(ApiUrl.URL_MY_INFO, new ResponseCallback() {
            
            @Override
            public void onRequestSucess(final ResponseMessage message) {
                // Only result code 1 with a result map changes anything; any other reply, and
                // every failure, leaves the screen as initData drew it.
                if(message.getResultMap() != null && message.getResultCode() == 1){
                    UserInfo userInfo = message.getResultMap().getUserInfo();
                    if (userInfo != null) {
                        // A nickname wins; the masked phone number is shown only when the nickname
                        // is null or empty, and if both are empty the name text keeps its previous
                        // value.
                        if (userInfo.getNickname() != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                            userNameTV.setText(userInfo.getNickname());
                        } else {
                            String tel = userInfo.getTelephoneNum();
                            if (tel != null && !TextUtils.isEmpty(tel)) {
                                // The first part equals the first three characters, so an
                                // 11-character number 12345678901 becomes 123 + **** + 8901,
                                // giving 123****8901.
                                tel = tel.substring(0, tel.length() - tel.substring(3).length()) + "****" + tel.substring(7);
                                userNameTV.setText(tel);
                            }
                        }

                        // The avatar is replaced only when the small image URL is non-empty;
                        // otherwise the image loaded by initData stays.
                        if (userInfo.getHeadImgUrlSmall() != null && !TextUtils.isEmpty(userInfo.getHeadImgUrlSmall())) {
                            NetworkManager.getInstance(TBMyActivity.this).displayAvatarDefault(headIV, userInfo.getHeadImgUrlSmall());
                        }
                        
                        // A fresh UserVO is built from the reply and saved, so the next initData,
                        // for example on resume, draws from this newer profile instead of the
                        // older cache.
                        UserVO userVO = new UserVO();
                        userVO.setId(userInfo.getId());
                        userVO.setTelephoneNum(userInfo.getTelephoneNum());
                        userVO.setUserStatus(userInfo.getUserStatus());
                        userVO.setRegArea(userInfo.getRegArea());
                        userVO.setRegCity(userInfo.getRegCity());
                        userVO.setRegProvince(userInfo.getRegProvince());
                        userVO.setHeadImgUrlBig(userInfo.getHeadImgUrlBig());
                        userVO.setHeadImgUrlSmall(userInfo.getHeadImgUrlSmall());
                        userVO.setGender(userInfo.getGender());
                        userVO.setNickname(userInfo.getNickname());
                        /*
                         * 根据用户的 status 决定之后的显示
                         */
                        LoginManager.getInstance(TBMyActivity.this).saveUserData(userVO);
                        
                        // Status "2" shows the seller, message and sub-seller rows and hides the
                        // sub-seller order row; status "3" shows only the sub-seller order row;
                        // any other or null status hides all four, each divider following its row.
                        if(userVO.getUserStatus() != null && userVO.getUserStatus().equals("2")){
                            mine_seller_bar.setVisibility(View.VISIBLE);
                            mine_msg_bar.setVisibility(View.VISIBLE);
                            mine_subseller_bar.setVisibility(View.VISIBLE);
                            
                            vline_mine_seller_bar.setVisibility(View.VISIBLE);
                            vline_mine_msg_bar.setVisibility(View.VISIBLE);
                            vline_mine_subseller_bar.setVisibility(View.VISIBLE);
                            mine_subseller_order_bar.setVisibility(View.GONE);
                            vline_mine_subseller_order_bar.setVisibility(View.GONE);
                        } else if(userVO.getUserStatus() != null && userVO.getUserStatus().equals("3")){
                            mine_seller_bar.setVisibility(View.GONE);
                            mine_msg_bar.setVisibility(View.GONE);
                            mine_subseller_bar.setVisibility(View.GONE);
                            mine_subseller_order_bar.setVisibility(View.VISIBLE);
                            
                            vline_mine_seller_bar.setVisibility(View.GONE);
                            vline_mine_msg_bar.setVisibility(View.GONE);
                            vline_mine_subseller_bar.setVisibility(View.GONE);
                            vline_mine_subseller_order_bar.setVisibility(View.VISIBLE);
                        } else {
                            mine_seller_bar.setVisibility(View.GONE);
                            mine_msg_bar.setVisibility(View.GONE);
                            mine_subseller_bar.setVisibility(View.GONE);
                            mine_subseller_order_bar.setVisibility(View.GONE);
                            
                            vline_mine_seller_bar.setVisibility(View.GONE);
                            vline_mine_msg_bar.setVisibility(View.GONE);
                            vline_mine_subseller_bar.setVisibility(View.GONE);
                            vline_mine_subseller_order_bar.setVisibility(View.GONE);
                        }
                    }
                }
            }
            
            @Override
            public void onRequestFiled(String failString) {
            }
        }, params);
    }
    
    /**
     * Draws the page from the cached user without waiting for the network, then calls loadUserInfo
     * to refresh it; runs from onCreate and again from every onResume.
     */
    public void initData() {
		UserVO userVO = LoginManager.getInstance(this).getUserVO();
		if (userVO != null && !TextUtils.isEmpty(userVO.getId())) {
			
			headIV.setVisibility(View.VISIBLE);
			userNameTV.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.GONE);
			mine_reg_tv.setVisibility(View.GONE);
			// The avatar loads from the cached small image URL with no emptiness check here,
			// unlike the check loadUserInfo makes.
			NetworkManager.getInstance(this).displayAvatarDefault(headIV, userVO.getHeadImgUrlSmall());
			
			if (userVO.getNickname() != null && !TextUtils.isEmpty(userVO.getNickname())) {
				userNameTV.setText(userVO.getNickname());
			} else {
				String tel = userVO.getTelephoneNum();
				if (tel != null && !TextUtils.isEmpty(tel)) {
					// Same masking as in loadUserInfo: first three characters, four asterisks,
					// then everything from index 7 on.
					tel = tel.substring(0, tel.length() - tel.substring(3).length()) + "****" + tel.substring(7);
					userNameTV.setText(tel);
				}
			}
			/*
             * 根据用户的 status 决定之后的显示
             */
			if(userVO.getUserStatus() != null && userVO.getUserStatus().equals("2")){
                mine_seller_bar.setVisibility(View.VISIBLE);
                mine_msg_bar.setVisibility(View.VISIBLE);
                vline_mine_seller_bar.setVisibility(View.VISIBLE);
                vline_mine_msg_bar.setVisibility(View.VISIBLE);
                
                mine_subseller_bar.setVisibility(View.VISIBLE);
                vline_mine_subseller_bar.setVisibility(View.VISIBLE);
                
                mine_subseller_order_bar.setVisibility(View.GONE);
                vline_mine_subseller_order_bar.setVisibility(View.GONE);
            }else if(userVO.getUserStatus() != null && userVO.getUserStatus().equals("3")){
                mine_seller_bar.setVisibility(View.GONE);
                mine_msg_bar.setVisibility(View.GONE);
                mine_subseller_bar.setVisibility(View.GONE);
                mine_subseller_order_bar.setVisibility(View.VISIBLE);
                
                vline_mine_seller_bar.setVisibility(View.GONE);
                vline_mine_msg_bar.setVisibility(View.GONE);
                vline_mine_subseller_bar.setVisibility(View.GONE);
                vline_mine_subseller_order_bar.setVisibility(View.VISIBLE);
            }else{
                mine_seller_bar.setVisibility(View.GONE);
                mine_msg_bar.setVisibility(View.GONE);
                mine_subseller_bar.setVisibility(View.GONE);
                mine_subseller_order_bar.setVisibility(View.GONE);
                
                vline_mine_seller_bar.setVisibility(View.GONE);
                vline_mine_msg_bar.setVisibility(View.GONE);
                vline_mine_subseller_bar.setVisibility(View.GONE);
                vline_mine_subseller_order_bar.setVisibility(View.GONE);
            }
		    
		    // The coin text is visible only for a user with an id; its number comes from
		    // loadMyScore.
		    tv_coin.setVisibility(View.VISIBLE);
			
		} else {
		    // Without a cached id every status row and divider is hidden, so rows left visible by
		    // an earlier signed-in state do not remain after the account is gone.
		    mine_seller_bar.setVisibility(View.GONE);
            mine_msg_bar.setVisibility(View.GONE);
            mine_subseller_bar.setVisibility(View.GONE);
            mine_subseller_order_bar.setVisibility(View.GONE);
            
            vline_mine_seller_bar.setVisibility(View.GONE);
            vline_mine_msg_bar.setVisibility(View.GONE);
            vline_mine_subseller_bar.setVisibility(View.GONE);
            vline_mine_subseller_order_bar.setVisibility(View.GONE);
            
			headIV.setVisibility(View.GONE);
			userNameTV.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			mine_reg_tv.setVisibility(View.VISIBLE);
			
			tv_coin.setVisibility(View.GONE);
		}
		
		// Called in both branches, so the profile request is sent even when no cached id exists; a
		// reply with code 1 would then switch the rows but not the header visibility.
		loadUserInfo();
		
	}
	
	/**
	 * Requests the score from URL_MY_SCORE and writes it to hsScore and the coin text; called from
	 * onResume only.
	 */
	protected void loadMyScore() {
	    RequestParams params = new RequestParams();
        
        NetworkManager.getInstance(this).sendGet(ApiUrl.URL_MY_SCORE, new ResponseCallback() {
            
            @Override
            public void onRequestSucess(final ResponseMessage message) {
                if(message.getResultCode() == 1 && message.getResultMap() != null){
                    hsScore = message.getResultMap().getHsScore();
                    
                    // Concatenating with an empty string turns the int into text; passing an int
                    // straight to TextView.setText would be read as a string resource id.
                    tv_coin.setText(""+hsScore);
                }
            }
            
            @Override
            public void onRequestFiled(String failString) {
            }
        }, params);
    }

	@Override
	public void onClick(View v) {
	    // Order and address rows, and the mine_first_ll id, need an id on the cached user; without
	    // one the user is sent to the login screen and the switch below is skipped.
	    if(v.getId() == R.id.mine_order_bar || v.getId() == R.id.mine_address_bar || v.getId() == R.id.mine_first_ll){
	        UserVO userVO = LoginManager.getInstance(this).getUserVO();
	        if(userVO.getId() == null || TextUtils.isEmpty(userVO.getId())){
	            MobclickAgent.onEvent(this, "登录");
	            startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.push_left_in, 0);
                // Returning here keeps the order or address screen from opening for a user with no
                // id.
                return;
	        }
	    }
		// Each other id opens its screen directly, with no id check; the seller rows are reachable
		// only when initData or loadUserInfo made them visible.
		switch (v.getId()) {
		case R.id.mine_imageview:
		    turnToNextActivity(PrivateProfileActivity.class);
			break;
		case R.id.mine_four_bar:
		    turnToNextActivity(CHFBActivity.class);
			break;

		case R.id.mine_five_bar:
		    turnToNextActivity(SettingActivity.class);
			break;
			
		// Same login path as the gate above, including the analytics event and the slide-in
		// animation.
		case R.id.btn_login:
		    MobclickAgent.onEvent(this, "登录");
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.push_left_in, 0);
		    break;
		    
	    case R.id.mine_reg_tv:
	        MobclickAgent.onEvent(this, "注册");
            turnToNextActivity(RegisterStep1Activity.class);
            overridePendingTransition(R.anim.push_left_in, 0);
            break;
		    
		case R.id.mine_subseller_order_bar:
		    turnToNextActivity(SubSellerRecordActivity.class);
			break;
			
		case R.id.mine_subseller_bar:
		    turnToNextActivity(SubSellerActivity.class);
			break;
			
        case R.id.mine_msg_bar:
            turnToNextActivity(SellerPushActivity.class);
            break;
            
		case R.id.mine_seller_bar:
		    turnToNextActivity(SellerFundActivity.class);
			break;
			
        case R.id.mine_order_bar:
            turnToNextActivity(CHOrderTabActivity.class);
            break;
            
		case R.id.mine_address_bar:
		    turnToNextActivity(CHAddressListActivity.class);
			break;

		default:
			break;
		}
	}
	/**
	 * Sets the layout, then initViews before initData, since initData uses the views that
	 * initViews looks up.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_new);
        initViews();
        initData();
        
        // Sent once per creation, unlike the profile and score requests, which repeat on each
        // resume.
        RequestManager.getInstance(this).requestLogisticsEnable();
    }
	
	/**
	 * onResume also runs right after onCreate, so on first launch initData and its profile request
	 * run twice; later resumes redraw with any profile saved since and refresh the score.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        initData();
        loadMyScore();
    }
}
