package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.prefs.PrefsEditor;

/**
 * The user's privacy decisions. The statement consent is the one AuthorizationUtils keeps, so the
 * route interceptor and the pages read the same answer; the other decisions live in the permanent
 * preferences.
 */
public final class PrivacyUtils {
    private static final String KEY_STORED = "privacy_status_stored";
    private static final String KEY_LEGAL_AGREED = "privacy_legal_agreed";
    private static final String KEY_NEED_UPGRADE = "privacy_need_upgrade";
    private static final String KEY_LEGAL_CHANGE_SHOWING = "privacy_legal_change_showing";

    private PrivacyUtils() {
    }

    /**
     * True once the user confirmed the privacy statement.
     */
    public static boolean isPrivacyAgreed() {
        return AuthorizationUtils.isConfirmStatement();
    }

    public static boolean isPrivacyConfirmed() {
        return isPrivacyAgreed();
    }

    public static boolean isAgreed() {
        return isPrivacyAgreed();
    }

    public static boolean isStatementAgreed() {
        return isPrivacyAgreed();
    }

    /**
     * Stores the user's answer to the privacy statement.
     */
    public static void setPrivacyConfirmed(boolean confirmed) {
        AuthorizationUtils.confirmStatement(confirmed);
        putBoolean(KEY_STORED, true);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        setPrivacyConfirmed(agreed);
    }

    /**
     * True when an answer, yes or no, is stored.
     */
    public static boolean isPrivacyStored() {
        return isPrivacyAgreed() || SpUtils.getQueryPermanent().getBoolean(KEY_STORED, false);
    }

    /**
     * Forgets the stored answer, so the next start asks again.
     */
    public static void clearPrivacyStatus() {
        AuthorizationUtils.confirmStatement(false);
        putBoolean(KEY_STORED, false);
    }

    /**
     * Never answered.
     */
    public static boolean isPrivacyNotSigned() {
        return !isPrivacyStored();
    }

    /**
     * An answer is stored, and it is no longer yes.
     */
    public static boolean isPrivacyRevoked() {
        return isPrivacyStored() && !isPrivacyAgreed();
    }

    public static boolean isRevoked() {
        return isPrivacyRevoked();
    }

    public static boolean isLegalAgreed() {
        return SpUtils.getQueryPermanent().getBoolean(KEY_LEGAL_AGREED, false);
    }

    public static void setLegalAgreed(boolean agreed) {
        putBoolean(KEY_LEGAL_AGREED, agreed);
    }

    public static void setPushAgreed(boolean agreed) {
        AuthorizationUtils.confirmPush(agreed);
    }

    public static void setNeedUpgrade(boolean needUpgrade) {
        putBoolean(KEY_NEED_UPGRADE, needUpgrade);
    }

    public static void setLegalChangeShowing(boolean showing) {
        putBoolean(KEY_LEGAL_CHANGE_SHOWING, showing);
    }

    private static void putBoolean(String key, boolean value) {
        PrefsEditor editor = SpUtils.getEditorPermanent();
        editor.put(key, value);
        editor.commit();
    }
}
