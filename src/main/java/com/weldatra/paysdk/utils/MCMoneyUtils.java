package com.weldatra.paysdk.utils;

/**
 * Money amounts shown as text.
 */
public class MCMoneyUtils {

	/**
	 * The amount of a text made by String.format("%.2f"), which writes a decimal comma in some
	 * locales; an empty text is 0.
	 */
	public static float priceToFloat(String price) {
		if (price == null || price.trim().isEmpty()) {
			return 0f;
		}
		return Float.parseFloat(price.trim().replace(',', '.'));
	}
}
