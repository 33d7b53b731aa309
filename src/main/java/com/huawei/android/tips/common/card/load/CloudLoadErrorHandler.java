package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed cloud load of card groups: a 444 (nothing changed) is only logged; any other failure
 * deletes the stored groups and cards of another region or version.
 */
public final class CloudLoadErrorHandler implements Consumer<Throwable> {
    private final CardGroupLoader cardGroupLoader;

    public CloudLoadErrorHandler(CardGroupLoader cardGroupLoader) {
        this.cardGroupLoader = cardGroupLoader;
    }

    @Override
    public void accept(Throwable throwable) {
        if (OkHttpUtils.isResourceNotUpdate(throwable)) {
            Logger.info("load card group from cloud not update.");
            return;
        }
        Logger.error("load card group from cloud fail.");
        DaoFactory.getInstance().getGroupCardDao().delOtaData();
    }
}
