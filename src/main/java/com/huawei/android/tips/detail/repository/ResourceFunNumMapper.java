/*
 * Shared RxJava mapping function that turns a batch resource response into the function numbers of
 * its resources, in response order. ReferenceRepository.fetchResourcesByFunNum maps every response
 * through it.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.common.data.bean.ResourceRespBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 将资源批量响应转为功能编号集合
 *
 */
public final class ResourceFunNumMapper implements Function<ResourceRespBatchBean, List<String>> {
    public static final ResourceFunNumMapper INSTANCE = new ResourceFunNumMapper();

    private ResourceFunNumMapper() {
    }

    @Override
    public List<String> apply(ResourceRespBatchBean resourceRespBatchBean) {
        List<ResourceRespBean> resourceRespBeans = resourceRespBatchBean.getResourceList();
        // A null or empty resource list gives a new empty list rather than null. Otherwise each
        // resource adds its getFunNum value, repeats included, so three resources yield a
        // three-element list.
        return CommonUtils.isCollectionEmpty(resourceRespBeans)
            ? CommonUtils.newArrayList()
            : resourceRespBeans.stream().map(ResourceRespBean::getFunNum).collect(Collectors.toList());
    }
}
