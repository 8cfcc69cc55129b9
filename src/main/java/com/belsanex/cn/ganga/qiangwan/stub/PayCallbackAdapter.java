/*
 * Turns the SDK's integer payment result into the game's pay callback: 1 is success and any other
 * value is reported as "fail". payInfo is read from the charger when the result arrives, not when
 * the payment started.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.util.Log;

import com.weldatra.paysdk.payCallback;

final class PayCallbackAdapter implements payCallback{
    private ChargerImpl charger;
    PayCallbackAdapter(ChargerImpl charger) {
        this.charger = charger;
    }

	@Override
	public final void callback(int result) {
	     Log.e("qiangwan", "result="+result);
		  if (1 == result) {
		    charger.payInfo.payCallback.onSuccess("success");
		   } else {
		    charger.payInfo.payCallback.onFailed("fail");
		  }
	}

}
