/*
 * Converts one group from a cards response into a GroupCardsResult that holds a new group entity
 * and its card entities. Group fields come from the bean, but four fields take the current
 * AppInfoUtils values instead. Each card then copies those four values and the group number from
 * the group, so the group and its cards always agree. The cards stay in a separate list and are
 * not attached to the group.
 */
package com.huawei.android.tips.common.card.load.group;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.data.bean.CardsRespBean;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.utils.AppInfoUtils;

import java.util.List;
import java.util.function.Function;

public class GroupBeanToEntityMapper implements Function {

    @Override
    public Object apply(Object groupRespBean) {
        CardsRespBean.GroupBean groupBean = (CardsRespBean.GroupBean) groupRespBean;
        GroupEntity groupEntity = new GroupEntity();
        // A null bean still yields a result, with a blank group and no cards, so callers need not
        // check for null.
        if (groupBean == null) {
            Logger.warn("GroupBeanToGroupEntity:null param.");
            return new GroupCardsResult(new GroupEntity(),
                CommonUtils.newArrayList());
        }
        groupEntity.setGroupNum(groupBean.getGroupNum());
        groupEntity.setTotal(groupBean.getTotal());
        groupEntity.setTitle(groupBean.getTitle());
        groupEntity.setSubTitle(groupBean.getSubTitle());
        groupEntity.setWeight(groupBean.getWeight());
        groupEntity.setIcon(groupBean.getIcon());
        groupEntity.setProductRegion(AppInfoUtils.getInstance().getProductRegion());
        groupEntity.setEmui(AppInfoUtils.getInstance().getEmui());
        groupEntity.setDocVersion(AppInfoUtils.getInstance().getDocVersion());
        groupEntity.setLang(AppInfoUtils.getInstance().getLang());
        List<CardsRespBean.CardBean> cardBeanList = groupBean.getCards();
        List<CardEntity> newCardList = CommonUtils.newArrayList();
        if (cardBeanList != null) {
            for (CardsRespBean.CardBean cardBean : cardBeanList) {
                // Null cards and cards with a blank id are skipped with a warning; for example,
                // three beans of which one is null and one has a blank id yield a single card
                // entity.
                if (cardBean == null || StringUtils.isBlank(cardBean.getCardId())) {
                    Logger.warn("parseCardFromBean:filter card with invalidate card");
                    continue;
                }
                CardEntity cardEntity = new CardEntity();
                cardEntity.setCardId(cardBean.getCardId());
                cardEntity.setGroupNum(groupEntity.getGroupNum());
                cardEntity.setDocVersion(groupEntity.getDocVersion());
                cardEntity.setProductRegion(groupEntity.getProductRegion());
                cardEntity.setEmui(groupEntity.getEmui());
                cardEntity.setLang(groupEntity.getLang());
                cardEntity.setTitle(cardBean.getTitle());
                cardEntity.setFunNum(cardBean.getFunNum());
                cardEntity.setWeight(cardBean.getWeight());
                cardEntity.setAppName(cardBean.getAppName());
                cardEntity.setCdnUrl(cardBean.getCdnUrl());
                cardEntity.setZipPath(cardBean.getZipPath());
                cardEntity.setHtmlZipPath(cardBean.getHtmlZipPath());
                // getTime() is called on the publish time, so every kept card must carry a
                // non-null one.
                cardEntity.setPublishTime(cardBean.getPublishTime().getTime());
                newCardList.add(cardEntity);
            }
        } else {
            // A group with no card list yields an empty card list, not null.
            newCardList = CommonUtils.newArrayList();
        }
        return new GroupCardsResult(groupEntity, newCardList);
    }
}
