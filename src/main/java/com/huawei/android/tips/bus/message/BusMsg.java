/*
 * Message value for the bus: an integer code plus either a string or a boolean payload, with
 * toString giving a readable dump of all fields.
 */
package com.huawei.android.tips.bus.message;

public class BusMsg {
    private String str;
    private int what;

    public int getWhat() {
        return this.what;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BusMsg{what=");
        sb.append(this.what);
        sb.append(", obj=");
        // The object passed to the constructor is not kept.
        sb.append((Object) null);
        sb.append(", str='");
        sb.append(this.str).append('\'').append(", isBool=");
        sb.append(this.isBool);
        sb.append('}');
        return sb.toString();
    }

    private boolean isBool;

    /**
     * String payload; the boolean is false.
     */
    public BusMsg(int what, String str) {
        this.what = what;
        this.str = str;
        this.isBool = false;
    }

    public boolean isBool() {
        return this.isBool;
    }

    public String getStr() {
        return this.str;
    }

    /**
     * Boolean payload; the string is null.
     */
    public BusMsg(int what, boolean isBool) {
        this.what = what;
        this.str = null;
        this.isBool = isBool;
    }

    /**
     * The object argument is ignored, so the result equals one made by the two-argument string
     * constructor.
     */
    public BusMsg(int what, Object obj, String str) {
        this.what = what;
        this.str = str;
        this.isBool = false;
    }
}
