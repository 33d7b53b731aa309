/*
 * Runs when the subject domain load ends, successfully or with an error. It records the previous
 * tab state, stores the new one and posts a finish-load bus message.
 */
package com.huawei.android.tips.index.subjects;

import app.util.CommonUtils;

import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.constants.BusConst;

import io.reactivex.rxjava3.functions.Action;

/**
 * Lambda 表达式实现 - 更新专题标签状态
 * @see SubjectsViewModel#loadSubjectDomains()
 */
public final class SubjectTabUpdateAction implements Action {
    public final SubjectsViewModel viewModel;

    public SubjectTabUpdateAction(SubjectsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        // The state is 1 only when the stored show-tab flag and the enabled check are both true,
        // else 0. The flag counts as false if it was never written.
        int tabState = CommonUtils.getRedDotPreferences().getBoolean("is_subject_show_tab", false)
                && CommonUtils.isSubjectTabEnabled() ? 1 : 0;
        CommonUtils.setLastSubjectTabState(CommonUtils.getSubjectTabState());
        CommonUtils.setSubjectTabState(tabState);
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_FINISH_LOAD_SUBJECT, null));
    }
}
