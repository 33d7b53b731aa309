package com.huawei.android.tips.comment.model;

import com.huawei.android.tips.base.json.JsonUtils;

import java.util.Optional;

/**
 * A page's like state: 1 liked, 0 not.
 */
public class Praise extends BaseComment {
    private Integer status;

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Also needs a status.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && this.status != null;
    }

    /**
     * Empty when parsing fails.
     */
    public static Optional<Praise> fromJson(String raw) {
        return JsonUtils.fromJson(raw, Praise.class);
    }
}
