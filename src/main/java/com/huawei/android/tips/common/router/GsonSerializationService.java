/*
 * Serializes and deserializes objects for the ARouter library through Gson, so objects such as
 * JumpBundle can be passed as route extras. Its string-to-object methods return null on failure
 * instead of throwing, and init needs no setup.
 */
package com.huawei.android.tips.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import java.lang.reflect.Type;

/**
 * 基于 Gson 的 arouter 序列化服务，用于在路由间传递 JumpBundle 等对象
 */
@Route(path = "/common/SerializationService/gson")
public class GsonSerializationService implements SerializationService {
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        // An empty Optional, as for input that cannot be parsed, becomes null for the router.
        return JsonUtils.fromJson(input, clazz).orElse(null);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonUtils.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        if (StringUtils.isEmpty(input)) {
            return null;
        }
        if (input == null) {
            return null;
        }
        try {
            // A Type rather than a Class lets generic targets be parsed here.
            return JsonUtils.get().fromJson(input, clazz);
        } catch (JsonSyntaxException | IllegalStateException e) {
            // Malformed JSON or a mismatched structure is logged and turned into null rather than
            // propagated.
            Logger.e("json string convert to object failed.", e);
            return null;
        }
    }
}
