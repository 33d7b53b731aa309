/*
 * Reads the detail page's routing parameters through the BaseRouter helpers and turns them into
 * typed values: the card group model, function number, URL, product region and flags.
 * buildCommentStateQuery gathers several of these and falls back to the current locale or to app
 * info when a parameter is missing or empty. The group model is parsed on first use and cached
 * behind the lazy holder's own lock.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.lazy.Lazy;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.router.LinkPage;
import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import java.util.Optional;

/**
 * Url 参数读取
 *
 */
class CardDetailUrlQuery extends BaseRouter {

    /**
     * 卡片组路由跳转参数
     */
    private final Lazy<CardGroupModel> groupLazy = new Lazy<CardGroupModel>() {
        // Cache for the parsed group; it stays null until a parse yields a value, so a missing
        // "group" parameter is read again on every get call.
        private CardGroupModel group;

        @Override
        public CardGroupModel get() {
            synchronized (this) {
                if (group == null) {
                    group = getParam("group", CardGroupModel.class).orElse(null);
                }
                return group;
            }
        }
    };

    @Override
    protected LinkPage getLinkPage() {
        return LinkPage.DETAIL;
    }

    /**
     * 获取卡片组模型
     *
     * @return 可空的卡片组模型
     */
    Optional<CardGroupModel> getGroupModel() {
        return Optional.ofNullable(groupLazy.get());
    }

    /**
     * 构造并返回评论状态查询信息
     *
     * @return 评论状态查询信息模型
     */
    CommentStateQueryInfo buildCommentStateQuery() {
        CommentStateQueryInfo info = new CommentStateQueryInfo();
        info.setFunNum(getFunNum());
        String lang = getStringParam("lang");
        // An empty or missing lang falls back to the device's current language; tipsOs and
        // docVersion below follow the same rule with app-info defaults.
        info.setLang(StringUtils.isEmpty(lang) ? LocaleUtils.getCurrentLanguage() : lang);
        String tipsOs = getStringParam("tipsOs");
        info.setTipsOs(StringUtils.isEmpty(tipsOs) ? AppInfoUtils.getAppInfo().getTipsOs() : tipsOs);
        info.setProductRegion(getProductRegion());
        String docVersion = getStringParam("docVersion");
        info.setDocVersion(StringUtils.isEmpty(docVersion) ? AppInfoUtils.getAppInfo().getDocVersion() : docVersion);
        return info;
    }

    /**
     * 获取功能串号
     *
     * @return 功能串号
     */
    public String getFunNum() {
        return getStringParam("funNum");
    }

    /**
     * 获取产品区域
     *
     * @return 产品区域
     */
    String getProductRegion() {
        // Resolution order is prodId, then productRegion, then the app's default region; e.g. an
        // empty prodId and productRegion "X" yield "X".
        String prodId = getStringParam("prodId");
        if (!StringUtils.isEmpty(prodId)) {
            return prodId;
        }
        String productRegion = getStringParam("productRegion");
        if (!StringUtils.isEmpty(productRegion)) {
            return productRegion;
        }
        return AppInfoUtils.getAppInfo().getDefaultRegion();
    }

    /**
     * 获取 URL
     *
     * @return URL
     */
    String getUrl() {
        return getStringParam("url");
    }

    /**
     * 是否从服务卡片（原子化服务）打开
     *
     * @return 是否原子化服务
     */
    boolean isAtomicService() {
        return hasFlag("isFromFa");
    }

    /**
     * 是否需要向服务端请求页面地址（未直接给出 url）
     *
     * @return 是否需要请求
     */
    boolean isNeedRequestUrl() {
        // Any non-empty url, even one that is not a valid address, counts as given and suppresses
        // the request.
        return StringUtils.isEmpty(getUrl());
    }

    /**
     * 恢复页面时是否执行恢复处理；从服务卡片打开的页面不执行
     *
     * @return 是否执行
     */
    boolean shouldHandleResume() {
        return !isAtomicService();
    }

    /**
     * 页面的全部参数
     *
     * @return 参数
     */
    java.util.Map<String, String> getQueryParams() {
        return getParams();
    }
}
