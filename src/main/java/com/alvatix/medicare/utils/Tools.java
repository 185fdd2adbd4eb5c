/*
 * Static helpers built on a Context, Gson and text checks; each call creates its own Gson or date
 * format, so no state is shared between calls.
 */
package com.alvatix.medicare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class Tools {

	/** 身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 登录成功时保存 is_login_already，登出时清除 */
	public static boolean IS_LOGIN(Context context) {
		// True only when the stored value equals the key's own name; the default -1 covers a
		// missing key.
		return "is_login_already".equals(MySharedPreference.get("is_login_already", "-1", context));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest integer: 10.4dp at density 1.5 is
		// 15.6, and adding 0.5 gives 16.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 请求参数列表（key、value、seq）转为JSON数组文本 */
	public static String getJSONParams(List<Map<String, String>> list) {
		return new Gson().toJson(list);
	}

	public static <T> T decodeJSON(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 大陆手机号码：1开头，第二位3-9，共11位 */
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole string, so surrounding spaces or a +86 prefix make it fail.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 身份证号码校验
	 * @return 有效时为""，否则为无效的原因
	 */
	public static String iDCardValidate(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		if (!idCard.matches("\\d{17}[0-9Xx]")) {
			return "身份证号码前17位应都为数字，最后一位为数字或X";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
		format.setLenient(false);
		try {
			Date birthday = format.parse(idCard.substring(6, 14));
			if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
				return "身份证出生日期不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex above guarantees digits here, so each char minus '0' is that digit's
			// value.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// sum % 11 picks the expected check character: remainder 0 gives 1 and remainder 2 gives
		// X, so a sum of 189 leaves 2 and expects X; a lower-case x is also accepted.
		if (ID_CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
			return "身份证校验码无效";
		}
		return "";
	}
}
