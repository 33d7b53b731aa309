/*
 * Converts one server group bean into a GroupEntity plus the CardEntity list of its cards,
 * returned together as a GroupAndCardEntityWrapper. apply copies the group's own fields and stamps
 * the group with product region, EMUI, document version and language taken from ConfigUtils. It
 * then calls parseCardFromBean, which copies each valid card and takes those four values from the
 * group entity. Because the cards read these values from the group, the group must be fully filled
 * before the cards are parsed.
 */
package com.huawei.android.tips.common.data.repository.convert;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.CardsRespBean;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;
import com.huawei.android.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.function.Function;

/**
 * 该类把服务端返回的组数据对象转为实体数据对象，该实体数据对象不依赖于某个特定数据库。
 *
 */
public class GroupBeanToGroupEntity implements Function<CardsRespBean.GroupBean, GroupAndCardEntityWrapper> {
    /**
     * Returns a new list in every case. A group whose card list is null gives an empty list.
     */
    private List<CardEntity> parseCardFromBean(CardsRespBean.GroupBean groupBean, GroupEntity groupEntity) {
        List<CardsRespBean.CardBean> cards = groupBean.getCards();
        if (cards == null) {
            return CollectionUtils.newList();
        }

        List<CardEntity> cardEntityList = CollectionUtils.newList();
        for (CardsRespBean.CardBean cardBean : cards) {
            // Null cards and cards without an id are logged and dropped, so the result can be
            // shorter than the input. For example, three beans where one has an empty id give two
            // entities.
            if (cardBean == null || StringUtils.isEmpty(cardBean.getCardId())) {
                Logger.warn("parseCardFromBean:filter card with invalidate card");
                continue;
            }
            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardId(cardBean.getCardId());
            // Group number and the four config-derived values come from groupEntity, so every card
            // of one group shares them.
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
            cardEntity.setPublishTime(cardBean.getPublishTime().getTime());
            cardEntityList.add(cardEntity);
        }
        return cardEntityList;
    }

    @Override
    public GroupAndCardEntityWrapper apply(CardsRespBean.GroupBean item) {
        GroupEntity groupEntity = new GroupEntity();
        // A null group still yields a wrapper, holding a blank GroupEntity and an empty card list,
        // so callers never receive null here.
        if (item == null) {
            Logger.warn("GroupBeanToGroupEntity:null param.");
            return new GroupAndCardEntityWrapper(new GroupEntity(), CollectionUtils.newList());
        }
        groupEntity.setGroupNum(item.getGroupNum());
        groupEntity.setTotal(item.getTotal());
        groupEntity.setTitle(item.getTitle());
        groupEntity.setSubTitle(item.getSubTitle());
        groupEntity.setWeight(item.getWeight());
        groupEntity.setIcon(item.getIcon());
        groupEntity.setProductRegion(ConfigUtils.getConfig().getProductRegion());
        groupEntity.setEmui(ConfigUtils.getConfig().getCloudEmui());
        groupEntity.setDocVersion(ConfigUtils.getConfig().getCloudDocVersion());
        groupEntity.setLang(ConfigUtils.getConfig().getLanguage());

        List<CardEntity> cardEntityList = parseCardFromBean(item, groupEntity);
        return new GroupAndCardEntityWrapper(groupEntity, cardEntityList);
    }
}
