/*
 * JS module that gives the page a document's related references and forwards its jump requests.
 * GET_REFERENCES stores the page funNum, fetches the device group ids, then looks up the cache
 * and, failing that, the network, and answers with the first entity by callback index. Later
 * refreshes (resume, a usable network, device or login bus messages) run the same path with an
 * empty index, so the result goes out as the UPDATE_REFERENCES event. pageFunNum and prodIdList
 * are shared between request and reply, and a reply whose prod ids differ from the latest list is
 * dropped. onCreate registers on the bus and onDestroy unregisters.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import app.util.CommonUtils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.data.bean.ReferenceReqBean;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.provider.DeviceCardProvider;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;
import com.huawei.android.tips.detail.model.ReferenceJumpModel;
import com.huawei.android.tips.detail.model.ReferenceModel;
import com.huawei.android.tips.detail.repository.ReferenceRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联模块
 */
public class ReferenceJsModule extends JsModule {

    /**
     * isInnerUrl treats a URL as outer only when this query parameter equals OUTER_URL_TYPE,
     * ignoring case.
     */
    private static final String STR_FORWARD_TYPE = "forwardType";

    private static final String OUTER_URL_TYPE = "1";

    private static final String PARAM_RESOURCE_TYPE = "resourceType";

    private static final String PARAM_LINK_FUN_NUM = "linkFunNum";

    private static final String PARAM_LINK_URL = "linkUrl";

    private static final String PARAM_PROD_ID = "prodId";

    /**
     * 关联 Action
     */
    public enum Action {
        GET_REFERENCES,
        JUMP_TO_REFERENCE,
        IS_REFERENCES_EXIST
    }

    /**
     * 关联跳转回调
     */
    public interface ReferenceCallback {
        /**
         * 关联跳转回调
         *
         * @param model 关联跳转模型
         */
        void onJumpToReference(ReferenceJumpModel model);
    }

    /**
     * Serves the cached lookups, the prod-list comparison and the caching of network replies.
     */
    private ReferenceRepository referenceRepository;

    /**
     * Taken from device info at construction; setProductRegion replaces it only with a non-blank
     * value.
     */
    private String productRegion;

    /**
     * Set by every GET_REFERENCES call; while blank, checkForUpdateReference does nothing.
     */
    private String pageFunNum;

    @Nullable
    private ReferenceCallback referenceCallback;

    /**
     * Prod id list of the latest request; notifyJsUpdateReferences drops any entity whose list
     * differs from it.
     */
    private List<String> prodIdList;

    public ReferenceJsModule() {
        referenceRepository = new ReferenceRepository();
        productRegion = AppInfoUtils.getDeviceInfo().getProductRegion();
    }

    /**
     * 获取支持的 Action 列表
     *
     * @return Action 名称列表
     */
    @Override
    public List<String> getSupportActionList() {
        List<String> actionList = CommonUtils.newArrayList();
        Action[] values = Action.values();
        for (int i = 0; i < values.length; i++) {
            actionList.add(values[i].name());
        }
        return actionList;
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        // valueOf needs the exact enum name; any other string throws IllegalArgumentException
        // before the switch is reached.
        switch (Action.valueOf(action)) {
            case GET_REFERENCES:
                handleGetReferences(args, callbackIndex);
                break;
            case JUMP_TO_REFERENCE:
                handleJumpToReference(args);
                break;
            case IS_REFERENCES_EXIST:
                handleIsReferencesExist(args, callbackIndex);
                break;
            default:
                Logger.info("unSupport action in reference");
                break;
        }
    }

    @Override
    protected void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // Registering is what routes the @BusReceiver methods below to the main thread.
        TipsBus.getInstance().register(this);
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onProdIdListUpdate(BusMsg busMsg) {
        // Only WHAT_DEV_UPDATE triggers a refresh. Null and other types are ignored.
        if (busMsg == null || busMsg.getWhat() != BusConst.WHAT_DEV_UPDATE) {
            return;
        }
        checkForUpdateReference();
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BusMsg busMsg) {
        // Only WHAT_LOGIN_STATE_UPDATED triggers a refresh. Null and other types are ignored.
        if (busMsg == null || busMsg.getWhat() != BusConst.WHAT_LOGIN_STATE_UPDATED) {
            return;
        }
        checkForUpdateReference();
    }

