/*
 * Fills DraleRiaDetailActivity.jumpBundle for ARouter: the intent's "jumpBundle" string extra is
 * parsed into a RouteBuilder through the registered SerializationService. If no serialization
 * service is registered, it only logs an error and leaves the field unset.
 */
package com.huawei.android.tips.draleria.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.router.RouteBuilder;

public class DraleRiaDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DraleRiaDetailActivity substitute = (DraleRiaDetailActivity)target;
    if (null != serializationService) {
      // The full generic type is built through an anonymous TypeWrapper subclass so the parser
      // receives RouteBuilder's exact type.
      substitute.jumpBundle = (RouteBuilder)serializationService.parseObject(substitute.getIntent().getStringExtra("jumpBundle"), new TypeWrapper<RouteBuilder>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'jumpBundle' in class 'DraleRiaDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
