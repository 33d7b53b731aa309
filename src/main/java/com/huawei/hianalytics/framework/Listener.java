/*
 * Empty interface with no methods; ListenerRegistry stores instances of it.
 */
package com.huawei.hianalytics.framework;

public interface Listener {

}
