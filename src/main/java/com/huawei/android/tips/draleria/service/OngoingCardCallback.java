/*
 * HiCar connection listener for ongoing card generation. onStatus gets the new card id and stores
 * it under draleria_ongoing_card_id in the subject preferences. It then reloads cards through
 * DraleRiaService.loadCards and reports a DRALERIA_ONGOING_PUSH event. onDisconnect does nothing.
 */
package com.huawei.android.tips.draleria.service;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

import app.util.CommonUtils;

class OngoingCardCallback implements com.huawei.hicarsdk.callback2.ConnectionListener {
    final Context context;
    final DraleRiaService service;

    OngoingCardCallback(DraleRiaService service, Context context, String funNum) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onStatus(int cardId) {
        Logger.e("generateOngoingCard success");
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        // The id is saved before loadCards runs, so the reload comes after the new id has been
        // handed to the editor.
        editor.putInt("draleria_ongoing_card_id", cardId);
        editor.apply();
        DraleRiaService.loadCards(this.service, this.context, "SF-10169677_f2001");
        BdEventBuilder builder = BdEventFactory.create(BdEventType.DRALERIA_ONGOING_PUSH);
        // loadCards and the reported event use the same fixed id string.
        builder.setId("SF-10169677_f2001");
        builder.setSrcType("80");
        builder.report();
    }
}
