/*
 * Hands a VerifyCode to the view; getPhoneValidateMessage receives one.
 */
package com.weldatra.paysdk.callback;

import com.weldatra.paysdk.bean.VerifyCode;

public interface RefreshVerifyCode {
	void showVerifyCode(VerifyCode verifyCode);
}
