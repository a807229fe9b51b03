/*
 * Receives WeChat SDK callbacks through IWXAPIEventHandler. The activity hands each incoming
 * intent to the IWXAPI object, which calls back onReq or onResp. A successful response stores a
 * record of the shared text in the content provider at Meta.CONTENT_URI. Every response,
 * successful or not, ends in a toast.
 */
package com.elribex.test.wxapi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.homework.db.Meta;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elribex.app.util.Util;
import com.elribex.test.R;

import java.text.SimpleDateFormat;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
	private Button gotoBtn, regBtn, launchBtn, checkBtn;
	ContentResolver resolver;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // finish() only schedules the close, so the rest of onCreate still runs and the intent
        // below is handled before the activity goes away.
        this.finish();
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent being handled.
        this.setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	// 微信req请求的数据在这里
	@Override
	public void onReq(BaseReq req) {
	
		// Every request type falls to default and is ignored.
		switch (req.getType()) {
		default:
			return;
		}
	}
	
	// 第三方应用发送到微信的请求处理后的响应结果，在这里接收
	@Override
	public void onResp(BaseResp resp) {

		// Every branch below assigns result, so the initial 0 never reaches the toast.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			resolver=getContentResolver();
			result = R.string.errcode_success;
			ContentValues values=new ContentValues();
			values.put("_content", "内容为："+Util.WxText);
			// The time text takes the form yyyy-MM-dd HH:mm:ss in the device's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			Long   curDate = System.currentTimeMillis();
			String date = formatter.format(curDate);
			values.put("_time", date);
			values.put("_num", "微信");
			
			// A null Uri only skips the log line; no error is shown, and the success toast still
			// appears.
			Uri uri=	resolver.insert(Meta.CONTENT_URI, values);
			if(uri!=null){
				Log.d("log", "添加成功！");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
