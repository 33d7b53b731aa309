// Stand-in for the car host app (package com.huawei.draleria, the HiCar side of the phone): does to the
// app what the host does and no more. It binds the app's car-operation service and drives it (started,
// stopped, event change, media event, event results), serves the card service the app binds to
// ("com.huawei.draleria.ACTION_CONNECT"), answers the app's capability requests asynchronously with
// results keyed by their serialized id, records the cards the app adds and updates, and starts the
// card and display intents on the (only) screen.
package com.huawei.hicar.stub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.RemoteViews;

import app.draleria.aidl.IDraleRiaService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CarHost extends IDraleRiaService.Stub implements ServiceConnection {
    /** Package name of the car host. */
    public static final String PACKAGE = "com.huawei.draleria";

    /** Action of the host's card service that the app binds. */
    public static final String ACTION_CONNECT = "com.huawei.draleria.ACTION_CONNECT";

    /** Action under which the app declares its car-operation service. */
    public static final String ACTION_CAR_OPERATION = "com.huawei.draleria.ACTION_CAR_OPERATION";

    /** Meta-data the host declares so that apps know it offers capabilities. */
    public static final String META_SUPPORT_CAPABILITY = "com.huawei.draleria.supportCapability";

    public static final int CAR_ATTRIBUTES = 101000;

    public static final int CAR_DISPLAY = 104000;

    public static final int CAR_THEME = 110000;

    public static final int CAR_VOICE_SERVICE = 113000;

    /** Event id under which the app returns media results. */
    public static final int MEDIA_RESULT = 300000;

    private static final String DESCRIPTOR = "com.huawei.hicarsdk.ICarOperateMgr";

    private static final int TRANSACTION_CHECK = 1;

    private static final int TRANSACTION_ACTION = 2;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<Integer, Bundle> cards = new LinkedHashMap<>();

    private final List<Bundle> cardUpdates = new ArrayList<>();

    private final List<Bundle> mediaResults = new ArrayList<>();

    private final List<String> voiceRequests = new ArrayList<>();

    private final List<Intent> startedIntents = new ArrayList<>();

    private final Map<Integer, Boolean> listened = new LinkedHashMap<>();

    private IBinder appService;

    private int nextCardId = 1;

    private int carType = 1;

    private boolean answerAttributes = true;

    private int themeConfig = 1;

    private int voiceErrorCode;

    public CarHost(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Car type the host reports; carType is a number of the car's kind. */
    public void setCarType(int carType) {
        this.carType = carType;
    }

    /** When false, car attribute requests are never answered (a car that does not tell). */
    public void setAnswerAttributes(boolean answer) {
        this.answerAttributes = answer;
    }

    /** Theme of the car screen: 0 day (white), 1 night (dark). */
    public void setThemeConfig(int themeConfig) {
        this.themeConfig = themeConfig;
    }

    /** Error code answered to voice requests (0: done). */
    public void setVoiceErrorCode(int errorCode) {
        this.voiceErrorCode = errorCode;
    }

    /**
     * The phone is connected to the car: the host marks itself running and binds the app's
     * car-operation service.
     *
     * @return whether the bind was started
     */
    public boolean connect() {
        Settings.Global.putInt(context.getContentResolver(), "draleria_running_status", 1);
        Intent intent = new Intent(ACTION_CAR_OPERATION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * The host's binding of the app's service: the app's caller check is asked first.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        appService = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        appService = null;
    }

    public boolean isBound() {
        return appService != null;
    }

    /**
     * Asks the app whether this host may call it (transaction 1).
     *
     * @return true when the app accepted the host
     */
    public boolean checkPermission() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            appService.transact(TRANSACTION_CHECK, data, reply, 0);
            reply.readException();
            return reply.readInt() == 1;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** The car display started: tells the app. */
    public void start() throws RemoteException {
        sendAction("DraleRiaStarted", new Bundle());
    }

    /** The car display stopped: tells the app, then marks the host not running. */
    public void stop() throws RemoteException {
        sendAction("DraleRiaStopped", new Bundle());
        Settings.Global.putInt(context.getContentResolver(), "draleria_running_status", 0);
    }

    /**
     * The car's theme changed: apps listening to the theme get an event change.
     */
    public void changeTheme(int newThemeConfig) throws RemoteException {
        this.themeConfig = newThemeConfig;
        if (!listened.containsKey(CAR_THEME)) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("errorCode", 0);
        data.putInt("themeConfig", newThemeConfig);
        Bundle bundle = new Bundle();
        bundle.putInt("eventType", CAR_THEME);
        bundle.putBundle("eventChangeData", data);
        sendAction("DraleRiaEventChange", bundle);
    }

    /** A media key of the car (CallMediaStart, CallMediaRestart, CallMediaDestroy, ...). */
    public void sendMediaEvent(String mediaAction, String requestId) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("MediaAction", mediaAction);
        bundle.putString("requestId", requestId);
        sendAction("DraleRiaMediaEvent", bundle);
    }

    /** The user removed a card from the car screen. */
    public void removeCard(int cardId) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("cardId", cardId);
        cards.remove(cardId);
        sendAction("DraleRiaRemoveCard", bundle);
    }

    /**
     * Sends an action with a bundle to the app's service (transaction 2).
     */
    public void sendAction(String action, Bundle bundle) throws RemoteException {
        if (appService == null) {
            throw new RemoteException("app service not bound");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(action);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            appService.transact(TRANSACTION_ACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int addCard(int cardType, Bundle params) {
        int cardId = nextCardId++;
        Bundle card = params == null ? new Bundle() : new Bundle(params);
        card.putInt("cardType", cardType);
        cards.put(cardId, card);
        return cardId;
    }

    @Override
    public void updateCard(int cardId, RemoteViews remoteViews, Bundle params) {
        Bundle update = params == null ? new Bundle() : new Bundle(params);
        update.putInt("cardId", cardId);
        cardUpdates.add(update);
        Bundle card = cards.get(cardId);
        if (card != null && params != null) {
            card.putAll(params);
        }
    }

    @Override
    public void sendEvent(int eventId, Bundle params) {
        if (params == null) {
            return;
        }
        if (eventId == MEDIA_RESULT) {
            mediaResults.add(new Bundle(params));
            return;
        }
        String serializedId = params.getString("serializedId", "");
        String method = params.getString("DraleRiaRequestMethod", "");
        Bundle result = new Bundle();
        result.putInt("errorCode", 0);
        switch (eventId) {
            case CAR_ATTRIBUTES:
                if (!answerAttributes) {
                    return;
                }
                result.putInt("carType", carType);
                result.putString("model", "stand-in car");
                result.putInt("cockpitPosition", 0);
                break;
            case CAR_THEME:
                if ("listen".equals(method)) {
                    listened.put(CAR_THEME, Boolean.TRUE);
                } else if ("unlisten".equals(method)) {
                    listened.remove(CAR_THEME);
                } else {
                    result.putInt("themeConfig", themeConfig);
                }
                break;
            case CAR_DISPLAY:
                Intent intent = params.getParcelable("activityIntent");
                if (intent == null) {
                    result.putInt("errorCode", 501);
                    result.putString("errorDes", "no activity intent");
                } else {
                    startOnCarScreen(intent);
                }
                break;
            case CAR_VOICE_SERVICE:
                voiceRequests.add(params.getString("carVoiceASR", ""));
                result.putInt("errorCode", voiceErrorCode);
                break;
            default:
                result.putInt("errorCode", 404);
                result.putString("errorDes", "unknown capability");
                break;
        }
        if (serializedId.isEmpty()) {
            return;
        }
        result.putString("serializedId", serializedId);
        handler.post(() -> {
            try {
                sendAction("DraleRiaEventResult", result);
            } catch (RemoteException e) {
                android.util.Log.w("CarHost", "result not delivered: " + e.getMessage());
            }
        });
    }

    /**
     * The user taps a card on the car screen: its intent is started, as the host does.
     *
     * @param cardId id the host gave the card
     * @return the started intent, or null when the card has none
     */
    public Intent tapCard(int cardId) {
        Bundle card = cards.get(cardId);
        Intent intent = card == null ? null : card.getParcelable("pendingIntent");
        if (intent != null) {
            startOnCarScreen(intent);
        }
        return intent;
    }

    private void startOnCarScreen(Intent intent) {
        Intent start = new Intent(intent);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startedIntents.add(start);
        context.startActivity(start);
    }

    public Map<Integer, Bundle> getCards() {
        return Collections.unmodifiableMap(cards);
    }

    public List<Bundle> getCardUpdates() {
        return Collections.unmodifiableList(cardUpdates);
    }

    public List<Bundle> getMediaResults() {
        return Collections.unmodifiableList(mediaResults);
    }

    public List<String> getVoiceRequests() {
        return Collections.unmodifiableList(voiceRequests);
    }

    public List<Intent> getStartedIntents() {
        return Collections.unmodifiableList(startedIntents);
    }

    public boolean isListening(int capability) {
        return listened.containsKey(capability);
    }
}
