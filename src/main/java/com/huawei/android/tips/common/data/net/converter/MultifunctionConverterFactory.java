/*
 * Lets one Retrofit instance read and write both XML and JSON bodies by picking a delegate factory
 * for each request parameter and each method. A RequestType annotation on a body parameter, or a
 * ResponseType annotation among the method annotations, whose value is XML selects the SimpleXML
 * factory. Any other value, or no annotation at all, falls back to Gson built from
 * JsonUtils.get(), and the chosen delegate then produces the actual converter.
 */
package com.huawei.android.tips.common.data.net.converter;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.RequestType;
import com.huawei.android.tips.net.ResponseType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 转换工厂类
 *
 */
public class MultifunctionConverterFactory extends Converter.Factory {
    private final Converter.Factory xmlFactory;
    private final Converter.Factory jsonFactory;

    public MultifunctionConverterFactory() {
        xmlFactory = SimpleXmlConverterFactory.create();
        jsonFactory = GsonConverterFactory.create(JsonUtils.get());
    }

    /**
     * 创建MultifunctionConverterFactory对象
     *
     * @return MultifunctionConverterFactory
     */
    public static MultifunctionConverterFactory create() {
        return new MultifunctionConverterFactory();
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                        Annotation[] parameterAnnotations,
                                        Annotation[] methodAnnotations,
                                        Retrofit retrofit) {
        Converter.Factory factory = jsonFactory;
        // The loop does not break, so the last RequestType in the array decides; a value other
        // than XML switches back to jsonFactory even after XML was chosen.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof RequestType) {
                ConvertType convertType = ((RequestType) annotation).value();
                switch (convertType) {
                    case XML:
                        factory = xmlFactory;
                        break;
                    default:
                        factory = jsonFactory;
                }
            }
        }
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Works like requestBodyConverter but reads ResponseType from the method's annotations; a
        // method marked with ResponseType XML gets the SimpleXML converter for its return type.
        Converter.Factory factory = jsonFactory;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResponseType) {
                ConvertType convertType = ((ResponseType) annotation).value();
                switch (convertType) {
                    case XML:
                        factory = xmlFactory;
                        break;
                    default:
                        factory = jsonFactory;
                }
            }
        }
        return factory.responseBodyConverter(type, annotations, retrofit);
    }
}
