package com.huawei.android.tips.me.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.me.bean.UserBean;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * The signed-in user as the Me tab shows it; an observer is told the new user and the one it saw
 * before (null on the first call).
 */
public class UserLiveData extends MutableLiveData<UserBean> {
    public void observe(LifecycleOwner owner, BiConsumer<UserBean, UserBean> onChanged) {
        AtomicReference<UserBean> last = new AtomicReference<>();
        observe(owner, user -> onChanged.accept(user, last.getAndSet(user)));
    }
}
