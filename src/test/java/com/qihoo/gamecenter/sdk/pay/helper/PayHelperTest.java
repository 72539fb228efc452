/*
 * Checks how PayHelper builds the pay URL from an Intent's extras, starts SDK screens, maps result
 * codes and answers small queries. params() parses a generated URL back into a map sorted by key,
 * so tests can assert single parameters. md5() recomputes the signature so it can be compared with
 * the sign parameter. The endpoint, app key, secret, src and channel values asserted here are the
 * placeholder ones this build yields. DebugFlags.debug is static, so the test that sets it
 * restores it in finally.
 */
package com.qihoo.gamecenter.sdk.pay.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.util.DebugFlags;
import com.qihoo.gamecenter.sdk.common.util.ParamUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
	/**
	 * Endpoint for a plain payment; the signed query follows the trailing ?.
	 */
	private static final String MOBILE_PAY = "https://gamepay.example/internal/mobile_pay.json?";
	/**
	 * Endpoint used when an order is requested, either by the isOrder argument or by the
	 * order_source extra.
	 */
	private static final String CREATE_ORDER = "https://gamepay.example/recharge/create_order.json?";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Base request: amount 100, a non-ASCII product name to exercise URL encoding, and
	 * order_source_real 2.
	 */
	private static Intent payIntent() {
		return new Intent().putExtra("access_token", "tok").putExtra("pay_amount", "100")
				.putExtra("product_name", "金币 x10").putExtra("order_source_real", "2")
				.putExtra("app_user_id", "game-user");
	}

	/**
	 * Adds a bank code, a coupon, coin use and a pay token, so that every coupon rule is met.
	 */
	private static Intent couponIntent() {
		return payIntent().putExtra("bank_code", "BANK").putExtra("coupon_id", "c1").putExtra("coupon_amount", "5")
				.putExtra("use_qihoobi", true).putExtra("qihoo_amount", "3").putExtra("pay_token", "pt");
	}

	private Map<String, String> params(Intent intent, boolean isOrder) {
		// Values come back URL-decoded; for a repeated name, getQueryParameter gives the first
		// value.
		Uri uri = Uri.parse(PayHelper.generatePayUrl(app, intent, isOrder));
		Map<String, String> params = new TreeMap<>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return params;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// %032x pads with leading zeros, so a digest that starts with a zero byte still gives 32
		// hex digits; signum 1 keeps the number non-negative.
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void payUrlIsTheEndpointWithSignedParameters() throws Exception {
		Intent intent = payIntent().putExtra("qihoo_user_id", "u1");
		String url = PayHelper.generatePayUrl(app, intent, false);
		assertTrue(url.startsWith(MOBILE_PAY));
		assertEquals(MOBILE_PAY, PayHelper.getPayUrl(app, intent, false));
		assertEquals(CREATE_ORDER, PayHelper.getPayUrl(app, intent, true));
		assertTrue(PayHelper.generatePayUrl(app, intent, true).startsWith(CREATE_ORDER));
		// order_source 1 switches a non-order request to create_order, and is_free_way with
		// isOrder switches to free_way_pay.
		assertTrue(PayHelper.generatePayUrl(app, payIntent().putExtra("order_source", "1"), false)
				.startsWith(CREATE_ORDER));
		assertTrue(PayHelper.generatePayUrl(app, payIntent().putExtra("is_free_way", true), true)
				.startsWith("https://gamepay.example/simple/free_way_pay.json?"));

		Map<String, String> params = params(intent, false);
		// The explicit qihoo_user_id becomes user_id, and order_source is taken from
		// order_source_real.
		assertEquals("u1", params.get("user_id"));
		assertEquals("2", params.get("order_source"));
		assertEquals("金币 x10", params.get("product_name"));
		assertEquals("placeholder_app_key", params.get("app_key"));
		assertEquals("placeholder_src", params.get("src"));
		assertEquals("placeholder_channel", params.get("channel"));
		assertEquals("0", params.get("is_qiku"));
		assertTrue(params.containsKey("device_info"));
		// m2_id is left out because a user id is present; the rest have no extra, and st needs the
		// debug flag.
		for (String absent : new String[] { "m2_id", "return_uri", "token_id", "order_token", "quick_info",
				"risk_control", "st", "app_ext1" }) {
			assertFalse(absent, params.containsKey(absent));
		}
		// The signed text is the query between the endpoint's ? and &sign=, so sign comes last. +
		// becomes a space before Uri.decode, which leaves + alone, and the secret is appended
		// before hashing.
		String plain = url.substring(MOBILE_PAY.length(), url.indexOf("&sign="));
		assertEquals(md5(Uri.decode(plain.replace("+", " ")) + "placeholder_app_secret"), params.get("sign"));
	}

	@Test
	public void signCoversTheNonEmptyParametersInKeyOrder() throws Exception {
		// Trace: c (empty) and d (null) are dropped; a and b stay in key order. The query encodes
		// the space as + and & as %26, while the hash covers the raw a=1&b=x y&z followed directly
		// by s3cret.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("b", "x y&z");
		map.put("a", "1");
		map.put("c", "");
		map.put("d", null);
		assertEquals("a=1&b=x+y%26z&sign=" + md5("a=1&b=x y&zs3cret"), ParamUtils.buildSign(map, "s3cret"));
	}

	@Test
	public void userIdOrDeviceIdAndOptionalParameters() {
		// With no user id, the device's M2 value is sent instead and user_id is left out.
		Map<String, String> params = params(payIntent(), false);
		assertEquals(DisplayUtils.getM2(app), params.get("m2_id"));
		assertFalse(params.containsKey("user_id"));

		params = params(payIntent().putExtra("return_uri", "r://x").putExtra("token_id", "t1")
				.putExtra("order_token", "o1"), false);
		assertEquals("r://x", params.get("return_uri"));
		assertEquals("t1", params.get("token_id"));
		assertEquals("o1", params.get("order_token"));
	}

	@Test
	public void couponAndQcoinRules() {
		// Extras are renamed in the URL: coupon_id becomes coupon_code, qihoo_amount becomes
		// qcoin_amount and pay_token becomes yaphonepwd_token.
		Map<String, String> params = params(couponIntent(), false);
		assertEquals("c1", params.get("coupon_code"));
		assertEquals("5", params.get("coupon_amount"));
		assertEquals("3", params.get("qcoin_amount"));
		assertEquals("pt", params.get("yaphonepwd_token"));

		// Turning off use_qihoobi drops the coin amount and the pay token but keeps the coupon.
		params = params(couponIntent().putExtra("use_qihoobi", false), false);
		assertEquals("c1", params.get("coupon_code"));
		assertFalse(params.containsKey("qcoin_amount"));
		assertFalse(params.containsKey("yaphonepwd_token"));

		// Each intent breaks one coupon rule (an empty bank code, order_source 1, pay_amount 0 or
		// a non-numeric pay_amount), and each loses both the coupon and the coin amount.
		Intent[] noCoupon = { couponIntent().putExtra("bank_code", ""), couponIntent().putExtra("order_source", "1"),
				couponIntent().putExtra("pay_amount", "0"), couponIntent().putExtra("pay_amount", "many") };
		for (Intent intent : noCoupon) {
			params = params(intent, false);
			assertFalse(params.containsKey("coupon_code"));
			assertFalse(params.containsKey("qcoin_amount"));
		}
		// An order request carries no coupon, even with every coupon extra set.
		assertFalse(params(couponIntent(), true).containsKey("coupon_code"));
	}

	@Test
	public void debugBuildsCarryTheStatFlag() {
		// With the flag on, st appears with the fixed value shown; finally turns it off again so
		// later tests in the same JVM see it off.
		DebugFlags.debug = true;
		try {
			assertEquals("MQ==", params(payIntent(), false).get("st"));
		} finally {
			DebugFlags.debug = false;
		}
	}

	@Test
	public void resultMessages() throws Exception {
		// Each listed code has a fixed message; 7 stands for any code not listed and gets the
		// unknown-error text.
		String[][] expected = { { "-2", "支付处理中" }, { "-1", "支付已取消" }, { "0", "支付成功" }, { "1", "支付失败" },
				{ "4010201", "token已失效" }, { "7", "未知错误" } };
		for (String[] row : expected) {
			JSONObject result = new JSONObject(PayHelper.getResultMessage(Integer.parseInt(row[0])));
			assertEquals(Integer.parseInt(row[0]), result.getInt("error_code"));
			assertEquals(row[1], result.getString("error_msg"));
			assertFalse(result.has("data"));
		}
	}

	@Test
	public void sdkScreensStartACloneOfTheCallersIntent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Intent intent = payIntent();

		// Starts for result with request code 107 and function code 2057 and keeps the caller's
		// extras. A numeric tab string becomes an int extra, and the non-numeric "two" gives 0.
		PayHelper.startCustomerService(activity, intent, "2");
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(107, started.requestCode);
		assertEquals(2057, started.intent.getIntExtra("function_code", 0));
		assertEquals(2, started.intent.getIntExtra("custom_service_default_tab", -1));
		assertTrue(started.intent.getBooleanExtra("is_in_sdk_call", false));
		assertEquals("100", started.intent.getStringExtra("pay_amount"));
		PayHelper.startCustomerService(activity, intent, "two");
		assertEquals(0, shadow.getNextStartedActivityForResult().intent.getIntExtra("custom_service_default_tab", -1));

		// The checked-menu screen is started without asking for a result.
		PayHelper.startCheckedMenu(activity, intent, "menu");
		Intent menu = shadow.getNextStartedActivity();
		assertEquals(1028, menu.getIntExtra("function_code", 0));
		assertEquals("menu", menu.getStringExtra("checked_menu"));

		PayHelper.startPayAmountView(activity, intent);
		started = shadow.getNextStartedActivityForResult();
		assertEquals(108, started.requestCode);
		assertEquals(1032, started.intent.getIntExtra("function_code", 0));
		// The caller's own intent never gains function_code, so every start works on a copy.
		assertFalse(intent.hasExtra("function_code"));
	}

	@Test
	public void installedPackagesAndExtras() {
		assertTrue(PayHelper.isPackageInstalled(app, app.getPackageName()));
		assertFalse(PayHelper.isPackageInstalled(app, "no.such.app"));
		assertTrue(PayHelper.hasExtra(payIntent(), "pay_amount"));
		assertFalse(PayHelper.hasExtra(payIntent(), "coupon_id"));
		assertFalse(PayHelper.hasExtra(new Intent(), "pay_amount"));
		// hasExtra is false for a missing extra, for an intent without extras and for a null
		// intent.
		assertFalse(PayHelper.hasExtra(null, "pay_amount"));
	}
}
