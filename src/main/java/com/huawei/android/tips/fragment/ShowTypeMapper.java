package com.huawei.android.tips.fragment;

import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.function.Function;

/**
 * Maps a subject's show type, as the server sends it, to RecommendAdapter's card types: 1 big
 * image, 2 small image, 3 experience list, -1 any other.
 */
final class ShowTypeMapper implements Function<String, Integer> {
    static final ShowTypeMapper INSTANCE = new ShowTypeMapper();

    private ShowTypeMapper() {
    }

    @Override
    public Integer apply(String showType) {
        if (DeviceUtils3.isMessageTile(showType)) {
            return 1;
        }
        if (DeviceUtils3.isTwoLineTile(showType)) {
            return 2;
        }
        if (DeviceUtils3.isListItem(showType)) {
            return 3;
        }
        return -1;
    }
}
