package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.RequestParamUtil;

/**
 * H5游戏地址: built here from the server address and the login, with no request.
 */
public class H5GameUrlProcess {

	public String getUrl() {
		return SdkConfig.getInstance().getServerUrl() + "front/sdk_login?"
				+ RequestParamUtil.getRequestParamString(RequestParamUtil.baseParams());
	}
}
