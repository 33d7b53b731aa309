package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.card.load.group.GroupBeanToEntityMapper;
import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.data.bean.CardsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Turns the card query's answer into groups with their cards. Stored groups and cards of another
 * region or version are deleted first, since the answer replaces them.
 */
public final class CloudCardsMapper implements Function<CardsRespBean, List<GroupCardsResult>> {
    private final CardGroupLoader cardGroupLoader;

    public CloudCardsMapper(CardGroupLoader cardGroupLoader) {
        this.cardGroupLoader = cardGroupLoader;
    }

    @Override
    public List<GroupCardsResult> apply(CardsRespBean response) {
        DaoFactory.getInstance().getGroupCardDao().delOtaData();
        if (response == null || response.getGroups() == null) {
            return new ArrayList<>();
        }
        GroupBeanToEntityMapper mapper = new GroupBeanToEntityMapper();
        return response.getGroups().stream()
            .map(groupBean -> (GroupCardsResult) mapper.apply(groupBean))
            .collect(Collectors.toList());
    }
}
