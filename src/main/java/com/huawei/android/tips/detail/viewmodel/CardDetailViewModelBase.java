/*
 * Adds page state to the card-detail view model: the current group and the launch source. It turns
 * page inputs into load requests. setGroup stores the group and publishes a GroupModel to the
 * group LiveData. The card requests build a JumpBundle from the card number, the query parameters
 * and the source, then pass it to loadCardsByFunNum. setSource must run before a request to take
 * effect, because the source is read when the bundle is built.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.model.GroupModel;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.detail.DetailRequestCallback;

import java.util.Map;

/**
 * 卡片详情页（DetailActivity + CardDetailFragment）使用的 ViewModel：在 CardDetailViewModel 的加载之上，
 * 按页面参数（分组、卡片编号、来源）发起请求
 */
public class CardDetailViewModelBase extends CardDetailViewModel {
    /**
     * Holds the group exactly as last passed to setGroup, including null; getGroup returns it
     * without conversion.
     */
    private CardGroupModel group;

    private String source;

    public CardDetailViewModelBase(@NonNull Application application) {
        super(application);
    }

    /**
     * 设置页面的分组并通知界面
     *
     * @param cardGroupModel 分组
     */
    public void setGroup(CardGroupModel cardGroupModel) {
        this.group = cardGroupModel;
        // A null group is still stored here, but the LiveData keeps its previous value.
        if (cardGroupModel == null) {
            return;
        }
        GroupModel groupModel;
        if (cardGroupModel instanceof GroupModel) {
            groupModel = (GroupModel) cardGroupModel;
        } else {
            // A plain CardGroupModel is copied into a new GroupModel that carries only its group
            // number and title.
            groupModel = new GroupModel();
            groupModel.setGroupNum(cardGroupModel.getGroupNum());
            groupModel.setTitle(cardGroupModel.getTitle());
        }
        getGroupLiveData().setValue(groupModel);
    }

    public CardGroupModel getGroup() {
        return group;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 加载分组下的所有卡片
     *
     * @param cardGroupModel 分组
     */
    public void requestGroupCards(CardGroupModel cardGroupModel) {
        // Without a group number there is nothing to query, so no load starts.
        if (cardGroupModel == null || StringUtils.isEmpty(cardGroupModel.getGroupNum())) {
            return;
        }
        loadNormalCardsByGroupNum(cardGroupModel.getGroupNum());
    }

    /**
     * 不支持左右滑动的卡片：按卡片编号加载其分组的卡片
     *
     * @param cardId 卡片编号
     * @param queryParams 页面参数
     */
    public void requestCards(String cardId, Map<String, String> queryParams) {
        loadCardsByFunNum(toJumpBundle(cardId, queryParams), cardId);
    }

    /**
     * 按卡片编号加载所在分组及卡片
     *
     * @param isAtomicService 是否从服务卡片（原子化服务）打开
     * @param callback 请求回调
     * @param cardId 卡片编号
     */
    public void requestCardDetail(boolean isAtomicService, DetailRequestCallback callback, String cardId) {
        JumpBundle.Builder builder = JumpBundle.newBuilder().funNum(cardId);
        // An atomic-service launch has no "from" and is loaded as an outer jump (cloud first).
        if (!isAtomicService) {
            // Outside an atomic-service launch, an unset or empty source falls back to "detail".
            builder.from(StringUtils.isEmpty(source) ? "detail" : source);
        }
        loadCardsByFunNum(builder.build(), cardId);
        if (callback != null) {
            // The callback reports only whether a card number was given, not whether the load
            // succeeded; for example, an empty cardId yields false.
            callback.onResult(!StringUtils.isEmpty(cardId));
        }
    }

    /**
     * 原子化服务打开的分组加载后，清理该分组的红点
     *
     * @param cardGroupModel 分组
     */
    public void onGroupLoaded(CardGroupModel cardGroupModel) {
        if (cardGroupModel instanceof GroupModel) {
            clearGroupRedDotAndBadge((GroupModel) cardGroupModel);
        }
    }

    /**
     * 标记卡片已读（清理NEW标签）
     *
     * @param cardId 卡片编号
     */
    public void markCardRead(String cardId) {
        clearRetDot(cardId);
    }

    private JumpBundle toJumpBundle(String cardId, Map<String, String> queryParams) {
        JumpBundle.Builder builder = JumpBundle.newBuilder().funNum(cardId);
        if (queryParams != null) {
            queryParams.forEach(builder::put);
        }
        // The source is applied after the query parameters, and only when it is non-empty; unlike
        // requestCardDetail, there is no "detail" fallback here.
        if (!StringUtils.isEmpty(source)) {
            builder.from(source);
        }
        return builder.build();
    }
}
