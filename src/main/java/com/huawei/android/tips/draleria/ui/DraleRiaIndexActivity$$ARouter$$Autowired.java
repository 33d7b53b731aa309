/*
 * Copies the isOpenVoiceHelp boolean extra from the launching intent into the
 * DraleRiaIndexActivity passed to inject.
 */
package com.huawei.android.tips.draleria.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DraleRiaIndexActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DraleRiaIndexActivity substitute = (DraleRiaIndexActivity)target;
    // The field's current value is the default, so a missing extra leaves the false initializer in
    // place.
    substitute.isOpenVoiceHelp = substitute.getIntent().getBooleanExtra("isOpenVoiceHelp", substitute.isOpenVoiceHelp);
  }
}
