/*
 * Static entry point for analytics: ha and bd wrap a non-null event type in a new HaEvent or
 * BdEvent builder. init passes only when the country code is valid and the user has confirmed the
 * statement. It then clears the cached HA id and asynchronously asks GRS for the analytics URL.
 * The URL callback hands the URL to TipsHaApi and calls initTagId. That method fills the shared
 * static haTagId from preferences, or creates, stores and announces a new one, and getTagId reads
 * it.
 */
package com.huawei.android.tips.common.component.stats;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.prefs.PrefsManager;
import com.huawei.android.tips.base.stats.TipsHaApi;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.bd.BdEvent;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEvent;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.utils.AppPropertyUtils;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.utils.ShaUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * descriptor：trigger and execute the analytics event
 *
 */
public class Reporter {
    /**
     * ha的 version
     */
    public static final String HA_VERSION = "1.0";

    /**
     * clearHaId appends the package name to this prefix, so package "a.b" gives the file
     * "hianalytics_global_v2_a.b".
     */
    private static final String HA_PRE_SP_NAME = "hianalytics_global_v2_";

    private static final String HA_ID = "uuid";

    /**
     * Key of the persisted tag id in the permanent preferences, read by getTagIdFromSp and written
     * by setTagIdToSp.
     */
    private static final String SP_NAME_HA_TAG_ID = "tips_sp_ha_tag_id";

    private static final int TAG_ID_SHA512_LENGTH = 32;

    /**
     * tag Id
     */
    private static String haTagId = StringUtils.empty();

    /**
     * Callback for the asynchronous GRS lookup. An empty URL stops setup there and leaves haTagId
     * unchanged; otherwise the URL is set and the tag id is loaded or created.
     */
    private static final Consumer<String> URL_CONSUMER = url -> {
        if (StringUtils.isEmpty(url)) {
            Logger.warn("fail init,invalidate url");
            return;
        }
        TipsHaApi.setUrl(AppGlobal.getContext(), url);
        initTagId();
    };

    private Reporter() {
    }

    /**
     * generate a BdEvent
     *
     * @param bdEventType event type
     * @return BdEvent
     */
    @SuppressWarnings("checkstyle:HiddenField")
    public static BdEvent bd(@NonNull BdEventType bdEventType) {
        // requireNonNull throws NullPointerException at once for a null type, because @NonNull
        // alone is not enforced at runtime.
        return new BdEvent(Objects.requireNonNull(bdEventType));
    }

    private static void clearHaId() {
        Logger.info("remove ha cache id");
        String spName = HA_PRE_SP_NAME + AppGlobal.getContext().getPackageName();

        // Only the HA_ID entry is removed, and other keys in that file stay.
        PrefsManager.getInstance(AppGlobal.getContext())
                .getEditor(spName)
                .remove(HA_ID);
    }

    /**
     * to get haTagId
     *
     * @return the tagId
     */
    @NonNull
    public static String getTagId() {
        // String.valueOf turns a null field into the text "null", so this never returns null.
        return String.valueOf(haTagId);
    }

    /**
     * to get haTagId from sharedPreferences
     *
     * @return the tagId from sharedPreferences
     */
    @NonNull
    public static String getTagIdFromSp() {
        return String.valueOf(SpUtils.getQueryPermanent().getString(SP_NAME_HA_TAG_ID));
    }

    /**
     * generate a HaEvent
     *
     * @param haEventType event type
     * @return HaEvent
     */
    @SuppressWarnings("checkstyle:HiddenField")
    public static HaEvent ha(@NonNull HaEventType haEventType) {
        return new HaEvent(Objects.requireNonNull(haEventType));
    }

    /**
     * initialize HA indentification ：tag id, grs url by GRS.
     * invoke this interface after user confirm user statement, because the network request will be initiated.
     */
    public static void init() {
        // Both guards return before any network request is made.
        if (!TipsGrsManager.isValidateCountryCode()) {
            Logger.warn("fail init,invalidate country code");
            return;
        }
        if (!AuthorizationUtils.isConfirmStatement()) {
            Logger.warn("fail init,no user confirm");
            return;
        }

        // This runs before the URL request, so the id is cleared even if the URL later comes back
        // empty.
        clearHaId();

        TipsGrsManager.ayncGetUrl(AppPropertyUtils.GRS_SERVICE_HIANALYTICS, AppPropertyUtils.GRS_KEY_HIANALYTICS_URL,
                URL_CONSUMER);
    }

    /**
     * init tag id
     */
    public static void initTagId() {
        // A stored tag id is reused as is, and no NEW_USER event is sent for it.
        haTagId = getTagIdFromSp();
        if (!TextUtils.isEmpty(haTagId)) {
            return;
        }
        // The UUID's 32 hex digits, with the four dashes removed, are hashed with SHA-512.
        haTagId = ShaUtils.sha512(UUID.randomUUID().toString().replace("-", ""));
        // An empty or too-short hash is left in haTagId unsaved, so the next initTagId finds
        // nothing stored and tries again.
        if (TextUtils.isEmpty(haTagId) || haTagId.length() < TAG_ID_SHA512_LENGTH) {
            return;
        }

        // For example, a 128-character digest is cut to its first 32 characters.
        haTagId = haTagId.substring(0, TAG_ID_SHA512_LENGTH);
        // NEW_USER is queued only after a successful commit. On failure the id exists only in
        // memory, and a later call will generate a different one.
        if (setTagIdToSp(haTagId)) {
            ha(HaEventType.NEW_USER)
                    .putType("1")
                    .cache();
            Logger.info("tagId is create success");
        } else {
            Logger.warn("tagId is create failed");
        }
    }

    /**
     * to reset the value  of ha event no for generating the ha event no
     */
    public static void resetHaNo() {
        // Only HaEvent's number is reset here; BdEvent resets its own no when it reports an ENTER
        // event.
        HaEvent.resetNo();
    }

    private static boolean setTagIdToSp(String tagId) {
        PrefsEditor editor = SpUtils.getEditorPermanent();
        editor.put(SP_NAME_HA_TAG_ID, tagId);
        // initTagId uses this commit result to decide whether to queue NEW_USER.
        return editor.commit();
    }

    /**
     * report the tips-Ha-library's cache data
     */
    public static void triggerReport() {
        TipsHaApi.triggerReport();
    }
}
