// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

/** Receives WeChat's requests and the responses to the app's requests. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
