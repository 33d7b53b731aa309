/*
 * Tags a method parameter with the format used to convert it, readable at runtime and JSON when no
 * value is given.
 */
package com.huawei.android.tips.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestType {
    ConvertType value() default ConvertType.JSON;
}
