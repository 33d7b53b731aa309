/*
 * Reads the isPrivacyChange and isUserAgreementChange boolean extras from the launching intent
 * into the DraleRiaToastActivity passed to inject. Each field keeps its prior value when its extra
 * is missing.
 */
package com.huawei.android.tips.draleria.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DraleRiaToastActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    DraleRiaToastActivity substitute = (DraleRiaToastActivity)target;
    substitute.isPrivacyChange = substitute.getIntent().getBooleanExtra("isPrivacyChange", substitute.isPrivacyChange);
    substitute.isUserAgreementChange = substitute.getIntent().getBooleanExtra("isUserAgreementChange", substitute.isUserAgreementChange);
  }
}
