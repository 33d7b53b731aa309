/*
 * Serializes a reply whose view is a hyperlink. Header fields come from ManualJsonBase, and the
 * link fields set here are nested under "hyperlink". Set every field needed, then call
 * getHyperLinkJsonStr.
 */
package com.huawei.android.tips.hivoice.entity;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperLinkJson extends ManualJsonBase{
	private String mTarget;
	private String mHighLightText;
	private String mUrl;
	private String mExtra;
	private String mAction;
	private String mPackageName;
	
	public void setTarget(String strTarget) {
		mTarget = strTarget;
	}
	
	public void setHighLightText(String highLightText) {
		mHighLightText = highLightText;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
	
	public void setExtra(String extra) {
		mExtra = extra;
	}
	
	public void setAction(String action) {
		mAction = action;
	}
	
	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}
	
	/**
	 * Builds a fresh JSONObject on every call, so the result reflects the current fields. Any
	 * field still null is omitted from the nested object, and a JSONException is logged and makes
	 * the result null instead of a partial string.
	 */
	public String getHyperLinkJsonStr() {
		JSONObject mainobj = new JSONObject();
		JSONObject hyperlinkobj = new JSONObject();
		
		try {
			mainobj.put("errorCode", getErrorCode());
			mainobj.put("msgId", getMsgId());
			mainobj.put("textResponse", getTextRsp());
			mainobj.put("ttsResponse", getTtsRsp());
			mainobj.put("isFinish", getIsFinish());
			mainobj.put("viewType", "hyperlink");
			
        	hyperlinkobj.put("target", mTarget);
        	hyperlinkobj.put("highLightText", mHighLightText);
        	hyperlinkobj.put("url", mUrl); 
        	hyperlinkobj.put("extra", mExtra);
        	hyperlinkobj.put("action", mAction);
        	hyperlinkobj.put("packageName", mPackageName);
        	
        	mainobj.put("hyperlink", hyperlinkobj);
		} catch (JSONException e) {
			LogUtils.e("HyperLinkJson", e.getMessage());
			return null;
		}
		
		return mainobj.toString();
	}
		
	
}
