package com.huawei.android.tips.common.resource;

/**
 * The screen a resource opens in; the resource-type mapping names one per range of function
 * numbers. DetailActivity picks its fragment by the declaration position: a card (0), the manual's
 * home page (1), any other page (2 and later).
 */
public enum ResourceActivityTarget {
    CARD,
    MANUAL_HOME,
    DETAIL
}
