package com.weldatra.paysdk.entity;

/**
 * Alipay's answer to a payment, text of the form resultStatus={9000};memo={...};result={...}.
 * A part that is missing reads as "".
 */
public class PayResult {
	private static final String[] KEYS = { "resultStatus", "memo", "result" };
	private final String resultStatus;
	private final String memo;
	private final String result;

	public PayResult(String raw) {
		String text = raw == null ? "" : raw;
		resultStatus = value(text, KEYS[0]);
		memo = value(text, KEYS[1]);
		result = value(text, KEYS[2]);
	}

	/** The text between "key={" and the '}' that ends the part; the result may hold braces itself. */
	private static String value(String text, String key) {
		String prefix = key + "={";
		int start = text.startsWith(prefix) ? 0 : text.indexOf(";" + prefix);
		if (start < 0) {
			return "";
		}
		start = text.indexOf(prefix, start) + prefix.length();
		int end = text.lastIndexOf('}');
		for (String other : KEYS) {
			int next = text.indexOf("};" + other + "={", start);
			if (next >= 0 && next < end) {
				end = next;
			}
		}
		return end < start ? "" : text.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
