/*
 * Shows one product's detail screen. The product arrives either as a serialized ProductVO in the
 * launching intent or as an id, and the id path fetches details from the server before filling the
 * description, price, coin and banner views. onCreate must run dealData before initViews, because
 * initViews reads feed, productId and isCapture to choose between local display and loadData. The
 * feed field is shared by the share, add-to-cart and buy-now handlers, which do nothing while it
 * is null. A successful cart add plays an animation whose end raises the cart count stored through
 * SettingUtil and shown on the title bar badge.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.component.ProductBannerLayout;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.MineCustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * The activity is the click listener for the title bar, banner, both detail bars and the bottom
 * buttons, and onClick dispatches on the clicked view's id.
 */
public class CHProductDetailsActivity extends CHBaseActivity implements OnClickListener {

	TitleBar product_details_titlebar;
	
    //Banner条
    ProductBannerLayout bannerLayout;
	TextView Tv_Desc, Tv_CurPrice, Tv_OriPrice, Tv_coin;
	private MineCustomTextView img_txt_bar; //图文详情条
	private MineCustomTextView params_bar; //规格参数条

	//下方按钮
    private Button btn_share, btn_add_cart, btn_buy_rightnow;

	/**
	 * Product on screen, null until it comes from the intent extras or until loadData succeeds;
	 * every action that needs product data checks it first.
	 */
	ProductVO feed;
	/**
	 * Id sent to the details request and passed to the image-text and parameter pages; it comes
	 * from feed or from the intent's productId extra.
	 */
	String productId;

	/**
	 * When true, initViews always calls loadData("1"), even if a feed was also supplied.
	 */
	private boolean isCapture = false; //是否是扫一扫的方式打开

	/**
	 * One field holds whichever popup is open, cart or share; dismissPopupWindow clears it.
	 */
	private PopupWindow popupWindow;

