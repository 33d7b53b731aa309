/*
 * Flattens the per-group card map of a DraleRiaRespWrapper into one list, and serves as the map
 * step after DraleRiaService fetches tips. Cards are appended group by group in the map's
 * iteration order. A null wrapper, or a null or empty map, yields an empty list, not null.
 */
package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 卡片实体列表转换lambda表达式
 */
public final class CardListMapper implements io.reactivex.rxjava3.functions.Function {
    public final DraleRiaService service;

    public CardListMapper(DraleRiaService service) {
        this.service = service;
    }

    /**
     * 把所有分组的卡片合并为一个列表
     *
     * @return 数据列表
     */
    @Override
    public final Object apply(Object obj) {
        DraleRiaService draleRiaService = this.service;
        DraleRiaRespWrapper bean = (DraleRiaRespWrapper) obj;
        int i = DraleRiaService.ZERO;
        // Throws NullPointerException when the mapper was built with a null service, even though
        // the service is not otherwise used.
        Objects.requireNonNull(draleRiaService);

        List<DraleRiaCardEntity> cards = new ArrayList<>();
        if (bean != null) {
            Map<String, List<DraleRiaCardEntity>> cardsMap = bean.getCarCardEntities();
            if (cardsMap != null && cardsMap.size() != 0) {
                for (Map.Entry<String, List<DraleRiaCardEntity>> entry: cardsMap.entrySet()) {
                    // addAll throws NullPointerException if a group maps to a null list, and the
                    // whole mapping then fails.
                    List<DraleRiaCardEntity> value = entry.getValue();

                    // 把当前分组卡片加入所有卡片集合
                    cards.addAll(value);
                }
            }
        }

        return (cards);
    }
}
