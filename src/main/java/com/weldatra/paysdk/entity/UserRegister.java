package com.weldatra.paysdk.entity;

/**
 * A registration the server accepted: status "1", the new account's login name and password, and
 * the server's text.
 */
public class UserRegister {
	private String status;
	private String userName;
	private String password;
	private String registerResult;

	public UserRegister(String status, String userName, String password, String registerResult) {
		this.status = status;
		this.userName = userName;
		this.password = password;
		this.registerResult = registerResult;
	}

	public String getStatus() {
		return status;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getRegisterResult() {
		return registerResult;
	}
}
