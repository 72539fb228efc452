/*
 * Builds the signed query string for a payment request from Intent extras, maps payment result
 * codes to messages, and opens SDK screens by cloning the caller's Intent and adding a function
 * code. generatePayUrl picks one of three endpoints, letting the free-way check override the
 * order/prepay choice, then appends the output of buildPayParams. buildPayParams collects extras,
 * app data and device data into a TreeMap and passes it with the secret key to
 * ParamUtils.buildSign. Because the map is a TreeMap, any iteration over it runs in ascending key
 * order. getPayUrl repeats only the order/prepay choice, with no parameters.
 */
package com.qihoo.gamecenter.sdk.pay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ChannelUtils;
import com.qihoo.gamecenter.sdk.common.device.QikuUtils;
import com.qihoo.gamecenter.sdk.common.message.Messages;
import com.qihoo.gamecenter.sdk.common.util.DebugFlags;
import com.qihoo.gamecenter.sdk.common.util.ParamUtils;
import com.qihoo.gamecenter.sdk.common.util.ResultBuilder;
import com.qihoo.gamecenter.sdk.pay.risk.PayRiskInfo;

import java.util.Set;
import java.util.TreeMap;

/**
 * 负责支付参数处理、显示结果信息等
 */
public class PayHelper {

	private static final String TAG = "QiHooPayHelper";

	public static String generatePayUrl(Context context, Intent intent,
			boolean isOrder) {
        // 预充值、正式创建订单时使用不同的链接
        String url = "";
        String order_source = intent.getStringExtra("order_source");
        // "1".equals(...) is null-safe, so a missing order_source falls through to the mobile pay
        // endpoint. Example: isOrder false and order_source "1" picks create_order, unless free
        // way applies.
        if (isOrder || "1".equals(order_source) ) {
            url = "https://gamepay.example/recharge/create_order.json?";
            
        } else {
            url = "https://gamepay.example/internal/mobile_pay.json?";
        }
        
		// This check runs after the order/prepay choice, so free way wins over both branches.
		if (FreeWayUtils.isFreeWay(intent)) {
			url = "https://gamepay.example/simple/free_way_pay.json?";
		}
		url += buildParams(context, intent, isOrder);
		PayLog.print(TAG, "generatePayUrl=" + url);
		return url;
	}

	private static String buildParams(Context context, Intent intent,
									  boolean isOrder) {
		return buildPayParams(context, intent, isOrder);
	}

