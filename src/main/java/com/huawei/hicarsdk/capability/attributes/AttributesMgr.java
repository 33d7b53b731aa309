/*
 * Queries the car's attributes and turns the reply Bundle into a CarAttributes result.
 * queryCarAttributes hands the inherited query an empty payload, an AttributesCallback wrapping
 * the caller's handler, and CAR_ATTRIBUTES. The callback's parse then maps the response's
 * errorCode and fields into an AttributesInfo, and the CarAttributes constructor copies from it.
 * getInstance lazily creates one shared instance.
 */
package com.huawei.hicarsdk.capability.attributes;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.bundle.BundleUtils;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.request.BundleResultCallback;
import com.huawei.hicarsdk.request.CapabilityService;
import com.huawei.hicarsdk.capability.base.Request;

public class AttributesMgr extends CapabilityService {
    public static AttributesMgr instance;

    public AttributesMgr() {
    }

    public static synchronized AttributesMgr getInstance() {
        if (instance == null) {
            instance = new AttributesMgr();
        }

        return instance;
    }

    /**
     * The payload is empty because Request.buildRequest adds the package name, version, timestamp
     * and tracking id itself. With a null context nothing is sent and the handler is not called
     * here; only an error is logged.
     */
    public void queryCarAttributes(Context context, ResultHandler<CarAttributes> callback) {
        if (context != null) {
            this.query(context, new Request() {
                @Override
                public Bundle createBundle() {
                    return new Bundle();
                }
            }, new AttributesMgr.AttributesCallback(callback), CapabilityEnum.CAR_ATTRIBUTES);
        } else {
            AbilityConnector.error("CarAttributesMgr ", "query car attributes params is null");
        }

    }

    private class AttributesCallback extends BundleResultCallback {
        public AttributesCallback(ResultHandler<CarAttributes> callback) {
            super(callback);
        }

        /**
         * There are three outcomes. A null response gives error 501 with an empty description. A
         * nonzero errorCode, including the -1 default handed to getInt, is passed on with
         * errorDes. Only 0 fills the attribute fields.
         */
        @Override
        public Object parse(Bundle response) {
            CarAttributes.AttributesInfo info;
            if (response == null) {
                info = new CarAttributes.AttributesInfo(501, "");
                return new CarAttributes(info);
            } else {
                int errorCode = BundleUtils.getInt(response, "errorCode", -1);
                if (errorCode != 0) {
                    info = new CarAttributes.AttributesInfo(errorCode, BundleUtils.getString(response, "errorDes", ""));
                    return new CarAttributes(info);
                } else {
                    info = new CarAttributes.AttributesInfo(0, "");
                    // getEnum never returns null: an unmatched value, such as the -1 default, maps
                    // to LEFT_RUDDER, the same as the AttributesInfo default.
                    int cockpitPostionValue = BundleUtils.getInt(response, "cockpitPosition", -1);
                    CarAttributes.CockpitPosition cockpitPosition = CarAttributes.CockpitPosition.getEnum(cockpitPostionValue);
                    if (cockpitPosition != null) {
                        info.cockpitPosition = cockpitPosition;
                    }

                    info.nickName = BundleUtils.getString(response, "nickName", "");
                    info.vendor = BundleUtils.getString(response, "vendor", "");
                    info.modelName = BundleUtils.getString(response, "model", "");
                    info.carModuleId = BundleUtils.getString(response, "carModuleId", "");
                    info.carSubModuleId = BundleUtils.getString(response, "carSubModuleId", "");
                    info.carId = BundleUtils.getString(response, "carId", "");
                    // carType defaults to 0, unlike the -1 used for errorCode and cockpitPosition.
                    info.carType = BundleUtils.getInt(response, "carType", 0);
                    return new CarAttributes(info);
                }
            }
        }
    }
}