    @Override
    protected void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        // Every resume refreshes the references, provided a page funNum is known.
        checkForUpdateReference();
    }

    /**
     * 网络状态变化回调 有网络可用时检查是否需要刷新关联
     *
     * @param networkType 网络类型
     * @param isAvailable 网络是否可用
     */
    public void onNetChange(NetUtils.NetWorkType networkType, boolean isAvailable) {
        // Refreshes only when a network is available and its type is known.
        if (!isAvailable) {
            return;
        }
        if (networkType == null || networkType == NetUtils.NetWorkType.UNKNOWN) {
            return;
        }
        checkForUpdateReference();
    }

    @Override
    protected void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        TipsBus.getInstance().unregister(this);
    }

    private void handleGetReferences(String args, String callbackIndex) {
        parseArgs(args).ifPresent(jsonObj -> {
            // Stored even when blank, which also turns off later refreshes.
            pageFunNum = jsonObj.optString("funNum");
            if (StringUtils.isBlank(pageFunNum)) {
                // A blank funNum skips fetching and answers with an empty entity, still subject to
                // the prod-list check in notifyJsUpdateReferences.
                ReferenceEntity referenceEntity = new ReferenceEntity();
                notifyJsUpdateReferences(referenceEntity, callbackIndex);
            } else {
                requestReferences(callbackIndex);
            }
        });
    }

    private void handleJumpToReference(String args) {
        // Nothing happens when no callback is set or when args are blank or not valid JSON.
        Optional.ofNullable(referenceCallback).ifPresent(callback ->
            parseArgs(args).ifPresent(new JumpToReferenceConsumer(callback)));
    }

    private void handleIsReferencesExist(String args, String callbackIndex) {
        // Blank args get the boolean false as the reply, while every other path replies with a
        // list.
        if (StringUtils.isBlank(args)) {
            getBridgeOpt().ifPresent(bridge ->
                bridge.callJsWithCallbackIndex(callbackIndex, false, 0));
            return;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // If parsing throws, this empty list is queried instead.
        List<String> prodIdList = CommonUtils.newArrayList();
        try {
            prodIdList = JsonUtils.getGson().fromJson(args, type);
        } catch (JsonParseException exception) {
            Logger.errorFormat("convert json to List<String>.{}", exception.getClass().getSimpleName());
        }
        // The query runs on the io scheduler; a failure answers with an empty list, so the page
        // always gets a reply for this index.
        autoRecyclerDisposable(referenceRepository.fetchResourcesByFunNum(prodIdList)
            .subscribeOn(Schedulers.io())
            .subscribe(existProdIds -> getBridgeOpt().ifPresent(new CallbackIndexConsumer(callbackIndex, existProdIds)),
                throwable -> getBridgeOpt().ifPresent(
                    new CallbackIndexConsumer(callbackIndex, CommonUtils.newArrayList())),
                Functions.EMPTY_ACTION));
    }

    /**
     * 跳转地址是否为内部地址
     *
     * @param url 跳转地址
     * @return boolean true 内部地址
     */
    public static boolean isInnerUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return true;
        }
        if (!uri.isHierarchical()) {
            return true;
        }
        return !StringUtils.isEqualIgnoreCase(StringUtils.getQueryParameter(uri, STR_FORWARD_TYPE), OUTER_URL_TYPE);
    }

    private void notifyJsUpdateReferences(ReferenceEntity referenceEntity, String callbackIndex) {
        // Guards against stale replies: if the device's prod ids changed after this request was
        // made, its result is not sent.
        if (!referenceRepository.isSameProdList(referenceEntity.getProdIdList(), prodIdList)) {
            Logger.info("reference's prod ids is difference from request's, not notify js");
            return;
        }
        // A blank index marks a refresh, sent as an event; a set index answers a specific JS
        // request.
        if (StringUtils.isBlank(callbackIndex)) {
            Logger.info("index is blank call UPDATE_REFERENCES interface to update");
            getBridgeOpt().ifPresent(bridge -> bridge
                .callJsWithEvent(AppEvent.UPDATE_REFERENCES, generateReferenceModel(referenceEntity)));
        } else {
            Logger.info("index is valid, callback with index to update");
            getBridgeOpt().ifPresent(bridge ->
                bridge.callJsWithCallbackIndex(callbackIndex, generateReferenceModel(referenceEntity), 0));
        }
    }

    /**
     * 生成关联模型
     *
     * @param referenceEntity 关联实体
     * @return 关联模型
     */
    private ReferenceModel generateReferenceModel(ReferenceEntity referenceEntity) {
        // A null entity maps to an empty ReferenceModel, so JS always receives a model.
        return Optional.ofNullable(referenceEntity)
            .map(ReferenceModel::new)
            .orElseGet(ReferenceModel::new);
    }

    /**
     * 解析参数
     *
     * @param args 参数
     * @return 可选 Json 对象
     */
    private Optional<JSONObject> parseArgs(String args) {
        // Blank or malformed JSON gives an empty Optional, so callers skip their work.
        if (StringUtils.isBlank(args)) {
            return Optional.empty();
        }
        try {
            JSONObject argsObj = new JSONObject(args);
            return Optional.of(argsObj);
        } catch (JSONException exception) {
            Logger
                .error("parseArgs fail.JSONException");
            return Optional.empty();
        }
    }

    /**
     * 设置商品所在区域(位置)
     *
     * @param productRegion 商品所在区域(位置)
     */
    public void setProductRegion(String productRegion) {
        // A blank value keeps the previous region.
        if (StringUtils.isBlank(productRegion)) {
            return;
        }
        this.productRegion = productRegion;
    }

    /**
     * 设置关联跳转回调
     *
     * @param referenceCallback 关联跳转回调
     */
    public void setReferenceCallback(@Nullable ReferenceCallback referenceCallback) {
        this.referenceCallback = referenceCallback;
    }

    /**
     * 请求关联(指定JS接口)
     *
     * @param callbackIndex 返回 JS 索引
     */
    private void requestReferences(String callbackIndex) {
        getProdIdList(prodIdList -> requestReferencesImpl(prodIdList, callbackIndex));
    }

    /**
     * 检查是否刷新关联(使用更新关联JS接口)
     */
    private void checkForUpdateReference() {
        // Refreshes happen only after the page has sent GET_REFERENCES with a non-blank funNum.
        if (StringUtils.isBlank(pageFunNum)) {
            Logger.info("page FunNum is blank, no need to update reference");
            return;
        }
        // The empty index sends the result as the UPDATE_REFERENCES event.
        getProdIdList(prodIdList -> requestReferencesImpl(prodIdList, ""));
    }

    /**
     * 请求关联实现 混合了本地和网络的关联
     *
     * @param prodIdList    产品族 id 列表
     * @param callbackIndex 返回 JS 索引
     */
    private void requestReferencesImpl(List<String> prodIdList, String callbackIndex) {
        Observable localReferences = Observable.empty();
        // Recorded before the request so that notifyJsUpdateReferences compares the reply with
        // this latest list.
        this.prodIdList = prodIdList;
        // Region, funNum and repository are copied to locals so the deferred lambdas use the
        // values from the moment of the request.
        ReferenceRepository repository = referenceRepository;
        String region = productRegion;
        String funNum = pageFunNum;
        // A blank region or funNum leaves both sources empty, so the chain emits the default empty
        // entity.
        if (StringUtils.isBlank(region) || StringUtils.isBlank(funNum)) {
            Logger.warnFormat(
                "productRegion is null ({}) or funNum is null ({})",
                StringUtils.isBlank(region), StringUtils.isBlank(funNum));
        } else {
            ObservableOnSubscribe<ReferenceEntity> localSource =
                emitter -> repository.queryCachedReference(region, funNum, prodIdList, emitter);
            localReferences = Observable.create(localSource);
        }

        Observable remoteReferences = Observable.empty();
        if (StringUtils.isBlank(region) || StringUtils.isBlank(funNum)) {
            Logger.warnFormat(
                "productRegion is null ({}) or funNum is null ({})",
                StringUtils.isBlank(region), StringUtils.isBlank(funNum));
        } else {
            AppInfoUtils.AppInfo deviceInfo = AppInfoUtils.getDeviceInfo();
            ReferenceReqBean.ReqBean queryParam = new ReferenceReqBean.ReqBean();
            queryParam.setProductRegion(region);
            queryParam.setEmui(deviceInfo.getEmui());
            queryParam.setFunNum(funNum);
            ReferenceReqBean referenceReqBean = new ReferenceReqBean();
            referenceReqBean.setQueryParam(queryParam);
            referenceReqBean.setProdList(prodIdList);
            // The network reply is cached through the repository, and the entity returned by
            // cacheReference is what is emitted.
            remoteReferences = RetrofitClient.getInstance().create(ApiService.class)
                .getReferences(referenceReqBean)
                .map(respBean -> repository.cacheReference(region, referenceReqBean, funNum, respBean));
        }

        // concat subscribes to the network only after the cache completes, and firstElement
        // disposes once an item arrives. So a cache hit means no network call, a cache miss uses
        // the network reply, and both empty give a new ReferenceEntity.
        Observable<ReferenceEntity> references =
            Observable.concat(localReferences, remoteReferences)
                .defaultIfEmpty(new ReferenceEntity());
        // There is no observeOn, so notifyJsUpdateReferences runs on the background scheduler; an
        // error answers with an empty entity.
        autoRecyclerDisposable(
            references.firstElement()
            .subscribeOn(ThreadUtils.backgroundScheduler())
            .subscribe(referenceEntity -> notifyJsUpdateReferences(referenceEntity, callbackIndex),
                throwable -> notifyJsUpdateReferences(new ReferenceEntity(), callbackIndex),
                Functions.EMPTY_ACTION));
    }

    /**
     * 获取产品族 ID
     *
     * @param listConsumer 列表消费者
     */
    private void getProdIdList(Consumer<List<String>> listConsumer) {
        Optional<DeviceCardProvider> deviceCardProviderOptional =
            CommonUtils.getDeviceCardProvider();
        // With no provider the consumer runs at once, synchronously, with an empty list.
        if (!deviceCardProviderOptional.isPresent()) {
            listConsumer.accept(CommonUtils.newArrayList());
            return;
        }
        DeviceCardProvider deviceCardProvider = deviceCardProviderOptional.get();
        // Group ids are loaded in the background and delivered on the main thread; an empty result
        // or an error gives an empty list, so the consumer is always called.
        autoRecyclerDisposable(deviceCardProvider.getAllGrpId()
            .defaultIfEmpty(CommonUtils.newArrayList())
            .subscribeOn(ThreadUtils.backgroundScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                prodIds -> listConsumer.accept(prodIds),
                throwable -> listConsumer.accept(CommonUtils.newArrayList()),
                Functions.EMPTY_ACTION));
    }

}
