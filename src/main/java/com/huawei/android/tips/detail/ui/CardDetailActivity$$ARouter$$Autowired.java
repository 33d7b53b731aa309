/*
 * Fills the jumpBundle field of a CardDetailActivity from its launching intent. When a
 * SerializationService is returned, the "jumpBundle" string extra is parsed into a JumpBundle;
 * when none is returned, an error is logged and the field keeps its current value.
 */
package com.huawei.android.tips.detail.ui;

import android.util.Log;

import com.alibaba.android.arouter.b.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.huawei.android.tips.common.router.JumpBundle;

public class CardDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up again on each inject call. CardDetailActivity calls inject from
        // both onCreate and onNewIntent, so each call re-reads the intent that is current at that
        // moment.
        serializationService = a_2.getInstance().m(SerializationService.class);
        CardDetailActivity substitute = (CardDetailActivity) target;
        if (null != serializationService) {
            substitute.jumpBundle = serializationService.<JumpBundle>parseObject(substitute.getIntent().getStringExtra("jumpBundle"), new JumpBundleTypeWrapper(this).getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'jumpBundle' in class 'CardDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }

    }
}
