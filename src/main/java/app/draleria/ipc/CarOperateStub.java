/*
 * Binder stub that serves one IPC interface, named by its descriptor string, on behalf of the
 * owning service reached through the ServiceWrapper cast of this object. Transaction 1 checks the
 * caller's uid, records allowed uids in the shared allowedUids set and replies 1 or 0. Transaction
 * 2 reads an action name and an optional Bundle and, for allowed callers, routes it to the owner
 * service, the EventListenCentre listeners, the CallbackRegistry result callbacks or
 * AbilityConnector.sendBundle. The interface transaction returns the descriptor; other codes go to
 * Binder's default handling.
 */
package app.draleria.ipc;

import android.app.Service;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import app.draleria.ipc.event.EventListener;
import app.draleria.ipc.event.EventListenCentre;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.service.DraleRiaService;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.bundle.BundleUtils;
import com.huawei.hicarsdk.callback.BundleCallback;
import com.huawei.hicarsdk.callback.CallbackRegistry;
import com.huawei.hicarsdk.capability.result.CapabilityResult;
import com.huawei.hicarsdk.capability.result.ValueCallback2;
import com.huawei.hicarsdk.connection.DraleRiaConnector;
import com.huawei.hicarsdk.controller.AbstractCarOperationService;
import com.huawei.hicarsdk.controller.AbstractCarOperationService.ServiceWrapper;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;

import java.util.Objects;
import java.util.Set;

/**
 * Each instance must be a ServiceWrapper, because both transactions cast this to reach
 * wrapper.owner; any other subclass makes those casts throw ClassCastException.
 */
