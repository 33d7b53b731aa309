/*
 * Orders DraleRiaCardEntity cards for ongoing pushes. The rules apply in turn, each deciding only
 * when the two cards differ on it. Nonnegative weight comes before negative, then lower isRead,
 * then cards pushed fewer than two times, then higher weight, then higher push count, then
 * complete ongoing content, and last a funNum order that depends on the day.
 */
package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.Comparator;

public class CardPushComparator implements Comparator {
    /**
     * One blank field among icon, title and feature subtitle is enough to count as missing.
     */
    private boolean isOngoingContentMissing(DraleRiaCardEntity card) {
        return StringUtils.isBlank(card.getOngoingIcon()) || StringUtils.isBlank(card.getOngoingTitle()) || StringUtils.isBlank(card.getFeatureSubTitle());
    }

    @Override // java.util.Comparator
    public int compare(Object o1, Object o2) {
        DraleRiaCardEntity first = (DraleRiaCardEntity) o1;
        DraleRiaCardEntity second = (DraleRiaCardEntity) o2;
        // A null card compares equal to any card.
        if (first == null || second == null) {
            return 0;
        }
        // Example: weights 3 and -1 give -1 - 3 = -4, so the weight-3 card sorts first; two
        // negative weights fall through to later rules.
        if ((first.getOngoingWeight() < 0 && second.getOngoingWeight() >= 0) || (second.getOngoingWeight() < 0 && first.getOngoingWeight() >= 0)) {
            return second.getOngoingWeight() - first.getOngoingWeight();
        }
        if (first.getIsRead() != second.getIsRead()) {
            return first.getIsRead() - second.getIsRead();
        }
        // Example: push counts 1 and 5 give 1 - 5 = -4, placing the less-pushed card first; counts
        // on the same side of two fall through.
        if ((first.getPushCount() < 2 && second.getPushCount() >= 2) || (second.getPushCount() < 2 && first.getPushCount() >= 2)) {
            return first.getPushCount() - second.getPushCount();
        }
        if (first.getOngoingWeight() != second.getOngoingWeight()) {
            return second.getOngoingWeight() - first.getOngoingWeight();
        }
        if (first.getPushCount() != second.getPushCount()) {
            return second.getPushCount() - first.getPushCount();
        }
        if (!isOngoingContentMissing(first) && isOngoingContentMissing(second)) {
            return -1;
        }
        // If only the first card lacks content, it goes second. Other ties depend on the day:
        // the date mod 3 of 0 puts the lower funNum first, 1 the higher, and 2 reports equal, so
        // swapping the two cards swaps the sign.
        if (isOngoingContentMissing(second) || !isOngoingContentMissing(first)) {
            int dayRemainder = DraleRiaThemeUtils.dateToInt(System.currentTimeMillis()) % 3;
            // funNum is compared as text, so "10" sorts before "9".
            int byFunNum = String.valueOf(first.getFunNum()).compareTo(String.valueOf(second.getFunNum()));
            if (dayRemainder == 0) {
                return byFunNum;
            }
            if (dayRemainder != 1) {
                Logger.e("draleria card push comparator return equal");
                return 0;
            }
            return -byFunNum;
        }
        return 1;
    }
}
