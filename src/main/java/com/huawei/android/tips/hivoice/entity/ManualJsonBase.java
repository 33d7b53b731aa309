/*
 * Holds the reply header that each subclass here writes: error code, message id, display text,
 * speech text and finish flag. Unset values stay at Java defaults, so errorCode serializes as 0
 * and isFinish as false.
 */
package com.huawei.android.tips.hivoice.entity;

public class ManualJsonBase {
	
	private int mErrorCode;
	private String mTextRsp;
	private String mTtsRsp;
	private String mMsgId;
	private boolean mIsFinish;
	
	public int getErrorCode()	{
		return mErrorCode;
	}
	
	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}
	
	public String getTextRsp() {
		return mTextRsp;
	}
	
	public void setTextRsp(String textRsp) {
		mTextRsp = textRsp;
	}
	
	public String getTtsRsp() {
		return mTtsRsp;
	}
	
	public void setTtsRsp(String ttsRsp) {
		mTtsRsp = ttsRsp;
	}
	
	public boolean getIsFinish() {
		return mIsFinish;
	}
	
	public void setIsFinish(boolean isFinish) {
		mIsFinish = isFinish;
	}

	public String getMsgId() {
		return mMsgId;
	}

	public void setMsgId(String msgId) {
		mMsgId = msgId;
	}
	
	

}
