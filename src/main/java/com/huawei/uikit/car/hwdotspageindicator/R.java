package com.huawei.uikit.car.hwdotspageindicator;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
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

    public static final class layout {
        private layout() {
        }
    }

    public static final class plurals {
        private plurals() {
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
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] Fragment;
        public static final int[] FragmentContainerView;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] HwClickEffect;
        public static final int[] HwDotsPageIndicator;
        public static final int[] HwFocusGradientLinearLayout;
        public static final int[] HwTranslateAnimation;
        public static final int[] HwViewPager;

        static {
            ColorStateListItem = new int[] {
                    android.R.attr.color,
                    android.R.attr.alpha,
                    2130903082
            };
            FontFamily = new int[] {
                    2130903352,
                    2130903353,
                    2130903354,
                    2130903355,
                    2130903356,
                    2130903357
            };
            FontFamilyFont = new int[] {
                    android.R.attr.font,
                    android.R.attr.fontWeight,
                    android.R.attr.fontStyle,
                    android.R.attr.ttcIndex,
                    android.R.attr.fontVariationSettings,
                    2130903350,
                    2130903358,
                    2130903359,
                    2130903360,
                    2130904045
            };
            Fragment = new int[] {
                    android.R.attr.name,
                    android.R.attr.id,
                    android.R.attr.tag
            };
            FragmentContainerView = new int[] {
                    android.R.attr.name,
                    android.R.attr.tag
            };
            GradientColor = new int[] {
                    android.R.attr.startColor,
                    android.R.attr.endColor,
                    android.R.attr.type,
                    android.R.attr.centerX,
                    android.R.attr.centerY,
                    android.R.attr.gradientRadius,
                    android.R.attr.tileMode,
                    android.R.attr.centerColor,
                    android.R.attr.startX,
                    android.R.attr.startY,
                    android.R.attr.endX,
                    android.R.attr.endY
            };
            GradientColorItem = new int[] {
                    android.R.attr.color,
                    android.R.attr.offset
            };
            HwClickEffect = new int[] {
                    2130903406,
                    2130903428,
                    2130903429,
                    2130903430,
                    2130903431,
                    2130903432,
                    2130903433
            };
            HwDotsPageIndicator = new int[] {
                    2130903400,
                    2130903401,
                    2130903402,
                    2130903403,
                    2130903404,
                    2130903459,
                    2130903475,
                    2130903499,
                    2130903500,
                    2130903501,
                    2130903511,
                    2130903563,
                    2130903616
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
            HwViewPager = new int[] {
                    16842948,
                    2130903568,
                    2130903569,
                    2130903619
            };
        }

        private styleable() {
        }
    }
}
