/*
 * A tappable share-target row that shows an icon, a label and a check image, set up from the
 * ShareCheckRelativeLayout styled attributes. A tap on the inner root layout flips isChecked and
 * then calls checkReady. For target 1 (QQ) or 0 (Weibo), checkReady either finds a token already
 * stored in the static ShareConstants fields or asks ShareManager to authorize and waits for the
 * listener. The check image follows isChecked: source[0] when checked, source[1] otherwise. Tokens
 * saved by the listeners live in ShareConstants, so a later tap, or another row with the same
 * target, skips authorization.
 */
package cn.com.miberio.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCheckRelativeLayout extends RelativeLayout {

	/**
	 * Index 0 is the checked image and index 1 the unchecked image; every image change in this
	 * class picks one of these two.
	 */
	static int[] source = new int[]{R.drawable.share_selected,R.drawable.share_unselected};
	private Drawable mDrawable;
	private String mText;//标题
	private int mWhat;//0:新浪微博, 1:QQ
	
	/**
	 * Reads no attributes and does not call initView, so the child view fields stay null for
	 * instances built this way.
	 */
	public ShareCheckRelativeLayout(Context context) {
		super(context);
		
	}

	public ShareCheckRelativeLayout(final Context socialCtx,
			AttributeSet attrs) {
		super(socialCtx, attrs);
		// Attribute indices used below: 0 is the initial checked flag, 1 the icon, 2 the label and
		// 3 the share target.
		TypedArray a=socialCtx.obtainStyledAttributes(attrs, StyleableIds.ShareCheckRelativeLayout);
		mDrawable = a.getDrawable(1);
		mText = a.getString(2);
		isChecked = a.getBoolean(0, false);
		// A missing target gives -1, which falls to the default branch of checkReady: the flag
		// still toggles, but the image is never switched to checked.
		mWhat = a.getInteger(3, -1);
		
		// The TypedArray is recycled only after every value has been read, and it must not be used
		// after this.
		a.recycle();
		
		// Runs after the fields are read, because initView uses mDrawable, mText and isChecked.
		initView(socialCtx);
		
	}

	private ImageView iv_img;
	private RelativeLayout rl_root;
	ImageView iv_check;
	private TextView tv_text;
	/**
	 * The = false initializer runs before the constructor body, so the value read from attribute 0
	 * is not overwritten.
	 */
	boolean isChecked = false;
	
	/**
	 * Runs after each tap. isChecked is already flipped; a cancelled or failed authorization sets
	 * both the image and the flag back to unchecked.
	 */
	final void checkReady() {
		//注册第三方
		if (isChecked) {
			switch (mWhat) {
			case 1:
				// A QQ token counts as present only when both the access token and the open id are
				// non-empty. Otherwise authorization starts, which needs getContext() to be an
				// Activity because of the cast below.
				if (!TextUtils.isEmpty(ShareConstants.sQQToken.getAccessToken())
						&& !TextUtils.isEmpty(ShareConstants.sQQToken.getOpenId())) {
					iv_check.setImageResource(source[0]);
				} else {
					// 注册QQ
					ShareManager.getInstance(getContext()).registQQ(
							(Activity) getContext(),new IUiListener() {

								@Override
								public void onCancel() {
									Utils.showToast(getContext(), "取消授权~");
									isChecked = false;
									iv_check.setImageResource(source[1]);
								}

								@Override
								public void onComplete(Object arg0) {
									// Assumes the QQ result is a JSONObject; if either key is
									// missing, the stored token is left unchanged.
									JSONObject object = (JSONObject) arg0;
									try {
										if (object.has("access_token")
												&& object.has("openid")) {
											ShareConstants.sQQToken
													.setAccessToken(
															object.getString("access_token"),
															"360000");
											ShareConstants.sQQToken
													.setOpenId(object
															.getString("openid"));
										}
									} catch (JSONException e) {
										// A parse failure is only printed, and the check below
										// then sets the state from whatever is stored.
										e.printStackTrace();
									}
									// Shows checked only when both values were stored.
									if (!TextUtils.isEmpty(ShareConstants.sQQToken.getAccessToken())
											&& !TextUtils.isEmpty(ShareConstants.sQQToken.getOpenId())) {
										iv_check.setImageResource(source[0]);
									} else {
										isChecked = false;
										iv_check.setImageResource(source[1]);
									}
								}

								@Override
								public void onError(UiError arg0) {
									Utils.showToast(getContext(), "分享授权~");
									isChecked = false;
									iv_check.setImageResource(source[1]);
								}
							});
				}
				
				break;
			case 0://微博
				// Only null is tested, so any Weibo token stored earlier marks the row checked
				// without authorizing again.
				if (ShareConstants.sWeiboToken == null) {
					ShareManager.getInstance(getContext()).registSina( new WeiboAuthListener() {
						@Override
						public void onWeiboException(WeiboException arg0) {
							Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
							isChecked = false;
							iv_check.setImageResource(source[1]);
						}
						
						@Override
						public void onComplete(Bundle arg0) {
							// The parsed token is stored statically, so later taps on any Weibo
							// row go straight to the else branch.
							ShareConstants.sWeiboToken = Oauth2AccessToken.parseAccessToken(arg0);
							WeiboParameters parameters = new WeiboParameters();
							parameters.put("uid", ShareConstants.sWeiboToken.getUid());
							parameters.put("access_token",ShareConstants.sWeiboToken.getToken());
							iv_check.setImageResource(source[0]);
						}
						@Override
						public void onCancel() {
							Toast.makeText(getContext(), "取消授权", Toast.LENGTH_SHORT).show();
							isChecked = false;
							iv_check.setImageResource(source[1]);
						}
					});
				} else {
					iv_check.setImageResource(source[0]);
				}
				break;
			default:
				break;
			}
		} else {
			// Unchecking resets only the image; stored tokens are kept, so checking again does not
			// re-authorize.
			iv_check.setImageResource(source[1]);
		}
	}

	private void initView(Context ctx) {
		
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(ctx).inflate(R.layout.layout_share_check, this, true);

		iv_img = (ImageView)findViewById(R.id.iv_img);
		iv_img.setImageDrawable(mDrawable);
		
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText(mText);
		
		// Clicks are taken on the inner root layout, not on this view itself.
		rl_root.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				isChecked = !isChecked;
				checkReady();
			}
		});
		
		// Sets the starting image from the attribute flag without starting authorization.
		updateView();
	}

	private void updateView() {
		if (isChecked) {
			iv_check.setImageResource(source[0]);
		} else {
			iv_check.setImageResource(source[1]);
		}
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Stores the flag only; the image is not refreshed until the next tap or checkReady call.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
