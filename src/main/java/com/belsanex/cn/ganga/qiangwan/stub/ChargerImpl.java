/*
 * Runs a purchase. pay and charge set PayInfo.isCharge, keep the context and PayInfo in fields,
 * and call the inherited createOrder with this object as the DoAfter. On success the order is
 * posted to GameInfo and sent to mcApi.pay with a PayCallbackAdapter, which reads payInfo back
 * when the result arrives. On failure the game's pay callback gets the message. Only one
 * purchase's state is held, so a second call replaces the first.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.content.Context;

import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.gamerole.GameInfo;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.belsanex.cn.ganga.qiangwan.config.RoleInfo;

import java.math.BigDecimal;

public final class ChargerImpl extends Charger implements DoAfter{
	private Context context;

	PayInfo payInfo;
	@Override
	public final void pay(Context context, PayInfo payParam) {
		this.context=context;
		// pay sets isCharge to false and charge sets it to true; otherwise the two paths are the
		// same.
		payParam.isCharge=false;
		payInfo=payParam;
		createOrder(context, payParam, this, null);
	}

	@Override
	public final void charge(final Context context, final PayInfo payParam) {
		this.context=context;
		payParam.isCharge=true;
		payInfo=payParam;
		createOrder(context, payParam, this, null);
	}


	@Override
	public final void afterFailed(String msg, Exception e) {

		// The game may have given no pay callback, so it is checked before use.
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onFailed(msg);
		}

	}

	@Override
	public final void afterSuccess(SFOrder order) {

		postOrderToSdk(order);
	}

	private void postOrderToSdk(SFOrder order) {
		RoleInfo roleInfo = ChannelConfig.getInstance().roleInfo;
		long time = System.currentTimeMillis();
		// Posts code "4" with the account number, the stored role and the current time in
		// milliseconds as a string; the other stub classes post different codes.
		GameInfo.getInstance().post("4", UserManagerImpl.accountNo,
				roleInfo.zoneName, roleInfo.roleName, roleInfo.roleLevel,
				String.valueOf(time));

        // The amount comes from unitPrice times defaultCount through SFMoney; BigDecimal.intValue
        // drops any fraction and keeps only the low 32 bits of larger values.
        BigDecimal single = new BigDecimal(payInfo.unitPrice);
        BigDecimal count = new BigDecimal(payInfo.defaultCount);
        int amount = SFMoney.createFromRMBFen(single).
                multiply(count).
                valueOfRMBFen().intValue();

        OrderInfo orderinfo = new OrderInfo();
        orderinfo.setAmount(amount);
        // The order id goes both into the extend info and into ex_no.
        orderinfo.setExtendInfo(order.orderId);
        orderinfo.setProductDesc(payInfo.itemName);
        orderinfo.setProductName(payInfo.itemName);
        orderinfo.setPlayer_server(roleInfo.zoneName);
        orderinfo.setPlayer_role(roleInfo.roleName);
        orderinfo.setPlayer_level(roleInfo.roleLevel);
        orderinfo.setEx_no(order.orderId);

        // The SDK result comes back through PayCallbackAdapter, which reads payInfo from this
        // charger.
        SFOnlineApplication.mcApi.pay(context, null, orderinfo, new PayCallbackAdapter(this));

	}

}
