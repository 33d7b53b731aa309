/*
 * Implements IMethodToManual with fixed answers for most hooks and two real checks. URL domain
 * checks use Utils.isUrlDomianValid under the oversea setting and Utils.validUrl otherwise.
 * Content presence is false under the oversea setting; otherwise a component id is mapped to a
 * boolean key in the sys_setting preferences.
 */
package com.huawei.android.tips;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.CommonModule;
import com.huawei.android.tips.serive.IMethodToManual;
import com.huawei.android.tips.utils.Utils;

public class ManualIniter implements IMethodToManual{

    /**
     * Preference file and key names read by isHasContent; a key never written reads as false.
     */
    String SYS_SETTING="sys_setting";
    String HAS_USERGUIDE_KEY = "has_userguide_key";
    String HAS_USAGESKILL_KEY="has_usageskill_key";
    String HAS_FAQ_KEY="has_faq_key";
    String HAS_STORIES_KEY="has_stories_key";

    @Override
    public boolean isUrlDomainValid(String url) {
        if (CommonModule.INST.getOutData().isOversea()) {
            return Utils.isUrlDomianValid(url);
        }
        return Utils.validUrl(url);
    }

    @Override
    public void onResume(Context c) {

    }

    @Override
    public void sendReply(String key, int sceneId, Activity act) {

    }

    @Override
    public void onPause(Context c) {

    }

    /**
     * Reports every version as already run.
     */
    @Override
    public boolean getHasRun(String ver) {
        return true;
    }

    @Override
    public boolean hasContent(int id) {
        if (CommonModule.INST.getOutData().isOversea()) {
            return false;
        }
        return isHasContent(id);
    }

    /**
     * Ids 7, 8, 6 and 10 map in that order to the user guide, usage skill, faq and stories keys.
     * Any other id returns false without reading preferences. Example: id 6 reads has_faq_key from
     * sys_setting, defaulting to false.
     */
    public boolean isHasContent(int componentId) {
        Context context = AppContext.getInstance().getApplication();
        SharedPreferences versionInfoSP = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
        String hasContent = getKeyValue(componentId);
        if (hasContent == null) return false;

        if (versionInfoSP != null) {
            return versionInfoSP.getBoolean(hasContent, false);
        }

        return false;
    }

    private String getKeyValue(int id) {
        String hasContent = null;
        switch (id) {
            case 7:
                hasContent = HAS_USERGUIDE_KEY;
                break;
            case 8:
                hasContent = HAS_USAGESKILL_KEY;
                break;
            case 6:
                hasContent = HAS_FAQ_KEY;
                break;
            case 10:
                hasContent = HAS_STORIES_KEY;
                break;
            default:
                break;
        }
        return hasContent;
    }

    @Override
    public int getEmui2xGuideIcon() {
        return 0;
    }

    @Override
    public String getEmui2xGuideTitle(Context c) {
        return null;
    }

    @Override
    public int getEmui2xSkillIcon() {
        return 0;
    }

    @Override
    public String getEmui2xSkillTitle(Context c) {
        return null;
    }

    @Override
    public int getEmui2xProblemIcon() {
        return 0;
    }

    @Override
    public String getEmui2xProblemTitle(Context c) {
        return null;
    }

    @Override
    public int getEmui2xStoryIcon() {
        return 0;
    }

    @Override
    public String getEmui2xStoryTitle(Context c) {
        return null;
    }

    @Override
    public boolean isInitingContent() {
        // Content initialisation is reported as in progress unless the oversea setting is on.
        return !CommonModule.INST.getOutData().isOversea();
    }
}
