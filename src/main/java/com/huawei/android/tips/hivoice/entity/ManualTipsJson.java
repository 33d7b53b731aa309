/*
 * Collects manual tips into a JSON array and serializes them with the ManualJsonBase header as a
 * "manualTips" view. Call insertManualTips once per tip in display order, then
 * getManualTipsJsonStr; with no inserts the array stays null and the "manualTips" key is left out.
 */
package com.huawei.android.tips.hivoice.entity;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualTipsJson extends ManualJsonBase {
	
    private JSONArray mManualTipsJsonAry;

	public void insertManualTips(String strTitle, String strImgUri, String strTarget, String strExtra, String strAction, String strPackageName) {
		if (mManualTipsJsonAry == null) {
			mManualTipsJsonAry = new JSONArray();
		}
		
		JSONObject obj = new JSONObject();
		
		// Using the current length as the index appends the tip at the end; if a put throws, the
		// error is logged and this tip is skipped.
		int nIndex = mManualTipsJsonAry.length();
		try {
			obj.put("title", strTitle);
			obj.put("imgUri", strImgUri); 
			obj.put("target", strTarget);
			obj.put("extra", strExtra); 
			obj.put("action", strAction); 
			obj.put("packageName", strPackageName); 
			
			mManualTipsJsonAry.put(nIndex, obj);
		}	catch (JSONException e) {
			LogUtils.e("ManualTipsJson", e.getMessage());
		}
	}
	
	public String getManualTipsJsonStr() {
		JSONObject mainobj = new JSONObject();

		try {
			mainobj.put("errorCode", getErrorCode());
			mainobj.put("msgId", getMsgId());
			mainobj.put("textResponse", getTextRsp());
			mainobj.put("ttsResponse", getTtsRsp());
			mainobj.put("isFinish", getIsFinish());
			mainobj.put("viewType", "manualTips");
			mainobj.put("manualTips", mManualTipsJsonAry);
		} catch (JSONException e) {
			LogUtils.e("ManualTipsJson", e.getMessage());
			return null;
		}

		return mainobj.toString();

	}

}
