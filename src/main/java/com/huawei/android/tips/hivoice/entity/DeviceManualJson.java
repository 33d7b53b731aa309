/*
 * Builds the JSON reply for a single device-manual card. Setters fill the card fields, the
 * inherited ManualJsonBase setters fill the reply header, and getDeviceManualJsonStr nests the
 * card under "deviceManual", with its web view heights in a further "webViewHeight" object.
 * Nothing is checked, so the setters can run in any order before serializing, and the instance can
 * be serialized again after changes.
 */
package com.huawei.android.tips.hivoice.entity;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManualJson extends ManualJsonBase {

	private String mTitle;
	private String mTarget;
	private String mImgUri;
	private String mSummary;
	private String mHttpUrl;
	private String mExtra;
	private String mAction;
	private String mPackageName;
	/**
	 * Web view heights for each orientation; if never set they serialize as 0.
	 */
	private int mWebViewLandscape;
	private int mWebViewPortrait;
	
	public void setTarget(String strTarget) {
		mTarget = strTarget;
	}
	
	public void setTitle(String strTitle) {
		mTitle = strTitle;
	}
	
	public void setImgUri(String strImgUri) {
		mImgUri = strImgUri;
	}
	
	public void setWebViewLandscape(int webViewLandscape) {
		mWebViewLandscape = webViewLandscape;
	}
	
	public void setWebViewPortrait(int webViewPortrait) {
		mWebViewPortrait = webViewPortrait;
	}
	
	public void setSummary(String strSummary) {
		mSummary = strSummary;
	}
	
	public void setHttpUrl(String strHttpUrl) {
		mHttpUrl = strHttpUrl;
	}
	
	public void setExtra(String strExtra) {
		mExtra = strExtra;
	}
	
	public void setAction(String strAction) {
		mAction = strAction;
	}
	
	public void setPackageName(String strPackageName) {
		mPackageName = strPackageName;
	}
	
	/**
	 * Returns the serialized reply, or null after logging when a put throws JSONException. Card
	 * strings left null are omitted by JSONObject.put rather than written as JSON null, so the
	 * receiver must treat missing keys as unset.
	 */
	public String getDeviceManualJsonStr() {
		JSONObject mainobj = new JSONObject();
		JSONObject deviceManualobj = new JSONObject();
		JSONObject webViewHeightojb = new JSONObject();
		
		try {
			mainobj.put("errorCode", getErrorCode());
			mainobj.put("msgId", getMsgId());
			mainobj.put("textResponse", getTextRsp());
			mainobj.put("ttsResponse", getTtsRsp());
			mainobj.put("isFinish", getIsFinish());
			mainobj.put("viewType", "deviceManual");
			
        	deviceManualobj.put("title", mTitle);
        	deviceManualobj.put("target", mTarget);
        	deviceManualobj.put("imgUri", mImgUri); 
        	deviceManualobj.put("summary", mSummary);
        	deviceManualobj.put("httpUrl", mHttpUrl);
        	deviceManualobj.put("extra", mExtra);
        	deviceManualobj.put("action", mAction);
        	deviceManualobj.put("packageName", mPackageName);
        	
        	webViewHeightojb.put("landscape", mWebViewLandscape);
        	webViewHeightojb.put("portrait", mWebViewPortrait);
        	
        	deviceManualobj.put("webViewHeight", webViewHeightojb);
        	
        	mainobj.put("deviceManual", deviceManualobj);
		} catch (JSONException e) {
			
			LogUtils.e("DeviceManualJson", e.getMessage());
			return null;
 
		}
		
		return mainobj.toString();
		
	}
}
