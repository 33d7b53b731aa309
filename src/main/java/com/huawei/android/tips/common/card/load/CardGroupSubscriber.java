package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Optional;

public final class CardGroupSubscriber implements ObservableOnSubscribe {
    public CardGroupSubscriber(CardGroupLoader cardGroupLoader, String str) {
        this.repository = cardGroupLoader;
        this.groupNum = str;
    }

    public final CardGroupLoader repository;
    public final String groupNum;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        CardGroupLoader cardGroupLoader = this.repository;
        String str = this.groupNum;
        // Both results and errors go through the loader together with this emitter; this method
        // never calls onNext or onComplete itself.
        cardGroupLoader.loadCardGroups().map(group -> cardGroupLoader.findGroupForCards(str, group)).doOnNext(group -> cardGroupLoader.onCloudGroupResult(emitter, str, (Optional) group)).doOnError(error -> cardGroupLoader.loadLocalOnError(str, emitter, error)).onErrorComplete().subscribe();
    }
}
