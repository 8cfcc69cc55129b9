package com.weldatra.paysdk.bean;

/**
 * A verification picture the server could ask for; the platform sends SMS codes only, so it
 * carries nothing.
 */
public class VerifyCode {
}
