/*
 * Maps each pay result key to the fixed user-facing text it carries. getMessage reads the text
 * stored on the enum constant.
 */
package com.qihoo.gamecenter.sdk.common.message;

/**
 * The messages that the pay results carry.
 */
public class Messages {

	public enum PayMessageKey {
		unknown_error("未知错误"),
		pay_proceeding("支付处理中"),
		pay_cancel("支付已取消"),
		pay_succeed("支付成功"),
		pay_fail("支付失败");

		private final String message;

		PayMessageKey(String message) {
			this.message = message;
		}
	}

	/**
	 * A null key throws NullPointerException.
	 */
	public static String getMessage(PayMessageKey key) {
		return key.message;
	}
}
