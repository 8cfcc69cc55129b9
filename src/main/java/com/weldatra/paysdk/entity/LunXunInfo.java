package com.weldatra.paysdk.entity;

/**
 * One poll answer: "300" logged in elsewhere, "301" unread messages, "302" nothing new; time is
 * the number of seconds until the next poll.
 */
public class LunXunInfo {
	private String statusCode;
	private int time;
	private String message;

	public LunXunInfo(String statusCode, int time, String message) {
		this.statusCode = statusCode;
		this.time = time;
		this.message = message;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public int getTime() {
		return time;
	}

	public String getMessage() {
		return message;
	}
}
