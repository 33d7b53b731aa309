/*
 * Maps a card's data position to built-in title, subtitle and icon resources, with one entry for
 * each position from 0 to 6. Each getter returns the entry's resource for a position in range and
 * a fixed default for any other position, negatives included.
 */
package com.huawei.android.tips.home.adapter;

import com.huawei.android.tips.home.model.CardResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CardResourceHelper {
    /**
     * The index in this list is the card's data position, so the entry order matters.
     */
    private static final List<CardResource> RESOURCES = new ArrayList<>(7);

    static {
        List<CardResource> list = RESOURCES;
        list.add(new CardResource(2131820683, 2131820690, 2131165856));
        list.add(new CardResource(2131820695, 2131820688, 2131165857));
        list.add(new CardResource(2131820692, 2131820685, 2131165858));
        list.add(new CardResource(2131820693, 2131820686, 2131165859));
        list.add(new CardResource(2131820694, 2131820687, 2131165860));
        list.add(new CardResource(2131820696, 2131820689, 2131165861));
        list.add(new CardResource(2131820697, 2131820691, 2131165862));
    }

    /**
     * Positions 7 or -1, for example, both give the default icon.
     */
    static int getIconRes(int now) {
        return ((Integer)
            Optional.of(RESOURCES).filter(list -> now >= 0).filter(list -> now < RESOURCES.size())
                .map(list -> list.get(now)).map(CardResource::getIconRes)
                    .orElse(2131165889)).intValue();

    }

    /**
     * Shares its out-of-range default with getTitleRes.
     */
    static int getSubtitleRes(int now) {
        return ((Integer)
            Optional.of(RESOURCES).filter(list -> now >= 0)
                .filter(list -> now < RESOURCES.size())
                    .map(list -> list.get(now)).map(CardResource::getSubtitleRes).orElse(2131820579)).intValue();
    }

    static int getTitleRes(int now) {
        return ((Integer)
            Optional.of(RESOURCES).filter(list -> now >= 0)
                .filter(list -> now < RESOURCES.size()).map(
                    list -> list.get(now)).map(CardResource::getTitleRes)
                        .orElse(2131820579)).intValue();
    }
}
