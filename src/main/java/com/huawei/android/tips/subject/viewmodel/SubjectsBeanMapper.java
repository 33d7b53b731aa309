/*
 * Converts a remote subjects page into item models in server order and, as a side effect, tells
 * the list view model when no further pages are expected.
 */
package com.huawei.android.tips.subject.viewmodel;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

/**
 * 网络返回服务号列表转换　entities类型转换
 *
 */
public final class SubjectsBeanMapper implements Function<SubjectsRespBean, List<SubjectItemModel>> {
    public final SubjectListViewModel viewModel;

    public SubjectsBeanMapper(SubjectListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<SubjectItemModel> apply(SubjectsRespBean respBean) {
        List<SubjectsRespBean.SubjectsBean> subjectBeans = respBean.getSubjects();

        List<SubjectItemModel> items = CommonUtils.newArrayList();
        // 如果远程数据没有任何数据，说明所有数据都已经加载完成
        if (subjectBeans == null) {
            // postValue is used because mapping runs on a background thread. The empty list
            // returned still passes through updateLoadState, which leaves start unchanged and sets
            // isHasLoadMore to false.
            viewModel.getSubjectItemsAllLoadCompleteLiveData().postValue(true);
            return items;
        }
        // 如果服务器回传的一页元素不足一页，假设数据已经全部加载完成
        if (subjectBeans.size() < SubjectListViewModel.PAGE_SIZE) {
            // With a page size of 10, a page of 6 posts the flag and still maps all 6 items; a
            // page of exactly 10 posts nothing, so one more request is needed to find the end.
            viewModel.getSubjectItemsAllLoadCompleteLiveData().postValue(true);
        }
        for (SubjectsRespBean.SubjectsBean subjectBean : subjectBeans) {
            SubjectItemModel itemModel = new SubjectItemModel(subjectBean);
            items.add(itemModel);
        }
        return items;
    }
}
