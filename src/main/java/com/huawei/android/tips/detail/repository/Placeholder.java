/*
 * Empty class with no members, state or behavior.
 */
package com.huawei.android.tips.detail.repository;

public class Placeholder {
}
