/*
 * Carries the parameters of a navigation jump between screens as a Parcelable. Callers fill a
 * Builder with chained with* calls, and launch() copies its fields into a new JumpInfo, puts it
 * into an Intent as the "jumpInfo" extra and starts the target Activity through WebUtils. The
 * receiving side rebuilds it via CREATOR, which reads fields in the same order writeToParcel
 * writes them. Getters for caller, type and from substitute "na" for empty values.
 */
package com.huawei.android.tips.router;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.android.tips.utils.WebUtils;

public class JumpInfo implements Parcelable {
    /**
     * Lets Intent extras rebuild the object; each instance is made through the Parcel constructor.
     */
    public static final Creator<JumpInfo> CREATOR = new Creator<JumpInfo>() {
        @Override
        public final JumpInfo createFromParcel(Parcel source) {
            return new JumpInfo(source);
        }

        @Override
        public final JumpInfo[] newArray(int size) {
            return new JumpInfo[size];
        }
    };
    private String caller;
    private String extraData;
    private String from;
    private String funNum;
    private String reason;
    private String subType;
    private String title;
    private String type;
    private String url;

    /**
     * Outside this class and its subclasses this is the way to obtain a filled instance, since the
     * no-argument constructor is private.
     */
    public static final class Builder {
        private String caller;
        private String extraData;
        private String from;
        private String funNum;
        private String reason;
        private String subType;
        private String title;
        private String type;
        private String url;

        public final Builder withCaller(String caller) {
            this.caller = caller;
            return this;
        }

        public final Builder withFrom(String from) {
            this.from = from;
            return this;
        }

        public final Builder withType(String type) {
            this.type = type;
            return this;
        }

        public final Builder withFunNum(String funNum) {
            this.funNum = funNum;
            return this;
        }

        public final Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public final Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder withSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public final Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }

        public final Builder withExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * The JumpInfo is built even when context or toClass is null, but it is then dropped
         * without starting anything, so a null argument is a silent no-op.
         */
        public final void launch(Context context, Class<? extends Activity> toClass) {
            JumpInfo info = new JumpInfo();
            info.setTitle(this.title);
            info.setUrl(this.url);
            info.setFrom(this.from);
            info.setType(this.type);
            info.setCaller(this.caller);
            info.setSubType(this.subType);
            info.setFunNum(this.funNum);
            info.setReason(this.reason);
            info.setExtraData(this.extraData);
            if (context != null && toClass != null) {
                Intent intent = new Intent(context, toClass);
                intent.putExtra("jumpInfo", info);
                WebUtils.startActivity(context, intent);
            }
        }
    }

    private JumpInfo() {
    }

    /**
     * Reads nine strings in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field. A null Parcel leaves all fields null.
     */
    protected JumpInfo(Parcel in) {
        if (in != null) {
            this.caller = in.readString();
            this.type = in.readString();
            this.from = in.readString();
            this.subType = in.readString();
            this.title = in.readString();
            this.funNum = in.readString();
            this.url = in.readString();
            this.reason = in.readString();
            this.extraData = in.readString();
        }
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final String getCaller() {
        // A null or empty caller is replaced with "na" and stored, so once this getter has run, a
        // later writeToParcel sends "na" instead of the empty value.
        if (TextUtils.isEmpty(this.caller)) {
            this.caller = "na";
        }
        return this.caller;
    }

    public final void setCaller(String caller) {
        this.caller = caller;
    }

    public final String getType() {
        // Same store-on-read "na" substitution as getCaller.
        if (TextUtils.isEmpty(this.type)) {
            this.type = "na";
        }
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getFrom() {
        // Same store-on-read "na" substitution as getCaller.
        if (TextUtils.isEmpty(this.from)) {
            this.from = "na";
        }
        return this.from;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final String getSubType() {
        return this.subType;
    }

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getFunNum() {
        return this.funNum;
    }

    public final void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        // All fields are strings, so no file descriptors need flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads back; a null destination writes
        // nothing.
        if (dest != null) {
            dest.writeString(this.caller);
            dest.writeString(this.type);
            dest.writeString(this.from);
            dest.writeString(this.subType);
            dest.writeString(this.title);
            dest.writeString(this.funNum);
            dest.writeString(this.url);
            dest.writeString(this.reason);
            dest.writeString(this.extraData);
        }
    }
}
