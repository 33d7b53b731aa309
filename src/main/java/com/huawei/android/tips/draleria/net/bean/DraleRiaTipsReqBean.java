package com.huawei.android.tips.draleria.net.bean;

import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

/**
 * 请求实体
 *
 */
public class DraleRiaTipsReqBean {
    /**
     * start and size default to 0 and 200 until a setter changes them; motoType is read once from
     * DraleRiaThemeUtils, when the bean is built.
     */
    private int start = 0;
    private int size = 200;

    /**
     * 获取当前车型
     */
    private String motoType = DraleRiaThemeUtils.getDraleriaType();

    public String getMotoType() {
        return motoType;
    }

    public int getSize() {
        return size;
    }

    public int getStart() {
        return start;
    }

    public void setMotoType(String motoType) {
        this.motoType = motoType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
