/*
 * Empty class; the private constructor keeps it from ever being instantiated.
 */
package com.huawei.tips.refresh;

public final class R$style {
    private R$style() {
    }
}
