package com.huawei.uikit.hwbubblelayout;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class styleable {
        public static final int[] HwBubbleLayout = new int[]{
                2130903387,
                2130903388,
                2130903389,
                2130903390,
                2130903417,
                2130903419,
                2130903436,
                2130903570,
                2130903571,
                2130903620
        };

        private styleable() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class style {
        private style() {
        }
    }
}
