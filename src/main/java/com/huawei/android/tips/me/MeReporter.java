/*
 * Wraps the click value in a MeClickTask and runs it through ThreadUtils.execute rather than in
 * the caller's code.
 */
package com.huawei.android.tips.me;

import com.huawei.android.tips.base.utils.ThreadUtils;

/**
 * me click bi report.
 *
 */
public class MeReporter {

    public static void report(String clickValue) {
        ThreadUtils.execute(new MeClickTask(clickValue));
    }
}
