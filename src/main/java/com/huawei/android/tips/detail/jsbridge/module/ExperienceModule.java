/*
 * Answers the page's questions about whether a numbered experience intent can open on this device,
 * and opens it on request. GET_INTENT looks the number up in the repository cache, then the local
 * database, then the cloud. It stores the resulting IntentJsModel in the intents map and replies
 * to the page and to the optional notify callback. INVOKE_INTENT launches only numbers that an
 * earlier answer stored as available, so a query must come first. Destroying the owner disposes
 * pending queries.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.tips.detail.model.IntentJsModel;
import com.huawei.android.tips.detail.model.IntentModel;
import com.huawei.android.tips.detail.repository.IntentRepository;
import com.huawei.android.tips.detail.repository.convert.IntentModelToIntentJsModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * 体验模块：页面按意图编号询问本机能否打开对应功能，用户点"去体验"时打开它
 */
public class ExperienceModule extends JsModule {
    /**
     * JS 指令 Action
     */
    private enum Action {
        GET_INTENT,
        INVOKE_INTENT
    }

    /**
     * Weak, so the module does not keep the activity alive; once the activity is collected,
     * invokeIntent does nothing.
     */
    private final WeakReference<FragmentActivity> activityRef;

    private final IntentRepository intentRepository = new IntentRepository();

    /**
     * Answered models keyed by number, written by answer and read by invokeIntent; a later answer
     * replaces an earlier one, and nothing removes entries.
     */
    private final Map<String, IntentJsModel> intents = new ConcurrentHashMap<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null until set and again after onDestroy; answer skips it when null.
     */
    private Consumer<IntentJsModel> intentNotify;

    public ExperienceModule(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 意图查询结果的回调（卡片页据此显示"去体验"）
     *
     * @param intentNotify 回调
     */
    public void setIntentNotify(Consumer<IntentJsModel> intentNotify) {
        this.intentNotify = intentNotify;
    }

    /**
     * 打开已查询到且可用的意图
     *
     * @param intentNum 意图编号
     */
    public void invokeIntent(String intentNum) {
        IntentJsModel model = StringUtils.isEmpty(intentNum) ? null : intents.get(intentNum);
        if (model == null || !model.isAvailable()) {
            Logger.warn("intent not available");
            return;
        }
        Intent intent = model.toIntent();
        FragmentActivity activity = activityRef.get();
        if (intent == null || activity == null) {
            return;
        }
        // Availability was fixed when the model was built, so the launch can still fail; those two
        // exceptions are only logged.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warn("start intent failed");
        }
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        // Parsed before the action is checked, so unsupported actions parse their args too.
        String intentNum = parseIntentNum(args);
        if (Action.GET_INTENT.name().equals(action)) {
            queryIntent(intentNum, callbackIndex);
        } else if (Action.INVOKE_INTENT.name().equals(action)) {
            invokeIntent(intentNum);
        } else {
            Logger.info("unSupport action in experience");
        }
    }

    @Override
    public List<String> getSupportActionList() {
        // Built from the enum on each call, so a new Action constant is advertised automatically.
        List<String> actions = new ArrayList<>();
        for (Action value : Action.values()) {
            actions.add(value.name());
        }
        return actions;
    }

    @Override
    protected void onDestroy(@NonNull androidx.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        // Disposes every pending query so no answer arrives after destroy.
        disposables.clear();
        intentNotify = null;
    }

    private String parseIntentNum(String args) {
        if (StringUtils.isEmpty(args)) {
            return "";
        }
        try {
            // Example: {"intentNum":"A1"} gives A1; an object without the field gives an empty
            // string.
            return new JSONObject(args).optString("intentNum");
        } catch (JSONException e) {
            // Args that are not JSON are taken as the number itself, so plain A1 also gives A1.
            return args;
        }
    }

    /**
     * Cache, then the local database, then the server; a failed server load falls back to the
     * database again. The page always gets an answer, unavailable when nothing is found.
     */
    private void queryIntent(String intentNum, String callbackIndex) {
        // An empty number is answered at once on the calling thread, with a model that has no URI
        // and so is never available.
        if (StringUtils.isEmpty(intentNum)) {
            answer(IntentJsModel.parseFromIntentForward(null, intentNum, null), callbackIndex);
            return;
        }
        Optional<IntentModel> cached = intentRepository.getCachedIntent(intentNum);
        // Deferred, so each subscription queries the database again; the cloud-error fallback gets
        // a fresh read.
        Observable<List<IntentModel>> local = Observable.create(
            emitter -> intentRepository.queryIntentsByNum(Collections.singletonList(intentNum), emitter));
        // A cache hit is the sole source. Otherwise an empty database result falls through to the
        // cloud load, and a cloud error is logged and replaced by an unfiltered database read.
        Observable<List<IntentModel>> source = cached.isPresent()
            ? Observable.just(Collections.singletonList(cached.get()))
            : local.filter(list -> !list.isEmpty())
                .switchIfEmpty(intentRepository.loadCloudIntents()
                    .doOnError(CloudIntentErrorConsumer.INSTANCE)
                    .onErrorResumeNext(throwable -> local));
        // Each list becomes its first entry matching the number, converted, or an unavailable
        // model when none matches. first supplies that same default if nothing is emitted, and
        // errors also answer unavailable. The work runs on io and the answers arrive on the main
        // thread.
        disposables.add(source
            .map(list -> list.stream().filter(m -> StringUtils.isEqual(m.getIntentNum(), intentNum)).findFirst()
                .map(new IntentModelToIntentJsModel())
                .orElseGet(() -> IntentJsModel.parseFromIntentForward(null, intentNum, null)))
            .first(IntentJsModel.parseFromIntentForward(null, intentNum, null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(model -> answer(model, callbackIndex),
                throwable -> answer(IntentJsModel.parseFromIntentForward(null, intentNum, null), callbackIndex)));
    }

    private void answer(IntentJsModel model, String callbackIndex) {
        // Models without a number are sent but not stored, so they can never be launched.
        if (!StringUtils.isEmpty(model.getIntentNum())) {
            intents.put(model.getIntentNum(), model);
        }
        Optional.ofNullable(intentNotify).ifPresent(notify -> notify.accept(model));
        getBridgeOpt().ifPresent(bridge -> {
            // With no callback index, the answer is broadcast as an INTENT_AVAILABLE_CHANGE event
            // instead; without a bridge, the page gets nothing.
            if (StringUtils.isEmpty(callbackIndex)) {
                bridge.callJsWithEvent(AppEvent.INTENT_AVAILABLE_CHANGE, model);
            } else {
                bridge.callJsWithCallbackIndex(callbackIndex, model, TipsJsBridge.CALLBACK_SUCCESS);
            }
        });
    }
}
