/*
 * Fetches pages of subjects for a server region and caches a fetched response. Both methods return
 * Observables, and caching runs only when its Observable is subscribed.
 */
package com.huawei.android.tips.common.card.load;

import android.text.TextUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;

public class SubjectsFetcher {
    /**
     * getRemoteSubjects
     *
     * @param pageIndex page index
     * @param pageSize page size
     * @param serverRegion server region
     * @return Observable<SubjectsRespBean>
     */
    public Observable<SubjectsRespBean> fetchSubjects(int pageIndex, int pageSize, String serverRegion) {
        // On a restricted device or an unsupported locale no request is made, and the empty
        // Observable completes with no items and no error.
        if (DeviceUtils.isRestricted() || !LocaleUtils.isSupported()) {
            // The double cast is needed because the shared empty instance is not typed to
            // SubjectsRespBean.
            return (Observable<SubjectsRespBean>) (Observable) ObservableEmpty.INSTANCE;
        }
        // A failure while creating the service is logged and returned as an error Observable, not
        // thrown.
        try {
            return RetrofitClient.getInstance().create(ApiService.class).getSubjects(pageIndex,
                pageSize, serverRegion);
        } catch (IllegalArgumentException exception) {
            Logger.error("getSubjects error");
            return new ObservableError<>(Functions.justSupplier(
                new IllegalArgumentException("getSubjects error")));
        }
    }

    /**
     * cacheSubjects
     *
     * @param subjectRespBean subject resp bean
     * @param serverRegion server region
     * @return Observable<Boolean>
     */
    public Observable<Boolean> cacheSubjects(SubjectsRespBean subjectRespBean, String serverRegion) {
        // A null response or an empty region gives an empty Observable, so nothing is saved and no
        // Boolean is emitted.
        if (subjectRespBean == null || TextUtils.isEmpty(serverRegion)) {
            return (Observable<Boolean>) (Observable) ObservableEmpty.INSTANCE;
        }
        // SaveSubjectsOnSubscribe runs on each subscription, so subscribing twice saves twice.
        return new ObservableCreate<>(
            new SaveSubjectsOnSubscribe(subjectRespBean, serverRegion));
    }
}
