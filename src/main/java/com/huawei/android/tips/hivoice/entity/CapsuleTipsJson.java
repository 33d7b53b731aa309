/*
 * Builds the JSON reply for a capsule-tips view. Callers set the shared reply fields from
 * ManualJsonBase, call insertCapsuleTips once per tip, then call getCapsuleTipsJsonStr to
 * serialize; tips build up in one array that nothing clears.
 */
package com.huawei.android.tips.hivoice.entity;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapsuleTipsJson extends ManualJsonBase {
	
    /**
     * Null until the first insert; with no tips, putting null drops the "capsuleTips" key from the
     * output.
     */
    private JSONArray mCapsuleTipsJsonAry = null;

	public void insertCapsuleTips(String strTitle, String strTarget, String strExtra, String strAction, String strPackageName) {
		if (mCapsuleTipsJsonAry == null) {
			mCapsuleTipsJsonAry = new JSONArray();
		}
		
		JSONObject obj = new JSONObject();
		
		int nIndex = mCapsuleTipsJsonAry.length();
		try {
			obj.put("title", strTitle);
			obj.put("target", strTarget);
			obj.put("extra", strExtra); 
			obj.put("action", strAction); 
			obj.put("packageName", strPackageName); 
			
			// Index length() appends, so tips keep call order; a null argument leaves that key out
			// of the tip.
			mCapsuleTipsJsonAry.put(nIndex, obj);
		}	catch (JSONException e) {
			LogUtils.e("CapsuleTipsJson", e.getMessage());
		}
	}
	
	public String getCapsuleTipsJsonStr() {
		JSONObject mainobj = new JSONObject();

		try {
			mainobj.put("errorCode", getErrorCode());
			mainobj.put("msgId", getMsgId());
			mainobj.put("textResponse", getTextRsp());
			mainobj.put("ttsResponse", getTtsRsp());
			mainobj.put("isFinish", getIsFinish());
			mainobj.put("viewType", "capsuleTips");
			mainobj.put("capsuleTips", mCapsuleTipsJsonAry);
		} catch (JSONException e) {
			LogUtils.e("CapsuleTipsJson", e.getMessage());
			return null;
		}

		return mainobj.toString();

	}
}
