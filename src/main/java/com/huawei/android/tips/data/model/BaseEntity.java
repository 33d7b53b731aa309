package com.huawei.android.tips.data.model;

/**
 * BaseEntity
 *
 */
public class BaseEntity<T> {
}
