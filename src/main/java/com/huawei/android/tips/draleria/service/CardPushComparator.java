package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.Comparator;

public class CardPushComparator implements Comparator {
    private boolean isOngoingContentMissing(DraleRiaCardEntity draleRiaCardEntity) {
        return StringUtils.isBlank(draleRiaCardEntity.getOngoingIcon()) || StringUtils.isBlank(draleRiaCardEntity.getOngoingTitle()) || StringUtils.isBlank(draleRiaCardEntity.getFeatureSubTitle());
    }

    /**
     * Puts the preferred ongoing card first. A null on either side counts as equal.
     */
    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        DraleRiaCardEntity draleRiaCardEntity = (DraleRiaCardEntity) obj;
        DraleRiaCardEntity draleRiaCardEntity2 = (DraleRiaCardEntity) obj2;
        if (draleRiaCardEntity == null || draleRiaCardEntity2 == null) {
            return 0;
        }
        // A non-negative weight beats a negative one. Weights -1 and 5 give 5 - (-1) = 6, so the
        // -1 card goes after.
        if ((draleRiaCardEntity.getOngoingWeight() < 0 && draleRiaCardEntity2.getOngoingWeight() >= 0) || (draleRiaCardEntity2.getOngoingWeight() < 0 && draleRiaCardEntity.getOngoingWeight() >= 0)) {
            return draleRiaCardEntity2.getOngoingWeight() - draleRiaCardEntity.getOngoingWeight();
        }
        // A lower isRead value sorts first.
        if (draleRiaCardEntity.getIsRead() != draleRiaCardEntity2.getIsRead()) {
            return draleRiaCardEntity.getIsRead() - draleRiaCardEntity2.getIsRead();
        }
        // A card pushed fewer than 2 times beats one pushed 2 or more. Counts 1 and 3 give -2, so
        // the first card goes first.
        if ((draleRiaCardEntity.getPushCount() < 2 && draleRiaCardEntity2.getPushCount() >= 2) || (draleRiaCardEntity2.getPushCount() < 2 && draleRiaCardEntity.getPushCount() >= 2)) {
            return draleRiaCardEntity.getPushCount() - draleRiaCardEntity2.getPushCount();
        }
        // Otherwise a higher weight, then a higher push count, goes first.
        if (draleRiaCardEntity.getOngoingWeight() != draleRiaCardEntity2.getOngoingWeight()) {
            return draleRiaCardEntity2.getOngoingWeight() - draleRiaCardEntity.getOngoingWeight();
        }
        if (draleRiaCardEntity.getPushCount() != draleRiaCardEntity2.getPushCount()) {
            return draleRiaCardEntity2.getPushCount() - draleRiaCardEntity.getPushCount();
        }
        if (!isOngoingContentMissing(draleRiaCardEntity) && isOngoingContentMissing(draleRiaCardEntity2)) {
            return -1;
        }
        // If only the first card lacks content, it goes second. Other ties depend on the day:
        // dateToInt mod 3 of 0 puts the first card first, 1 puts it second, and 2 reports equal.
        if (isOngoingContentMissing(draleRiaCardEntity2) || !isOngoingContentMissing(draleRiaCardEntity)) {
            int dateToInt = DraleRiaThemeUtils.dateToInt(System.currentTimeMillis()) % 3;
            if (dateToInt == 0) {
                return -1;
            }
            if (dateToInt != 1) {
                Logger.e("draleria card push comparator return equal");
                return 0;
            }
        }
        return 1;
    }
}