	private static String buildPayParams(Context context, Intent intent,
										 boolean isOrder) {
		TreeMap treeMap = new TreeMap();

		String qihooId = intent.getStringExtra("qihoo_user_id");
		// Exactly one user key is sent: user_id when the extra is present, otherwise m2_id.
		if(TextUtils.isEmpty(qihooId)){
			treeMap.put("m2_id", ParamUtils.getM2Id(context));
		} else {
			treeMap.put("user_id", qihooId);
		}
		// getStringExtra returns null for an absent extra, and these puts do not check for it, so
		// missing fields go in as null values.
		treeMap.put("access_token", intent
				.getStringExtra("access_token"));// 用户标识

		/** 充值金额 **/
		treeMap.put("amount", intent
				.getStringExtra("pay_amount"));
		/** 附加参数一 **/
		treeMap.put("app_ext1", intent.getStringExtra("app_ext_1"));

		/** 附加参数二 **/
		treeMap.put("app_ext2", intent.getStringExtra("app_ext_2"));

		/** 应用密钥 **/
		treeMap.put("app_key", ParamUtils.getAppKey(context));

		/** 应用订单号 **/
		treeMap.put("app_order_id", intent
				.getStringExtra("app_order_id"));

		/** 应用用户id **/
		treeMap.put("app_uid", intent
				.getStringExtra("app_user_id"));

		/** 应用用户名 **/
		treeMap.put("app_uname", intent
				.getStringExtra("app_user_name"));

		/** 银行编码 **/
		treeMap.put("bank_code", intent
				.getStringExtra("bank_code"));

		/** 支付方式 **/
		treeMap.put("pay_mode", "21");

		/** 支付结果异步回调接口Url **/
		treeMap.put("notify_uri", intent
				.getStringExtra("notify_uri"));
		// The value comes from order_source_real, not from the order_source extra that decides the
		// endpoint.
		treeMap.put("order_source", intent
				.getStringExtra("order_source_real"));
		treeMap.put("ipay_new_version", "Y");

		String returnUri = intent
				.getStringExtra("return_uri");
		// return_uri, token_id, order_token, device_info, quick_info and risk_control are added
		// only when non-empty.
		if (!TextUtils.isEmpty(returnUri)) {
			treeMap.put("return_uri", returnUri);
		}
		

		/** 平台ID **/
		treeMap.put("platform_id", "2");

		/** 商品ID **/
		treeMap.put("product_id", intent
				.getStringExtra("product_id"));

		/** 商品名称 **/
		treeMap.put("product_name", intent
				.getStringExtra("product_name"));

		/** 签名类型 **/
		treeMap.put("sign_type", "md5");

		/** 应用发布渠道 **/
		treeMap.put("src", ParamUtils.getSrc(context));

		/** 签名属性 **/
		treeMap.put("sign_attr", "1");

		/** 需要返回订单号 **/
		treeMap.put("ret_orderid", "1");

		/** 加密类型 **/
		treeMap.put("crypt_type", "rsa");

		treeMap.put("is_qiku", QikuUtils.isQiku() ? "1" : "0");
		treeMap.put("channel", ChannelUtils.getChannel(context));
		String bankCode = intent.getStringExtra("bank_code");
		String token_id = intent.getStringExtra("token_id");
		String order_token = intent.getStringExtra("order_token");
		if (!TextUtils.isEmpty(token_id)) {
			treeMap.put("token_id", token_id);// 支付 token
		}
		if (!TextUtils.isEmpty(order_token)) {
			treeMap.put("order_token", order_token);// 订单token
		}

		long payAmount = 0;
		// Coupon and coin fields are considered only when bank_code is present.
		if (!TextUtils.isEmpty(bankCode)) {
			try {
				// payAmount stays 0 if pay_amount is missing or not a whole number; for example,
				// "12.5" fails to parse, and 0 is then passed to isFreeAmount.
				payAmount = Long.parseLong(intent
						.getStringExtra("pay_amount"));
			} catch (Exception e) {
			}
			String order_source = intent
					.getStringExtra("order_source");
				// No coupon fields are sent for an order, for a prepay (order_source "1"), or for
				// an amount that isFreeAmount accepts.
				if (isOrder || "1".equals(order_source)
						|| FreeWayUtils.isFreeAmount(payAmount)) {
					// 如果预充值 不添加一下参数
				} else {
					treeMap.put(
							"coupon_code",
							intent.getStringExtra("coupon_id"));
					treeMap.put(
							"coupon_amount",
							intent.getStringExtra("coupon_amount"));
					boolean qihoo = intent.getBooleanExtra(
							"use_qihoobi", false);
					// The coin amount and pay_token are sent only when use_qihoobi is true; the
					// extra defaults to false.
					if (qihoo) {
						treeMap.put(
								"qcoin_amount",
								intent.getStringExtra("qihoo_amount"));
						treeMap.put(
								"yaphonepwd_token",
								intent.getStringExtra("pay_token"));
					}
				}
		}

		/** 手机设备信息 **/
		String deviceInfo = ParamUtils.getDeviceInfo(context);
		if (!TextUtils.isEmpty(deviceInfo)) {
			treeMap.put("device_info", deviceInfo);
		}

		/** 风控参数 **/
		String quick_info = PayRiskInfo.getQuickInfo(context);
		if (!TextUtils.isEmpty(quick_info)) {
			treeMap.put("quick_info", quick_info);
		}
		String risk_control = PayRiskInfo.getRiskControl(context);
		if (!TextUtils.isEmpty(risk_control)) {
			treeMap.put("risk_control", risk_control);
		}
		/** 统计参数加密标志 **/
		if (DebugFlags.debug) {
			// The "st" flag is added only when DebugFlags.debug is set.
			treeMap.put("st", StatParams.encode("1"));
		}

		/* 所有参数加入TreeMap后进行签名 */
		return ParamUtils.buildSign(treeMap, ParamUtils.getSecretKey(context));
	}

