package com.huawei.android.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's start-up hook, found by its "/module/provider/init" path; ARouter calls init once.
 */
public interface InitRouterService extends IProvider {
}
