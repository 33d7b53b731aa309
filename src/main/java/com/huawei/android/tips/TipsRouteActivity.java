/*
 * Routes an incoming intent to another screen and then finishes itself without showing anything.
 * It reads the caller, feature id, type and push type from the extras, normalising the caller and
 * converting a feature id that FunNumType marks INVALID. A VIEW_FEATURE action opens
 * ManualActivity only for a supported feature id. Any other action forwards the values to
 * HomePageActivity with the ACTION_FEATURE_ID action.
 */
package com.huawei.android.tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.utils.DeepLinkUtils;
import com.huawei.android.tips.utils.FunNumType;
import com.huawei.android.tips.utils.IntentUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 路由中转Activity，按action分发到对应页面
 */
public class TipsRouteActivity extends Activity {

    private String caller;
    private String funNum;
    private int type = 0;
    private String pushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is wrapped in SafeIntent before super.onCreate, so every later getIntent call
        // in this method reads from the wrapper.
        setIntent(new SafeIntent(getIntent()));
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.caller = IntentUtils.getCaller(this, intent, "caller");
        this.caller = DeepLinkUtils.checkCaller(this.caller);
        this.funNum = IntentUtils.getStringExtra(intent, "featureId");
        if (FunNumType.getType(this.funNum) == FunNumType.INVALID) {
            this.funNum = DeepLinkUtils.convertFunNum(this.funNum);
        }
        // Defaults to 1001 when no type extra is present; the home intent carries the type only
        // when DeepLinkUtils.isValidType accepts it.
        this.type = intent.getIntExtra("type", 1001);
        this.pushType = StringUtils.substring(IntentUtils.getStringExtra(intent, "pushType"), 0, 1);
        if ("com.huawei.android.tips.ACTION_VIEW_FEATURE".equals(getIntent().getAction())) {
            // An unsupported feature id launches nothing, but the activity still finishes below.
            if (ManualActivity.isSupportedFunNum(this.funNum)) {
                new JumpInfo.Builder().withFunNum(this.funNum).withFrom("na").withCaller(this.caller).withType(String.valueOf(this.type)).launch(this, ManualActivity.class);
            }
        } else {
            Intent homeIntent = new Intent(this, HomePageActivity.class);
            homeIntent.putExtra("caller", this.caller);
            homeIntent.putExtra("featureId", this.funNum);
            if (DeepLinkUtils.isValidType(this.type)) {
                homeIntent.putExtra("type", this.type);
            }
            homeIntent.putExtra("pushType", this.pushType);
            homeIntent.setAction("com.huawei.android.tips.ACTION_FEATURE_ID");
            startActivity(homeIntent);
        }
        finish();
    }
}
