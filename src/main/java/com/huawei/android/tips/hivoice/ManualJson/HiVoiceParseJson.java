/*
 * Extracts a command from a voice-recognition result carried in an Intent. The constructor runs
 * processIntent, which reads the recognition_result string extra and hands it to processJson.
 * processJson fills the action, target and message id fields read through the getters. isValidJson
 * is true only when the JSON has a zero or absent errorCode, a cmd.nlpResults object whose
 * domainCode is huawei.manualtips, and a params object.
 */
package com.huawei.android.tips.hivoice.ManualJson;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HiVoiceParseJson {
    private String mActionStr;
    private boolean mIsValidJson;
    private String mMsgid;
    private String mTargetStr;

    /**
     * Defaults are set before parsing, so any early return leaves an invalid result with empty
     * action and target.
     */
    public HiVoiceParseJson(Intent intent) {
        this.mIsValidJson = false;
        this.mActionStr = "";
        this.mTargetStr = "";
        processIntent(intent);
    }

    public boolean isValidJson() {
        return this.mIsValidJson;
    }

    public String getAction() {
        return this.mActionStr;
    }

    public String getTarget() {
        return this.mTargetStr;
    }

    /**
     * Stays null until the JSON passes the errorCode check, and is empty when hwMsgId is absent.
     */
    public String getMessageId() {
        return this.mMsgid;
    }

    private void processIntent(Intent intent) {
        if (intent == null) {
            LogUtils.e("HiVoiceParseJson", "processIntent intent is null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.e("HiVoiceParseJson", "processIntent extras is null");
            return;
        }
        processJson(bundle.getString("recognition_result"));
    }

    private void processJson(String strJson) {
        if (strJson == null) {
            LogUtils.e("HiVoiceParseJson", "processJson strJson is null");
            return;
        }
        try {
            JSONObject jsonAllResult = new JSONObject(strJson);
            // optInt yields 0 when errorCode is missing, so an absent code counts as success.
            int errorCode = jsonAllResult.optInt("errorCode");
            if (errorCode != 0) {
                LogUtils.e("HiVoiceParseJson", "errorCode = " + errorCode);
                this.mIsValidJson = false;
                return;
            }
            // The message id is kept even if the later domain checks fail.
            this.mMsgid = jsonAllResult.optString("hwMsgId");
            JSONObject cmdObj = jsonAllResult.optJSONObject("cmd");
            JSONObject nlpResultobj = cmdObj == null ? null : cmdObj.optJSONObject("nlpResults");
            if (nlpResultobj == null) {
                LogUtils.e("HiVoiceParseJson", "processJson nlpResults is null");
                return;
            }
            String domainStr = nlpResultobj.optString("domainCode");
            if ("huawei.manualtips".equals(domainStr)) {
                // getJSONObject throws when params is missing or not an object, and the catch
                // below then leaves the result invalid. A missing action or target becomes an
                // empty string.
                JSONObject paramOjb = nlpResultobj.getJSONObject("params");
                this.mActionStr = paramOjb.optString("action");
                this.mTargetStr = paramOjb.optString("target");
                this.mIsValidJson = true;
                return;
            }
            LogUtils.e("HiVoiceParseJson", "domainStr = " + domainStr);
            this.mIsValidJson = false;
        } catch (JSONException ex) {
            LogUtils.e("HiVoiceParseJson", "processJson " + ex.getMessage());
        }
    }
}
