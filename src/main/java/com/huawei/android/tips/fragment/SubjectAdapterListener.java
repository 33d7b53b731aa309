package com.huawei.android.tips.fragment;

import android.support.annotation.NonNull;

import com.huawei.android.tips.SubjectWebActivity;
import com.huawei.android.tips.adapter.BaseRecyclerViewAdapter;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.subject.bean.SubjectBean;

/** Opens the subject page of a tapped subject item. */
final class SubjectAdapterListener implements BaseRecyclerViewAdapter.OnItemClickListener<SubjectBean> {
    final SubjectFragment fragment;

    SubjectAdapterListener(SubjectFragment subjectFragment) {
        this.fragment = subjectFragment;
    }

    @Override
    public final void onItemClick(@NonNull SubjectBean subjectBean, int pos) {
        // The subject page takes the funNum, the full page URL and the title; "na" marks a start
        // from inside the app.
        new JumpInfo.Builder().withFunNum(subjectBean.getFunNum())
                .withUrl(CommonConfig.getBaseUrl() + subjectBean.getUrl())
                .withTitle(subjectBean.getTitle())
                .withCaller("na")
                .withType("na")
                .launch(fragment.getActivity(), SubjectWebActivity.class);
    }
}