public abstract class CarOperateStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Permission query: the reply is the no-exception marker followed by 1 when
        // isCallerAllowed accepts the owner and calling uid, else 0.
        if (code == 1) {
            // enforceInterface throws SecurityException when the caller's interface token differs,
            // so mismatched clients never reach the check.
            data.enforceInterface("com.huawei.hicarsdk.ICarOperateMgr");
            int result = 0;
            ServiceWrapper wrapper = (ServiceWrapper) this;
            // Read inside the transaction, where it identifies the remote calling process rather
            // than this one.
            int callingUid = Binder.getCallingUid();
            if (AbstractCarOperationService.isCallerAllowed(wrapper.owner, callingUid)) {
                Set<Integer> set = AbstractCarOperationService.allowedUids;
                // An allowed uid is added to the shared set once; the contains check keeps repeat
                // calls from re-adding it.
                if (!set.contains(callingUid)) {
                    set.add(callingUid);
                }
                Objects.requireNonNull(wrapper.owner);
                result = 1;
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        } else if (code == 2) {
            data.enforceInterface("com.huawei.hicarsdk.ICarOperateMgr");
            String action = data.readString();
            Bundle bundle = null;
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            }
            ServiceWrapper wrapper = (ServiceWrapper) this;
            int callingUid = Binder.getCallingUid();
            // An empty action is only logged and a rejected caller is ignored, yet the reply below
            // is written in every case.
            if (TextUtils.isEmpty(action)) {
                AbilityConnector.logError("AbstractCarOperationService ", "action is empty!");
            } else if (AbstractCarOperationService.isCallerAllowed(wrapper.owner, callingUid)) {
                Set<Integer> set = AbstractCarOperationService.allowedUids;
                if (!set.contains(callingUid)) {
                    set.add(callingUid);
                }
                AbilityConnector.logInfo("AbstractCarOperationService ", "callback action: " + action);
                // An action matching no case has no effect.
                switch (action) {
                    // The callback, start, stop and remove-card cases cast the owner to
                    // DraleRiaService, so those actions assume that owner type.
                    case "DraleRiaCallBack":
                        Objects.requireNonNull((DraleRiaService) wrapper.owner);
                        Logger.logInfo("callBackApp");
                        break;
                    case "DraleRiaStarted":
                        ((DraleRiaService) wrapper.owner).onDraleRiaStarted(bundle);
                        break;
                    case "DraleRiaStopped":
                        ((DraleRiaService) wrapper.owner).onDraleRiaStopped(bundle);
                        AbilityConnector.logInfo("CardMgr ", "disconnect!");
                        DraleRiaConnector draleRiaConnector = AbilityConnector.draleRiaConnector;
                        if (draleRiaConnector != null && draleRiaConnector.isConnected()) {
                            AbilityConnector.draleRiaConnector.unbind();
                        }
                        EventListenCentre listenCentre = EventListenCentre.getInstance();
                        Objects.requireNonNull(listenCentre);
                        AbilityConnector.logInfo("ListenCentre ", "draleria stopped!");
                        synchronized (listenCentre) {
                            for (EventListener listener : listenCentre.listeners.values()) {
                            }
                            listenCentre.listeners.clear();
                        }
                        break;
                    case "DraleRiaEventChange":
                        Objects.requireNonNull(wrapper.owner);
                        EventListenCentre listenCentre2 = EventListenCentre.getInstance();
                        Objects.requireNonNull(listenCentre2);
                        // An event change needs a non-empty bundle and a non-zero eventType; 0 is
                        // also the default passed when reading it, so a bundle lacking eventType
                        // stops here.
                        if (bundle == null || bundle.isEmpty()) {
                            AbilityConnector.logError("ListenCentre ", "event change params is empty");
                            break;
                        } else {
                            int eventType = BundleUtils.getInt(bundle, "eventType", 0);
                            if (eventType == 0) {
                                AbilityConnector.logError("ListenCentre ", "event type not find!");
                                break;
                            } else {
                                EventListener listener = null;
                                // The listener is looked up under the centre's monitor but
                                // converted and delivered outside it, so the callback never runs
                                // while that lock is held.
                                synchronized (listenCentre2) {
                                    listener = listenCentre2.listeners.get(eventType);
                                }
                                if (listener == null) {
                                    AbilityConnector.logError("ListenCentre ", "not find ");
                                    break;
                                } else {
                                    // Starting from the empty bundle means a RuntimeException from
                                    // getBundle leaves an empty value, which the check below
                                    // rejects like a missing one.
                                    Bundle eventData = BundleUtils.emptyBundle;
                                    try {
                                        eventData = bundle.getBundle("eventChangeData");
                                    } catch (RuntimeException e) {
                                        AbilityConnector.logWarning("BundleUtils ", "getString RuntimeException");
                                    }
                                    if (eventData == null || eventData.isEmpty()) {
                                        AbilityConnector.logError("ListenCentre ", "event data is empty!");
                                        break;
                                    } else {
                                        CapabilityResult capabilityResult = listener.convert(eventData);
                                        ValueCallback2 valueCallback = listener.callback;
                                        // A listener without a callback still has its data
                                        // converted, but nothing is delivered.
                                        if (valueCallback != null) {
                                            valueCallback.onValue(capabilityResult);
                                        }
                                        AbilityConnector.logInfo("ListenCentre ", "event: " + eventType + " data is change");
                                    }
                                }
                            }
                        }
                        break;
                    case "DraleRiaMediaEvent":
                        if (bundle != null) {
                            Objects.requireNonNull(wrapper.owner);
                            String mediaAction = BundleUtils.getString(bundle, "MediaAction", "");
                            int mediaType = -1;
                            // MediaAction text picks a type: CallMediaRestart 0, CallMediaDestroy
                            // 1, CallMediaStart 2, anything else -1.
                            switch (mediaAction) {
                                case "CallMediaRestart":
                                    mediaType = 0;
                                    break;
                                case "CallMediaDestroy":
                                    mediaType = 1;
                                    break;
                                case "CallMediaStart":
                                    mediaType = 2;
                                    break;
                            }
                            switch (mediaType) {
                                case 0:
                                case 1:
                                case 2:
                                    // For the three known actions the whole incoming bundle is
                                    // forwarded, with requestId re-put so it holds an empty string
                                    // when absent; e.g. CallMediaStart gives type 2 and sends
                                    // every key the caller supplied.
                                    bundle.putString("requestId", BundleUtils.getString(bundle, "requestId", ""));
                                    try {
                                        Service service = wrapper.owner;
                                        Objects.requireNonNull(service);
                                        AbilityConnector.sendBundle(service.getApplicationContext(), 300000, bundle, null);
                                        break;
                                    } catch (RemoteServiceNotRunning e) {
                                        AbilityConnector.logError("AbstractCarOperationService ", "onMediaResult, remoteServicNotRunning!");
                                        break;
                                    }
                                default:
                                    // Any other media action sends only a new bundle carrying the
                                    // requestId, so the caller's other keys are not forwarded.
                                    Bundle resultBundle = new Bundle();
                                    resultBundle.putString("requestId", BundleUtils.getString(bundle, "requestId", ""));
                                    try {
                                        Service service2 = wrapper.owner;
                                        Objects.requireNonNull(service2);
                                        AbilityConnector.sendBundle(service2.getApplicationContext(), 300000, resultBundle, null);
                                        break;
                                    } catch (RemoteServiceNotRunning e) {
                                        AbilityConnector.logError("AbstractCarOperationService ", "onMediaResult, remoteServicNotRunning!");
                                        break;
                                    }
                            }
                        }
                        break;
                    case "DraleRiaEventResult":
                        Objects.requireNonNull(wrapper.owner);
                        // The serializedId names the pending callback that should receive this
                        // result bundle.
                        String resultId = BundleUtils.getString(bundle, "serializedId", "");
                        if (TextUtils.isEmpty(resultId)) {
                            AbilityConnector.logError("AbstractCarOperationService ", "cant find result id");
                            break;
                        } else {
                            AbilityConnector.logInfo("AbstractCarOperationService ", "call back: " + resultId);
                            Objects.requireNonNull(CallbackRegistry.getInstance());
                            if (TextUtils.isEmpty(resultId)) {
                                AbilityConnector.logError("ResultStore ", "result id is empty!");
                                break;
                            } else {
                                BundleCallback resultCallback = null;
                                // The callback is removed, not just read, under the registry lock,
                                // so each result id is delivered at most once even if the same id
                                // arrives again; it is invoked after the lock is released.
                                synchronized (CallbackRegistry.lock) {
                                    resultCallback = CallbackRegistry.callbacks.remove(resultId);
                                }
                                if (resultCallback != null) {
                                    resultCallback.onResult(bundle);
                                    break;
                                }
                            }
                        }
                        break;
                    case "DraleRiaRemoveCard":
                        if (bundle != null) {
                            AbstractCarOperationService service3 = wrapper.owner;
                            // A missing cardId reads as -1; the id is only logged.
                            int cardId = bundle.getInt("cardId", -1);
                            Objects.requireNonNull((DraleRiaService) service3);
                            Logger.logInfoFormat("removeCard {}", cardId);
                            break;
                        }
                        break;
                }
            }
            // The action transaction replies with the no-exception marker only; no result value
            // follows.
            reply.writeNoException();
            return true;
        } else if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
        } else {
            reply.writeString("com.huawei.hicarsdk.ICarOperateMgr");
            return true;
        }
    }

    public CarOperateStub() {
        // Registers this object as the local implementation for the descriptor, so
        // queryLocalInterface with that descriptor in the same process returns this stub instead
        // of a proxy.
        attachInterface(this, "com.huawei.hicarsdk.ICarOperateMgr");
    }
}
