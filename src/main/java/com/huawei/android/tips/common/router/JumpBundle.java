package com.huawei.android.tips.common.router;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Map;
import java.util.Optional;

/**
 * 外侧跳转 参数类
 */
public final class JumpBundle {
    private String caller;
    /**
     * Starts at IntentConst.Extras.DefaultValues.TYPE (1001), the same fallback RouteUtils.getType
     * uses.
     */
    private int type = IntentConst.Extras.DefaultValues.TYPE;
    private String from;
    private String funNum;
    private boolean isOutJump;
    private boolean isBackHome;
    /**
     * Filled only by Builder.build from Builder.put values; the getters read values back from
     * their string form.
     */
    private Map<String, Object> params = CollectionUtils.newMap();
    private String url;

    /**
     * Instances come only from Builder.build, and the fields have no setters.
     */
    private JumpBundle() {
    }

    /**
     * 构造 JumpBundle
     *
     * @return JumpBundle
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 取布尔类型参数值
     *
     * @param key 取值KEY
     * @return 布尔类型值
     */
    public boolean getBool(String key) {
        // A missing key gives false.
        Object value = params.get(key);
        if (value == null) {
            return false;
        }
        // Only the text "true", in any letter case, gives true, so a stored 1 or "yes" reads as
        // false.
        return Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * 取调用者参数
     *
     * @return 调用者
     */
    public String getCaller() {
        return caller;
    }

    /**
     * 取来自参数
     *
     * @return 来自
     */
    public String getFrom() {
        return from;
    }

    /**
     * 取功能编号参数
     *
     * @return 功能编号
     */
    public String getFunNum() {
        return funNum;
    }

    /**
     * 取整数型参数值
     *
     * @param key 取值KEY
     * @return 整数型值
     */
    public int getInt(String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0.
        Object value = params.get(key);
        if (value == null) {
            return 0;
        }
        return NumberUtils.toInt(value);
    }

    /**
     * 取指定类型的对象参数值
     *
     * @param key   取值KEY
     * @param clazz 返回类型
     * @param <T>   范型类
     * @return 对象
     */
    public <T> Optional<T> getObject(String key, Class<T> clazz) {
        // Missing key or null class gives empty.
        Object value = params.get(key);
        if (clazz == null || value == null || value.getClass().isPrimitive()) {
            return Optional.empty();
        }
        // Builder.put keeps non-string objects as JSON text, so they are parsed back here.
        return JsonUtils.fromJson(String.valueOf(value), clazz);
    }

    /**
     * 取字符型参数值
     *
     * @param key 取值KEY
     * @return 字符类型值
     */
    public String getString(String key) {
        // Never returns null: a missing key gives an empty string, and a stored object comes back
        // as its JSON text.
        return Optional.ofNullable(params.get(key)).map(String::valueOf).orElse(StringUtils.empty());
    }

    /**
     * 取类型参数
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 取跳转URL
     *
     * @return URL地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 是否后退回应用
     *
     * @return true/false 是/否
     */
    public boolean isBackHome() {
        return isBackHome;
    }

    /**
     * 是否外跳
     *
     * @return true/false 是/否
     */
    public boolean isOutJump() {
        return isOutJump;
    }

    @Override
    public String toString() {
        // params and the two boolean flags are left out of this text.
        return "JumpBundle{" + "caller='" + caller + '\'' + ", type=" + type + ", from='" + from + '\''
                + ", funNum='" + funNum + '\'' + ", url='" + url + '\'' + '}';
    }

    /**
     * JumpBundle的构造器
     */
    public static class Builder {
        private String callerTemp;
        private int typeTemp = IntentConst.Extras.DefaultValues.TYPE;
        private String fromTemp;
        private String funNumTemp;
        private boolean isOutJumpTemp;
        private boolean isBackHomeTemp;
        private Map<String, Object> paramsTemp = CollectionUtils.newMap();
        private String urlTemp;

        private Builder() {
        }

        /**
         * 构造JumpBundle实例
         *
         * @return JumpBundle
         */
        public JumpBundle build() {
            // putAll copies the entries into the bundle's own map, so later put calls on the same
            // Builder do not change bundles already built.
            JumpBundle bundle = new JumpBundle();
            bundle.caller = callerTemp;
            bundle.type = typeTemp;
            bundle.from = fromTemp;
            bundle.funNum = funNumTemp;
            bundle.url = urlTemp;
            bundle.isOutJump = isOutJumpTemp;
            bundle.isBackHome = isBackHomeTemp;
            bundle.params.putAll(paramsTemp);
            return bundle;
        }

        /**
         * JumpBundle的调用者
         *
         * @param callerTemp 调用者
         * @return Builder
         */
        public Builder caller(String callerTemp) {
            this.callerTemp = callerTemp;
            return this;
        }

        /**
         * 来自参数
         *
         * @param fromTemp 值
         * @return Builder
         */
        public Builder from(String fromTemp) {
            this.fromTemp = fromTemp;
            return this;
        }

        /**
         * 功能编号
         *
         * @param funNumTemp 值
         * @return Builder
         */
        public Builder funNum(String funNumTemp) {
            this.funNumTemp = funNumTemp;
            return this;
        }

        /**
         * 是否后退回应用
         *
         * @param isBackHomeTemp 值 true/false 是/否
         * @return Builder
         */
        public Builder isBackHome(boolean isBackHomeTemp) {
            this.isBackHomeTemp = isBackHomeTemp;
            return this;
        }

        /**
         * 是否外跳
         *
         * @param isOutJumpTemp 值 true/false 是/否
         * @return Builder
         */
        public Builder isOutJump(boolean isOutJumpTemp) {
            this.isOutJumpTemp = isOutJumpTemp;
            return this;
        }

        /**
         * 自定义参数，非字符串对象以 JSON 形式保存
         *
         * @param key   更新的 key
         * @param value 更新的值
         * @return Builder
         */
        public Builder put(String key, Object value) {
            // A null key or value is ignored without error, and any earlier value for that key
            // stays in place.
            if (key == null || value == null) {
                return this;
            }
            if (value.getClass().isPrimitive() || value instanceof String) {
                paramsTemp.put(key, value);
            } else {
                // Other objects are stored as Gson JSON text, e.g. a map {a=1} becomes the string
                // {"a":1}; getObject parses it back.
                paramsTemp.put(key, JsonUtils.get().toJson(value));
            }
            return this;
        }

        /**
         * 类型参数
         *
         * @param typeTemp 值
         * @return Builder
         */
        public Builder type(int typeTemp) {
            this.typeTemp = typeTemp;
            return this;
        }

        /**
         * 跳转接口的入参URL地址
         *
         * @param urlTemp 地址
         * @return Builder
         */
        public Builder url(String urlTemp) {
            this.urlTemp = urlTemp;
            return this;
        }
    }
}
