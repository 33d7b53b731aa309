package com.huawei.appgallery.serviceverifykit.api;

/**
 * Declares an empty public class with no fields or methods.
 */
public class ServiceVerifyApi {
}
