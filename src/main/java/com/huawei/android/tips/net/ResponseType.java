/*
 * The annotation is kept at runtime, so the format tagged on a service method can be read by
 * reflection.
 */
package com.huawei.android.tips.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解只应用在方法上，标定转换后返回ConvertType类型的数据
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseType {
    /**
     * When no value is given the format is JSON, the same default as RequestType.
     */
    ConvertType value() default ConvertType.JSON;
}
