// Stand-in for the voice assistant (HiVoice, package com.huawei.vassistant) as a client of the app's voice
// service: it binds the service as the assistant does (explicit component; the assistant holds
// huawei.android.permission.MABILITY_FOR_HIVOICE), registers its callback, hands over a recognised request
// (extras "funNum" and "recognition_result") and collects each answer the app sends back (Bundle key
// "manualtip_result", a JSON string).
package com.huawei.vassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VoiceAssistantClient {
    public static final String PERMISSION = "huawei.android.permission.MABILITY_FOR_HIVOICE";
    public static final String SERVICE_PACKAGE = "com.huawei.android.tips";
    public static final String SERVICE_CLASS = "com.huawei.android.tips.hivoice.service.HiVoiceManualService";
    private static final String TAG = "VoiceAssistantClient";
    private static final String KEY_RESULT = "manualtip_result";

    private final Context context;
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private volatile ISettingsService service;

    private final ISettingsServiceCallback.Stub callback = new ISettingsServiceCallback.Stub() {
        @Override
        public void onResult(Bundle result) {
            CharSequence json = result == null ? null : result.getCharSequence(KEY_RESULT);
            Log.i(TAG, "answer: " + json);
            if (json != null) {
                answers.add(json.toString());
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ISettingsService settingsService = ISettingsService.Stub.asInterface(binder);
            if (settingsService == null) {
                Log.w(TAG, "no binder from " + name);
                return;
            }
            try {
                settingsService.registerCallback(callback);
                service = settingsService;
            } catch (RemoteException e) {
                Log.e(TAG, "registerCallback failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public VoiceAssistantClient(Context context) {
        this.context = context;
    }

    /** The intent the assistant binds the app's voice service with. */
    public static Intent serviceIntent() {
        return new Intent().setClassName(SERVICE_PACKAGE, SERVICE_CLASS);
    }

    public boolean bind() {
        return context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
    }

    public boolean isConnected() {
        return service != null;
    }

    /**
     * Hands the app a request for the tip of one function number, as recognised from speech.
     * A RemoteException comes back when the app refuses the caller.
     */
    public void ask(String funNum) throws RemoteException {
        ISettingsService settingsService = service;
        if (settingsService == null) {
            throw new IllegalStateException("not bound");
        }
        Intent intent = new Intent();
        intent.putExtra("funNum", funNum);
        intent.putExtra("recognition_result", recognitionResult(funNum));
        settingsService.handleEvent(intent);
    }

    /** The next answer, or null when none came within the time. */
    public String awaitAnswer(long timeout, TimeUnit unit) throws InterruptedException {
        return answers.poll(timeout, unit);
    }

    public void unbind() {
        ISettingsService settingsService = service;
        service = null;
        if (settingsService != null) {
            try {
                settingsService.unregisterCallback(callback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterCallback failed", e);
            }
        }
        context.unbindService(connection);
    }

    private static String recognitionResult(String funNum) {
        try {
            JSONObject params = new JSONObject().put("action", "query").put("target", funNum);
            JSONObject nlpResults = new JSONObject().put("domainCode", "huawei.manualtips").put("params", params);
            return new JSONObject().put("errorCode", 0).put("hwMsgId", "1")
                    .put("cmd", new JSONObject().put("nlpResults", nlpResults)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
