package com.huawei.android.tips.search;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.ManualActivity;
import com.huawei.android.tips.SubjectWebActivity;
import com.huawei.android.tips.TipsDisplayActivity;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.utils.WebUtils;

/**
 * Opens what a search result or hot topic points to: a card, a user guide page or a subject.
 * The "from" value tells the opened page where the user came from (e.g. "10" a search result,
 * "11" a hot topic).
 */
public final class SearchJumper {
    private SearchJumper() {
    }

    /**
     * Opens the card page of a fun number.
     */
    public static void jumpToCard(Context context, String funNum, String caller, String type, String from) {
        new JumpInfo.Builder().withFunNum(funNum).withCaller(caller).withType(type).withFrom(from)
                .launch(context, TipsDisplayActivity.class);
    }

    /**
     * Opens a user guide page in the manual.
     */
    public static void jumpToManual(Context context, ManualItem item, String from) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, ManualActivity.class);
        intent.putExtra("manual", item);
        intent.putExtra("from", from);
        WebUtils.startActivity(context, intent);
    }

    /**
     * Opens the subject page described by the builder.
     */
    public static void jumpToSubject(Context context, JumpInfo.Builder builder) {
        if (builder != null) {
            builder.launch(context, SubjectWebActivity.class);
        }
    }
}
