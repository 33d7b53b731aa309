/*
 * Serializes a plain robot message: only the ManualJsonBase header plus viewType "robotMessage",
 * with no view-specific payload. Returns null, after logging, if building the JSON throws.
 */
package com.huawei.android.tips.hivoice.entity;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotMessageJson extends ManualJsonBase{
	
	public String getRobotMessageJsonStr() {
		JSONObject mainobj = new JSONObject();

		try {
			mainobj.put("errorCode", getErrorCode());
			mainobj.put("msgId", getMsgId());
			mainobj.put("textResponse", getTextRsp());
			mainobj.put("ttsResponse", getTtsRsp());
			mainobj.put("isFinish", getIsFinish());
			mainobj.put("viewType", "robotMessage");

		} catch (JSONException e) {
			LogUtils.e("RobotMessageJson", e.getMessage());
			return null;
		}

		return mainobj.toString();

	}

}
