/*
 * Bridges a card-group load into an outer emitter. It loads all groups and picks the one for
 * groupNum. It then hands either that group or the load error, together with the emitter, to the
 * loader's callbacks.
 */
package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;


public final class CardGroupSubscriber implements ObservableOnSubscribe {
    public CardGroupSubscriber(CardGroupLoader cardGroupLoader, String funNum) {
        this.repository = cardGroupLoader;
        this.groupNum = funNum;
    }

    public final CardGroupLoader repository;
    public final String groupNum;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        CardGroupLoader cardGroupLoader = this.repository;
        // onErrorComplete ends the inner stream once the error callback has run, so the bare
        // subscribe() receives no unhandled error. This method never completes the outer emitter
        // itself.
        cardGroupLoader.loadCardGroups().map(groups -> cardGroupLoader.findGroupForCards(groupNum, groups)).doOnNext(group -> cardGroupLoader.onCloudGroupResult(emitter, groupNum, group)).doOnError(error -> cardGroupLoader.loadLocalOnError(groupNum, emitter, error)).onErrorComplete().subscribe();
    }
}
