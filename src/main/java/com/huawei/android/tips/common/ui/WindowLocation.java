/*
 * Where the window sits: full screen, one side of a split, floating, a fold screen expanded, or a
 * magic window. Each value carries a label used only in toString.
 */
package com.huawei.android.tips.common.ui;

/**
 * 窗口位置
 */
public enum WindowLocation {
    /**
     * 全屏
     */
    FULL("full"),

    /**
     * 分屏的起始一侧
     */
    START("start"),

    /**
     * 分屏的结束一侧
     */
    END("end"),

    /**
     * 浮窗
     */
    FLOAT("float"),

    /**
     * 折叠屏展开界面
     */
    FOLD_SCREEN_EXPAND("foldScreenExpand"),

    /**
     * 魔术窗口
     */
    MAGIC_WINDOW("magicWindow");

    private String state;

    WindowLocation(String state) {
        this.state = state;
    }

    public boolean isEnd() {
        return this == END;
    }

    public boolean isFloat() {
        return this == FLOAT;
    }

    public boolean isFoldScreenExpand() {
        return this == FOLD_SCREEN_EXPAND;
    }

    public boolean isFull() {
        return this == FULL;
    }

    /**
     * 判断是否分屏
     *
     * @return boolean
     */
    public boolean isInMultiWindow() {
        // Only START and END count as split; FLOAT and MAGIC_WINDOW do not.
        return this == START || this == END;
    }

    /**
     * 是否为魔术窗口
     *
     * @return 是否为魔术窗口
     */
    public boolean isMagicWindow() {
        return this == MAGIC_WINDOW;
    }

    public boolean isStart() {
        return this == START;
    }

    /**
     * 生成字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return "WindowLocation{"
            + "state='" + state + '\''
            + '}';
    }
}