	/**
	 * 支付返回结果统一拼装接口
	 */
	public static String getResultMessage(int resultCode) {
		// Any code not matched below keeps the unknown_error message. The mapping is -2
		// proceeding, -1 cancel, 0 success and 1 fail, and 4010201 uses a fixed token-expired
		// text.
		String message = Messages.getMessage(Messages.PayMessageKey.unknown_error);
		if (resultCode == -2) {
			message = Messages.getMessage(Messages.PayMessageKey.pay_proceeding);
		} else if (resultCode == -1) {
			message = Messages.getMessage(Messages.PayMessageKey.pay_cancel);
		} else if (resultCode == 0) {
			message = Messages.getMessage(Messages.PayMessageKey.pay_succeed);
		} else if (resultCode == 1) {
			message = Messages.getMessage(Messages.PayMessageKey.pay_fail);
		} else if(resultCode==4010201) {
		    message = "token已失效";
        }
		return ResultBuilder.build(resultCode, message, null).toString();
	}

	public static void startCustomerService(Activity activity, Intent intent, String tab) {
		int cur = 0;
		try {
			if (!TextUtils.isEmpty(tab)) {
				// A null or empty tab keeps 0. A non-numeric tab such as "abc" throws, the
				// exception is swallowed, and it also gives 0.
				cur = Integer.valueOf(tab);
			}
		} catch (Exception e) {
		}
		PayLog.log(TAG, "startCustomerService --> tab = ", cur);
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 2057);
		bundle.putInt("custom_service_default_tab", cur);
		bundle.putBoolean("is_in_sdk_call", true);
		// Cloning means putExtras changes only the copy and leaves the caller's Intent untouched.
		Intent intent1 = (Intent) intent.clone();
		intent1.putExtras(bundle);
		// Request code 107 sends the result back to this activity's onActivityResult.
		activity.startActivityForResult(intent1, 107);
	}

	public static void startCheckedMenu(Activity activity, Intent intent, String actionstr) {

		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 1028);
		bundle.putString("checked_menu", actionstr);
		bundle.putBoolean("is_in_sdk_call", true);
		Intent intent1 = (Intent) intent.clone();
		intent1.putExtras(bundle);
		// Uses startActivity, so unlike the customer-service and amount screens no result comes
		// back.
		activity.startActivity(intent1);

	}

	public static void startPayAmountView(Activity activity, Intent intent) {
		Bundle bundle = new Bundle();

		bundle.putInt("function_code", 1032);
		bundle.putBoolean("is_in_sdk_call", true);
		Intent intent1 = (Intent) intent.clone();
		intent1.putExtras(bundle);
		PayLog.log(TAG, "payamount:"
				+ intent1.getStringExtra("pay_amount"));
		// Request code 108 distinguishes this result from the customer-service result (107).
		activity.startActivityForResult(intent1,
				108);
	}

	public static boolean isPackageInstalled(Context context,
			String packageName) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			// A missing package (NameNotFoundException) or any other Throwable gives false.
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo == null) {
				installed = false;
			} else {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		} catch (Throwable e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Same choice as the first step of generatePayUrl, but without the free-way override or any
	 * appended parameters.
	 */
	public static String getPayUrl(Context context, Intent intent, boolean isOrder) {
		String url = "";
		String order_source = intent.getStringExtra("order_source");

		// 预充值、正式创建订单时使用不同的链接
		if ("1".equals(order_source) || isOrder) {
			url = "https://gamepay.example/recharge/create_order.json?";

		} else {
			url = "https://gamepay.example/internal/mobile_pay.json?";
		}

		return url;
	}

	public static boolean hasExtra(Intent intent, String key) {
		// Returns false without logging if the intent, the key or the extras bundle is null.
		if (intent == null || key == null || intent.getExtras() == null) {
			return false;
		}
		Set<String> keys = intent.getExtras().keySet();
		boolean ret = keys.contains(key);
		if (ret) {
			PayLog.print(TAG, "Intent 中包含字段： " + key);
		} else {
			PayLog.print(TAG, "Intent 中不包含字段： " + key);
		}
		return ret;
	}

}
