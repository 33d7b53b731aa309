/*
 * Turns a subjects response into domain tab models in response order, marking as shown the tab
 * whose position equals the response's show index; if that index is outside the list, no tab is
 * marked.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

/**
 * respBean转换为显示的model.
 */
public final class DomainModelMapper implements Function<SubjectsRespBean, List<SubjectDomainModel>> {
    public static final DomainModelMapper INSTANCE = new DomainModelMapper();

    private DomainModelMapper() {
    }

    /**
     * 远程加载的数据转换.
     *
     * @param respBean 远程加载的数据
     * @return 加载数据后，生成tabs数据
     */
    @Override
    public List<SubjectDomainModel> apply(SubjectsRespBean respBean) {
        List<SubjectsRespBean.OrderedDomainsBean> orderedDomains = respBean.getOrderedDomains();
        final int domainShowIndex = respBean.getDomainShowIndex();
        final int size = orderedDomains.size();
        final ArrayList<SubjectDomainModel> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SubjectsRespBean.OrderedDomainsBean orderedDomain = orderedDomains.get(i);
            // Null entries are skipped but still count toward the index, so the show index refers
            // to raw positions: with entries [A, null, C] and index 2, C is marked.
            if (orderedDomain != null) {
                items.add(new SubjectDomainModel(orderedDomain.getDomainName(), orderedDomain.getDomainCode(),
                    i == domainShowIndex));
            }
        }
        return items;
    }
}
