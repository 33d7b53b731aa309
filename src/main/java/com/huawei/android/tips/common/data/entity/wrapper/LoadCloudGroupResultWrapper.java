package com.huawei.android.tips.common.data.entity.wrapper;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * What one cloud load of card groups did: the groups now stored, and the cards that are new, changed or gone.
 */
public class LoadCloudGroupResultWrapper {
    private final List<GroupEntity> groupEntities = new ArrayList<>();
    private final List<CardEntity> newCardEntities = new ArrayList<>();
    private final List<CardEntity> updateCardEntities = new ArrayList<>();
    private final List<CardEntity> delCardEntities = new ArrayList<>();

    public List<GroupEntity> getGroupEntities() {
        return groupEntities;
    }

    public List<CardEntity> getNewCardEntities() {
        return newCardEntities;
    }

    public List<CardEntity> getUpdateCardEntities() {
        return updateCardEntities;
    }

    public List<CardEntity> getDelCardEntities() {
        return delCardEntities;
    }
}
