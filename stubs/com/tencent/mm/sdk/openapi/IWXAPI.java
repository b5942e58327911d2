/*
 * Stand-in for the WeChat open SDK, which no registry serves: only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

/** The WeChat API object; the app keeps no reference to it and calls nothing on it. */
public interface IWXAPI {
}
