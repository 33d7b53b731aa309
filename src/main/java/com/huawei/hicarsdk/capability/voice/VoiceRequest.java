/*
 * Voice payload: createBundle puts the constructor's text, stored as given even if null, under
 * carVoiceASR, and buildRequest then adds the request metadata.
 */
package com.huawei.hicarsdk.capability.voice;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.base.Request;

public class VoiceRequest extends Request {
    public String asrText = "";

    public VoiceRequest(String asrText) {
        this.asrText = asrText;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("carVoiceASR", this.asrText);
        return bundle;
    }
}
