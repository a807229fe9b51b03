// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

/** Sharing a message to WeChat. */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** A request to share message to a scene (friends or the timeline). */
	public static class Req extends BaseReq {

		/** Scene: the user's timeline (moments). */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2; // send message
		}
	}
}
