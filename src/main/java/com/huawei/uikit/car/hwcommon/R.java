package com.huawei.uikit.car.hwcommon;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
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

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HwClickEffect;
        public static final int[] HwFocusGradientLinearLayout;
        public static final int[] HwTranslateAnimation;

        static {
            HwClickEffect = new int[] {
                    2130903406,
                    2130903428,
                    2130903429,
                    2130903430,
                    2130903431,
                    2130903432,
                    2130903433
            };
            HwFocusGradientLinearLayout = new int[] {
                    2130903460,
                    2130903461,
                    2130903463,
                    2130903465,
                    2130903466,
                    2130903467,
                    2130903468,
                    2130903470
            };
            HwTranslateAnimation = new int[] {
                    2130903473,
                    2130903474,
                    2130903611,
                    2130903612
            };
        }

        private styleable() {
        }
    }
}
