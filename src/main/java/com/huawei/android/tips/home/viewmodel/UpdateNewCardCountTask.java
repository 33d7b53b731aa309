/*
 * Runs when card group loading terminates. It recounts the stored groups that have new cards,
 * saves that count together with the current time, and then posts WHAT_FINISH_LOAD_GROUP on the
 * bus.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import app.util.CommonUtils;
import io.reactivex.rxjava3.functions.Action;

/**
 * 统计有新卡片的分组数量并发送消息
 */
public final class UpdateNewCardCountTask implements Action {
    public final HomeViewModel viewModel;

    public UpdateNewCardCountTask(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // Counts from the DAO rather than from the posted LiveData; for example, stored new-card
        // counts of 2, 0 and 5 give 2. The long count is narrowed to int.
        int count = (int) DaoFactory.getInstance().getGroupCardDao().getGroups()
            .stream()
            .filter(NewCardGroupPredicate.INSTANCE)
            .count();
        // The time and count are both stored before WHAT_FINISH_LOAD_GROUP is posted, so listeners
        // read the new values.
        CommonUtils.setNewCardUpdateTime(CommonUtils.getCurrentTime());
        CommonUtils.setNewCardNum(count);
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_FINISH_LOAD_GROUP, null));
    }
}
