/*
 * STAND-IN: the WeChat SDK's response type (an outside SDK no registry serves); a type only.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
