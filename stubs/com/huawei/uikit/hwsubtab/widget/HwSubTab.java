// Stand-in for the Huawei UI kit's HwSubTab: one tab of an HwSubTabWidget (text, tag, listener and
// its position in the widget).
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget widget;
    private CharSequence text;
    private Object tag;
    private HwSubTabListener callback;
    private int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener callback, Object tag) {
        this.widget = widget;
        this.text = text;
        this.callback = callback;
        this.tag = tag;
    }

    public CharSequence getText() {
        return text;
    }

    public HwSubTab setText(CharSequence text) {
        this.text = text;
        if (widget != null) {
            widget.updateTabText(this);
        }
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public HwSubTab setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HwSubTabListener getCallback() {
        return callback;
    }

    public HwSubTab setSubTabListener(HwSubTabListener callback) {
        this.callback = callback;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /** Selects this tab, as a tap does. */
    public void select() {
        if (widget != null) {
            widget.selectSubTab(this);
        }
    }
}
