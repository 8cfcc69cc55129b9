/*
 * Handles an exit request by posting code "5" with the account and stored role to GameInfo, then
 * asking mcApi.logoutGame to log out. Once the SDK reports the logout, LogoutObserver stops the
 * floating view and tells the game's exit listener.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.app.Activity;

import com.weldatra.paysdk.gamerole.GameInfo;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.belsanex.cn.ganga.qiangwan.config.RoleInfo;

public final class ExiterImpl implements IExiter{
	@Override
	public final void exit(final Activity activity, final SFOnlineExitListener listener) {
		RoleInfo roleInfo=ChannelConfig.getInstance().roleInfo;
		long time=System.currentTimeMillis();
		GameInfo.getInstance().post("5", UserManagerImpl.accountNo,
				roleInfo.zoneName, roleInfo.roleName, roleInfo.roleLevel,
				String.valueOf(time));
		SFOnlineApplication.mcApi.logoutGame(activity,new LogoutObserver(this, activity, listener));
	}
}
