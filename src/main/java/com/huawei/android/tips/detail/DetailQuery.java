/*
 * Collects the parameters for loading one detail by function number and turns them into a jump
 * bundle. The setters may run in any order before toJumpBundle; an unset type stays 0.
 */
package com.huawei.android.tips.detail;

import com.huawei.android.tips.common.router.JumpBundle;

/**
 * 按功能编号加载详情时的请求参数，转成跳转数据包交给 DetailViewModel
 */
public class DetailQuery {
    private String funNum;

    private int type;

    private String openType;

    private String pushType;

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * 跳转数据包：功能编号、类型，及非空的 openType、pushType
     *
     * @return 跳转数据包
     */
    public JumpBundle toJumpBundle() {
        JumpBundle.Builder builder = JumpBundle.newBuilder().funNum(funNum).type(type);
        // Null and empty both add no key, so the bundle then lacks it.
        if (openType != null && !openType.isEmpty()) {
            builder.put("openType", openType);
        }
        if (pushType != null && !pushType.isEmpty()) {
            builder.put("pushType", pushType);
        }
        return builder.build();
    }
}
