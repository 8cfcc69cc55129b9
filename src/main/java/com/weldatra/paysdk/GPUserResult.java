package com.weldatra.paysdk;

/**
 * The outcome of a login: error code 1 is success, then the account number is the platform's user
 * id and the token the login token.
 */
public class GPUserResult {
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	private int mErrCode;
	private String accountNo;
	private String token;

	public GPUserResult(int errCode, String accountNo, String token) {
		this.mErrCode = errCode;
		this.accountNo = accountNo;
		this.token = token;
	}

	public int getmErrCode() {
		return mErrCode;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getToken() {
		return token;
	}
}
