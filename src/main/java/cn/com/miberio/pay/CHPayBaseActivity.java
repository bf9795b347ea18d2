package cn.com.miberio.pay;

import android.content.Intent;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.tools.MD5Utils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.PayDO;

import com.payment.plugin.PaymentLauncher;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 支付基类
 * 
 * 订单交给翼支付插件(PaymentLauncher)去付款, 插件以请求码1000返回结果。
 * 商户参数取自设置(SettingUtil), 未配置时为空。
 */
public abstract class CHPayBaseActivity extends CHBaseActivity {

	/** 插件支付的请求码(PaymentLauncher 用它启动插件) */
	public static final int REQUEST_PAY = 1000;

	/** 话费支付用的手机号 */
	protected String mBestPayPhone;

	/**
	 * 发起支付, payType 为选中的支付方式序号, 原样作为插件的 PAYTYPE
	 */
	protected void pay(PayDO payDO) {
		String merchantId = SettingUtil.getValueForKey("pay_merchant_id");
		String key = SettingUtil.getValueForKey("pay_merchant_key");
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String amount = new DecimalFormat("0.00").format(payDO.getTotalPrice());
		String desc = payDO.getDesc() == null ? "" : payDO.getDesc();

		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("MERCHANTID", merchantId);
		map.put("MERCHANTPWD", SettingUtil.getValueForKey("pay_merchant_pwd"));
		map.put("BUSITYPE", SettingUtil.getValueForKey("pay_busi_type"));
		map.put("BACKMERCHANTURL", SettingUtil.getValueForKey("pay_back_url"));
		map.put("KEY", key);
		map.put("ORDERSEQ", payDO.getPayId());
		map.put("ORDERREQTRANSEQ", payDO.getPayId() + time);
		map.put("ORDERTIME", time);
		map.put("PRODUCTDESC", desc);
		map.put("PRODUCTAMOUNT", amount);
		map.put("ATTACHAMOUNT", "0.00");
		map.put("ORDERAMOUNT", amount);
		map.put("CURTYPE", "RMB");
		map.put("PAYTYPE", String.valueOf(payDO.getPayType()));
		if (mBestPayPhone != null) {
			map.put("USERACCOUNT", mBestPayPhone);
		}
		// 商户签名
		map.put("MAC", MD5Utils.md5(merchantId + payDO.getPayId() + time + amount + key));

		PaymentLauncher.launchPayment(this, map);
	}

	/**
	 * 支付完成(金币全额支付或插件支付成功), 不碰界面
	 */
	protected void payDone() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY) {
			if (resultCode == RESULT_OK) {
				showToast("支付成功");
				payDone();
			} else {
				// 未支付: 订单仍是待付款, 可以再次支付
				showToast("支付未完成");
			}
		}
	}

}
