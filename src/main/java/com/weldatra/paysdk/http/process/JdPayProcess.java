package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.utils.RequestParamUtil;

import java.util.Map;

/**
 * A JD order's request body; PayOrderRequest posts it.
 */
public class JdPayProcess extends OrderProcess {

	/** The base parameters and the order's, URL-encoded. */
	public String buildParamString() {
		Map<String, String> all = RequestParamUtil.baseParams();
		all.putAll(params);
		return RequestParamUtil.getRequestParamString(all);
	}
}