	/**
	 * Extras are read in a fixed order, so later keys override earlier ones. For example, extras
	 * with data for product A plus productId B leave feed describing A but productId set to B.
	 */
	private void dealData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("data")) {
			feed = (ProductVO) bundle.get("data");
			productId = feed.getId();
		}
		//扫一扫操作获取商品信息
		if (bundle != null && bundle.containsKey("productId") && bundle.containsKey("isCapture")) {
			productId = bundle.getString("productId");
			Log.i("Capture id",productId);
			isCapture = bundle.getBoolean("isCapture");
		}
		// Any productId extra wins over the id taken from data, with or without isCapture.
		if (bundle != null && bundle.containsKey("productId")) {
			productId = bundle.getString("productId");
		}
	}

	/**
	 * Dismisses only a showing popup but always nulls the field, so repeated calls do nothing
	 * further and the next show builds a new window.
	 */
	final void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
	}

	/**
	 * Icon and animation played after the server accepts a cart add; onAnimationEnd hides the icon
	 * again.
	 */
	ImageView mAnimImageView;
	Animation mAnimation;

	/**
	 * Must run after product_details_titlebar is assigned, because the end callback writes to its
	 * tip text.
	 */
	private void initAnim() {
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimImageView.setVisibility(View.INVISIBLE);
				product_details_titlebar.getTipText().setVisibility(View.VISIBLE);
				// The badge shows the stored count plus one before the store is updated, so a
				// stored 2 displays 3 and saves 3. The count rises by one per successful add
				// whatever quantity was chosen.
				product_details_titlebar.getTipText().setText(SettingUtil.getCartNum() + 1 + "");
				SettingUtil.saveCartNum(SettingUtil.getCartNum() + 1);
				new SweetAlertDialog(CHProductDetailsActivity.this,SweetAlertDialog.SUCCESS_TYPE).setTitleText("已添加").setContentText("添加购物车成功").show();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		//标题栏
		product_details_titlebar = (TitleBar)findViewById(R.id.product_details_titlebar);
		//设置控件点击动作
		product_details_titlebar.setWidgetClick(this);
		// The badge is shown only for a nonzero stored cart count, the same rule onResume
		// reapplies.
		product_details_titlebar.getRightButton().setBackgroundResource(R.drawable.cart_icon);
		if (SettingUtil.getCartNum() != 0) {
			product_details_titlebar.getTipText().setVisibility(View.VISIBLE);
			product_details_titlebar.getTipText().setText(SettingUtil.getCartNum() + "");
		} else {
			product_details_titlebar.getTipText().setVisibility(View.INVISIBLE);
		}

		//动画需要依赖于view的改变
		initAnim();

		//Banner条
        bannerLayout = (ProductBannerLayout) findViewById(R.id.banners_layout);
        // Banner clicks reach onClick, whose banner case falls through to the image-text details
        // branch.
        bannerLayout.setOnClickListener(this);
		
		Tv_Desc = (TextView) findViewById(R.id.Tv_Desc);
		Tv_CurPrice = (TextView) findViewById(R.id.Tv_CurPrice);
		Tv_OriPrice = (TextView) findViewById(R.id.Tv_OriPrice);
		Tv_coin = (TextView) findViewById(R.id.Tv_coin);
		
		img_txt_bar = (MineCustomTextView) findViewById(R.id.img_txt_bar);
		img_txt_bar.setOnClickListener(this);
		//下面调整左右间距的
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.layout_mine_custom_textview_iv);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		// setMargins takes pixels, so the 15 gap next to the icon is not scaled by screen density.
		layoutParams1.setMargins(15, 0, 0, 0);
		
		//图标自适应大小，与TextView垂直居中对齐
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The same two LayoutParams objects are applied to both bars, one for their icons and one
		// for their texts.
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		((ImageView)img_txt_bar.getLeftImageView()).setLayoutParams(layoutParams2);
		
		((TextView)img_txt_bar.getTopText()).setLayoutParams(layoutParams1);
		
		params_bar = (MineCustomTextView) findViewById(R.id.params_bar);
		params_bar.setOnClickListener(this);
		//图标自适应大小，与TextView垂直居中对齐
		((ImageView)params_bar.getLeftImageView()).setLayoutParams(layoutParams2);
		
		((TextView)params_bar.getTopText()).setLayoutParams(layoutParams1);

        //按钮
        btn_buy_rightnow = (Button) findViewById(R.id.btn_buy_rightnow);
        btn_buy_rightnow.setOnClickListener(this);
        btn_add_cart = (Button) findViewById(R.id.btn_add_cart);
        btn_add_cart.setOnClickListener(this);
        btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		// An invisible view receives no touches, so the btn_share branch of onClick is not reached
		// from the screen.
		btn_share.setVisibility(View.INVISIBLE);
		
		// Without a scan, a supplied feed is shown directly; otherwise loadData runs with "0", and
		// a scan always uses "1".
		if(!isCapture){
			if (feed != null) {
				String desc = feed.getProductDesc();
				double curPrice = feed.getProductCurPrice();
				double oldPrice = feed.getProductOriPrice();
				
				Tv_Desc.setText(desc);
				Tv_CurPrice.setText("￥"
						+ new DecimalFormat("0.00").format(curPrice));
				Tv_OriPrice.setText("￥"
						+ new DecimalFormat("0.00").format(oldPrice));
				// setFlags replaces every paint flag with strike-through plus anti-alias, marking
				// the original price as crossed out.
				Tv_OriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				
				int coin = feed.getProductHsScore();
				// A coin value of zero or less hides the label; nothing on this path makes it
				// visible again.
				if (coin > 0) {
					Tv_coin.setText("送" + coin + "金币");
				} else {
					Tv_coin.setVisibility(View.INVISIBLE);
				}

                if(bannerLayout != null) {
                    // The banner loads by product id and is then stopped right away; onDestroy
                    // stops it again.
                    bannerLayout.load(feed.getId());
                    bannerLayout.stop();
                }
			}
			else{
				//加载详情
				loadData("0");
			}
		}else{
			//扫码
			loadData("1");
		}
	}
	
	
	/**
	 * An empty path only shows a toast; a cancelled share shows nothing, unlike shareQQWB.
	 */
	final void shareQQ(String localPath) {
		if (TextUtils.isEmpty(localPath)) {
			Utils.showToast(this, "分享的作品不存在~");
		} else {
			ShareManager.getInstance(this).shareQQ(this, new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					Utils.showToast(CHProductDetailsActivity.this, "分享失败~");
				}
				
				@Override
				public void onComplete(Object arg0) {
					Utils.showToast(CHProductDetailsActivity.this, "分享成功~");
				}
				
				@Override
				public void onCancel() {
				}
			}, localPath);
		}
	}
	
	final void shareQQWB(String localPath) {
		// No empty check here; the path goes straight to ShareManager with a trailing false flag.
		ShareManager.getInstance(this).shareQQWB(this, localPath, new IUiListener() {
			
			@Override
			public void onError(UiError arg0) {
				Utils.showToast(CHProductDetailsActivity.this, "分享失败~");
			}
			
			@Override
			public void onComplete(Object arg0) {
				Utils.showToast(CHProductDetailsActivity.this, "分享成功~");
			}
			
			@Override
			public void onCancel() {
				Utils.showToast(CHProductDetailsActivity.this, "取消分享~");
			}
		}, false);
	}
	
	final void shareSina(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			Utils.showToast(this, "图片不存在~");
		} else {
			// Only an image already in the network cache is shared; a missing cache entry gives a
			// failure toast.
			Bitmap image = NetworkManager.getInstance(this).getCachedBitmap(imgUrl);
			if (image == null) {
				Utils.showToast(this, "分享失败~");
			} else {
				// When isWeiboAppInstalled is false nothing happens and no toast is shown.
				if (ShareManager.getInstance(this).isWeiboAppInstalled()) {
					ShareManager.getInstance(this).shareSina(image);
				}
			}
		}
	}

	final void shareWX(String imgUrl, boolean isCircle) {
		// Exceptions and OutOfMemoryError from loading the bitmap or sharing are both logged and
		// turned into a failure toast instead of ending the activity.
		try {
			Bitmap image = NetworkManager.getInstance(this).getCachedBitmap(imgUrl);
			ShareManager.getInstance(this).shareWX("http://shop.example", image, isCircle);
		} catch (Exception e) {
			LogManager.e(this.getClass().getName(), e.getMessage());
			Utils.showToast(this, "分享失败~");
		} catch (OutOfMemoryError e) {
			LogManager.e(this.getClass().getName(), e.getMessage());
			Utils.showToast(this, "分享失败~");
		}
	}

	// 显示弹窗
    private void showAddCartPopupWindow(final ProductVO feed) {
        // A null feed shows nothing. Otherwise the popup is rebuilt on each call and stored in
        // popupWindow so every close path can reach it.
        if (feed != null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_add_cart, null);

            popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A background drawable, even an empty one, is what lets a PopupWindow react to
            // outside touches and the back key.
            BitmapDrawable bitmapDrawable = new BitmapDrawable();
            popupWindow.setBackgroundDrawable(bitmapDrawable);

            //商品名称
            ((TextView) layout.findViewById(R.id.tv_desc)).setText(feed.getProductDesc());
            //商品当前价
            ((TextView) layout.findViewById(R.id.tv_curPrice)).setText("￥" + new DecimalFormat("0.00").format(feed.getProductCurPrice()));

            final TextView view1 = (TextView) layout.findViewById(R.id.tv_num);
            final Button button = (Button) layout.findViewById(R.id.btn_add);

            // The quantity restarts from the layout's own tv_num text each time the popup opens,
            // so it is never carried over from an earlier popup.
            num = NumberUtil.strToInt(view1.getText().toString());

            NetworkManager.getInstance(this).displayImageDefault(
                    (ImageView) layout.findViewById(R.id.iv_img), feed.getImgUrl());

            //点击弹窗区域关闭
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            //点击按钮关闭
            layout.findViewById(R.id.btn_close_pop).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });

            //减少
            layout.findViewById(R.id.btn_decrement).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrement stops at 1: from 2 one tap gives 1, and further taps change
                    // nothing.
                    if (num != 1) {
                        num--;
                        view1.setText(num + "");
                    }
                }
            });

            //增加
            layout.findViewById(R.id.btn_increment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    num++;
                    view1.setText(num + "");
                }
            });

            //添加
            layout.findViewById(R.id.btn_add).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button stays unclickable until the request answers, so repeated taps
                    // cannot send duplicate adds; both callbacks re-enable it.
                    button.setClickable(false);
                    RequestParams rp = new RequestParams();
                    //商品ID
                    rp.addBodyParameter("productId", feed.getId());
                    // The price goes out as the double's own string, so 12.5 is sent as "12.5",
                    // not the two-decimal display form.
                    rp.addBodyParameter("productPrice", feed.getProductCurPrice() + "");
                    //商品数量
                    rp.addBodyParameter("productShoppingCount", num + "");
                    NetworkManager.getInstance(CHProductDetailsActivity.this).sendRequest(ApiUrl.URL_CART_ADD, new ResponseCallback() {
                        @Override
                        public void onRequestSucess(ResponseMessage rspMessage) {
                            button.setClickable(true);
                            // Only result code 1 counts as success; any other code leaves the
                            // popup open with no message.
                            if (rspMessage.getResultCode() == 1) {
                                mAnimImageView.setVisibility(View.VISIBLE);
                                mAnimImageView.startAnimation(mAnimation);
                                dismissPopupWindow();
                            }
                        }

                        @Override
                        public void onRequestFiled(String error) {
                            button.setClickable(true);
                        }
                    }, rp);
                }
            });

            // The window was created just above, so this check passes; the popup is anchored to
            // the content view at the bottom.
            if (!popupWindow.isShowing()) {
                // 需要指定Gravity，默认情况是center.
                View rootview = this.getWindow().getDecorView().findViewById(android.R.id.content);
                popupWindow.setAnimationStyle(R.style.AnimationPreview);
                popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Cart quantity shared by the popup's decrement, increment and add listeners.
     */
    int num;


	/**
	 * 分享PopuWindow
	 */
	private void showSharePopupWindow(final ProductVO feed) {

		if (feed == null) {
			return;
		}

		View rootview = null;

		View layout = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_share, null);

		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		BitmapDrawable bitmapDrawable = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(bitmapDrawable);

		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});

		layout.findViewById(R.id.pop_1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWX(feed.getImgUrl(), true);
				dismissPopupWindow();
			}
		});

		layout.findViewById(R.id.pop_2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWX(feed.getImgUrl(), false);
				dismissPopupWindow();
			}
		});

		layout.findViewById(R.id.pop_3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareSina(feed.getImgUrl());
				dismissPopupWindow();
			}
		});

		layout.findViewById(R.id.pop_4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQQ(feed.getImgUrl());
				dismissPopupWindow();
			}
		});

		layout.findViewById(R.id.pop_5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQQWB(feed.getImgUrl());
				dismissPopupWindow();
			}
		});

        layout.findViewById(R.id.pop_7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

		if (!popupWindow.isShowing()) {
			// 需要指定Gravity，默认情况是center.
			rootview = this.getWindow().getDecorView().findViewById(android.R.id.content);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData(String enableAuthrity) {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("productId", productId);
		params.addQueryStringParameter("enableAuthrity", enableAuthrity);

		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_PRODUCT_DETAILS,
				new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage rspMessage) {
						if(rspMessage.getResultMap() != null) {
							ResultMap resultMap = rspMessage.getResultMap();
							
							String desc = resultMap.getProductDesc();
							// Prices are rounded to two places before formatting, and the same
							// rounded values are stored in the new feed.
							double curPrice = NumberUtil.round(resultMap.getProductCurPrice(), 2);
							double oldPrice = NumberUtil.round(resultMap.getProductOriPrice(), 2);
							int coin = resultMap.getProductHsScore();
							
							Tv_Desc.setText(desc);
							Tv_CurPrice.setText("￥"
									+ new DecimalFormat("0.00").format(curPrice));
							Tv_OriPrice.setText("￥"
									+ new DecimalFormat("0.00").format(oldPrice));
							Tv_OriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
							
							if (coin > 0) {
								// Unlike initViews, this label shows the coin number and 金币
								// without the 送 prefix.
								Tv_coin.setText( coin + "金币");
							} else {
								Tv_coin.setVisibility(View.INVISIBLE);
							}
							
							// Replacing feed lets share, add-to-cart and buy-now work for a
							// product that arrived only as an id.
							feed = new ProductVO();
							feed.setId(productId);
							feed.setProductDesc(desc);
							feed.setProductCurPrice(curPrice);
							feed.setProductOriPrice(oldPrice);
							feed.setProductHsScore(coin);
							// Only the first image's url is kept, and only when the list is
							// non-empty; otherwise imgUrl stays unset.
							if(rspMessage.getResultMap().getProductImgList() != null && !rspMessage.getResultMap().getProductImgList().isEmpty()) {
								feed.setImgUrl(rspMessage.getResultMap().getProductImgList().get(0).getImgUrl());
							}
							// getDisableShoppingCat is copied so the cart check also applies to a
							// feed built here.
							feed.setDisableShoppingCat(rspMessage.getResultMap().getDisableShoppingCat());
							feed.setProductDiscut(rspMessage.getResultMap().getProductDiscut());

                            if(bannerLayout != null) {
                                // The banner is loaded by productId here rather than by feed's id;
                                // the two are the same because feed was just given productId.
                                bannerLayout.load(productId);
                                bannerLayout.stop();
                            }
						}
					}

					@Override
					public void onRequestFiled(String error) {

					}
				}, params);
	}

	@Override
	public void onClick(View v) {
		// The banner case has no break, so banner taps open the image-text page in mode 0, while
		// params_bar opens the same activity in mode 1.
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
        case R.id.banners_layout:
            //广告页面点击
        case R.id.img_txt_bar:
            //图文详情栏点击
            Bundle bundleImgTxtBar = new Bundle();
            bundleImgTxtBar.putString("productId",productId);
            bundleImgTxtBar.putInt("currentMode",0);
            turnToNextActivity(CHProductImgTxtDetailsActivity.class, bundleImgTxtBar);
            break;
        case R.id.params_bar:
            //规格参数栏点击
            Bundle bundleParamsBar = new Bundle();
            bundleParamsBar.putString("productId",productId);
            bundleParamsBar.putInt("currentMode", 1);
            turnToNextActivity(CHProductImgTxtDetailsActivity.class, bundleParamsBar);
            break;
        case R.id.btn_share:
            showSharePopupWindow(feed);
            break;
        case R.id.btn_add_cart:
            if (feed != null) {
				// A value of 1 blocks the cart and only shows a toast; buy-now has no such check.
				if(1 == feed.getDisableShoppingCat()){
					Utils.showToast(this,"优惠商品请直接购买");
				}else{
	                // An empty user id means no login, so the login screen opens and
	                // CHActivityExitReceiver.releaseActivity is called with this activity.
	                if (TextUtils.isEmpty(LoginManager.getInstance(this).getUserVO().getId())) {
						MobclickAgent.onEvent(this, "登录");
	                    Intent intent = new Intent(this, LoginActivity.class);
	                    startActivity(intent);
	                    overridePendingTransition(R.anim.push_left_in, 0);
	        			// activity退出广播接收器
	        			CHActivityExitReceiver.releaseActivity(this);
	                } else {
	                    showAddCartPopupWindow(feed);
	                }
				}
            }
            break;
        case R.id.btn_buy_rightnow:
            if (feed != null) {
                if (TextUtils.isEmpty(LoginManager.getInstance(CHProductDetailsActivity.this).getUserVO().getId())) {
					MobclickAgent.onEvent(this, "登录");
                    Intent intent = new Intent(CHProductDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, 0);
        			// activity退出广播接收器
        			CHActivityExitReceiver.releaseActivity(CHProductDetailsActivity.this);
                } else {
                    Bundle bundle_buyrightnow = new Bundle();
                    // The whole feed goes to the order screen serialized under "feed".
                    bundle_buyrightnow.putSerializable("feed", feed);
                    turnToNextActivity(CHProductConfirmOrderActivity.class, bundle_buyrightnow);
                }
            }
            break;

		case R.id.titlebar_rightbutton :
			// The login screen opens only when feed is non-null and no user is logged in; with a
			// null feed the cart opens even without login. The case then falls into default, which
			// only breaks.
			if (feed != null && TextUtils.isEmpty(LoginManager.getInstance(CHProductDetailsActivity.this).getUserVO().getId())) {
				MobclickAgent.onEvent(this, "登录");
                Intent intent = new Intent(CHProductDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, 0);
    			// activity退出广播接收器
    			CHActivityExitReceiver.releaseActivity(CHProductDetailsActivity.this);
            } else {
			turnToNextActivity(CHCartActivity.class);
		}
		default:
			
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set before dealData and initViews, because initViews looks up its
		// views in it.
		setContentView(R.layout.activity_product_details);
		dealData();
		initViews();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerLayout is null if initViews never ran, hence the check.
        if(bannerLayout != null){
            bannerLayout.stop();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground re-reads the stored cart count and applies the same badge
		// rule as initViews.
		if (SettingUtil.getCartNum() != 0) {
			product_details_titlebar.getTipText().setVisibility(View.VISIBLE);
			product_details_titlebar.getTipText().setText(SettingUtil.getCartNum() + "");
		} else {
			product_details_titlebar.getTipText().setVisibility(View.INVISIBLE);
		}
	}
}
