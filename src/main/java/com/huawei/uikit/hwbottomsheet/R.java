package com.huawei.uikit.hwbottomsheet;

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

    public static final class style {
        private style() {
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

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[]{
                android.R.attr.color,
                android.R.attr.alpha,
                2130903082
        };
        public static final int[] FontFamily = new int[]{
                2130903352,
                2130903353,
                2130903354,
                2130903355,
                2130903356,
                2130903357
        };
        public static final int[] FontFamilyFont = new int[]{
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
        public static final int[] GradientColor = new int[]{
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
        public static final int[] GradientColorItem = new int[]{
                android.R.attr.color,
                android.R.attr.offset
        };
        public static final int[] HwBottomSheet = new int[]{
                2130903386,
                2130903436,
                2130903440,
                2130903441,
                2130903472,
                2130903476,
                2130903488,
                2130903489,
                2130903490,
                2130903491,
                2130903492,
                2130903493,
                2130903494,
                2130903495,
                2130903496,
                2130903497,
                2130903502,
                2130903510,
                2130903549,
                2130903572
        };
        public static final int[] HwClickEffect = new int[]{
                2130903406,
                2130903428,
                2130903429,
                2130903430,
                2130903431,
                2130903432,
                2130903433
        };
        public static final int[] HwDisplayCutout = new int[]{
                2130903437
        };
        public static final int[] HwFocusGradientLinearLayout = new int[]{
                2130903460,
                2130903461,
                2130903463,
                2130903465,
                2130903466,
                2130903467,
                2130903468,
                2130903470
        };
        public static final int[] HwGravitationalLoadingAnimation = new int[]{
                2130903518,
                2130903519,
                2130903520,
                2130903521,
                2130903522,
                2130903523,
                2130903524,
                2130903525,
                2130903526,
                2130903527,
                2130903528,
                2130903529,
                2130903530,
                2130903531,
                2130903532
        };
        public static final int[] HwHoverAndPressEffect = new int[]{
                2130903479,
                2130903517
        };
        public static final int[] HwTranslateAnimation = new int[]{
                2130903473,
                2130903474,
                2130903611,
                2130903612
        };
        public static final int[] RecyclerView = new int[]{
                android.R.attr.orientation,
                android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability,
                2130903341,
                2130903342,
                2130903343,
                2130903344,
                2130903345,
                2130903712,
                2130903874,
                2130903924,
                2130903930
        };

        private styleable() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class animator {
        private animator() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }
}
