package com.huawei.uikit.car.hwimageview;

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

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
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

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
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
        public static final int[] ActionBar;
        public static final int[] ActionBarLayout;
        public static final int[] ActionMenuItemView;
        public static final int[] ActionMenuView;
        public static final int[] ActionMode;
        public static final int[] ActivityChooserView;
        public static final int[] AlertDialog;
        public static final int[] AnimatedStateListDrawableCompat;
        public static final int[] AnimatedStateListDrawableItem;
        public static final int[] AnimatedStateListDrawableTransition;
        public static final int[] AppCompatImageView;
        public static final int[] AppCompatSeekBar;
        public static final int[] AppCompatTextHelper;
        public static final int[] AppCompatTextView;
        public static final int[] AppCompatTheme;
        public static final int[] ButtonBarLayout;
        public static final int[] ColorStateListItem;
        public static final int[] CompoundButton;
        public static final int[] DrawerArrowToggle;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] HwClickEffect;
        public static final int[] HwFocusGradientLinearLayout;
        public static final int[] HwImageView;
        public static final int[] HwTranslateAnimation;
        public static final int[] LinearLayoutCompat;
        public static final int[] LinearLayoutCompat_Layout;
        public static final int[] ListPopupWindow;
        public static final int[] MenuGroup;
        public static final int[] MenuItem;
        public static final int[] MenuView;
        public static final int[] PopupWindow;
        public static final int[] PopupWindowBackgroundState;
        public static final int[] RecycleListView;
        public static final int[] SearchView;
        public static final int[] Spinner;
        public static final int[] StateListDrawable;
        public static final int[] StateListDrawableItem;
        public static final int[] SwitchCompat;
        public static final int[] TextAppearance;
        public static final int[] Toolbar;
        public static final int[] View;
        public static final int[] ViewBackgroundHelper;
        public static final int[] ViewStubCompat;

        static {
            ActionBar = new int[] {2130903104, 2130903111, 2130903112, 2130903239, 2130903240, 2130903241, 2130903242,
                    2130903243, 2130903244, 2130903270, 2130903279, 2130903280, 2130903302, 2130903369, 2130903375,
                    2130903381, 2130903382, 2130903658, 2130903668, 2130903691, 2130903805, 2130903838, 2130903860,
                    2130903864, 2130903865, 2130903949, 2130903952, 2130904025, 2130904035};
            ActionBarLayout = new int[] {16842931};
            ActionMenuItemView = new int[] {16843071};
            ActionMenuView = new int[0];
            ActionMode = new int[] {2130903104, 2130903111, 2130903207, 2130903369, 2130903952, 2130904035};
            ActivityChooserView = new int[] {2130903321, 2130903676};
            AlertDialog = new int[] {16842994, 2130903154, 2130903155, 2130903794, 2130903795, 2130903835, 2130903917,
                    2130903919};
            AnimatedStateListDrawableCompat = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            AnimatedStateListDrawableItem = new int[] {16842960, 16843161};
            AnimatedStateListDrawableTransition = new int[] {16843161, 16843849, 16843850, 16843851};
            AppCompatImageView = new int[] {16843033, 2130903929, 2130904023, 2130904024};
            AppCompatSeekBar = new int[] {16843074, 2130904020, 2130904021, 2130904022};
            AppCompatTextHelper = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            AppCompatTextView = new int[] {16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103,
                    2130903287, 2130903288, 2130903289, 2130903290, 2130903292, 2130903293, 2130903294, 2130903295,
                    2130903346, 2130903351, 2130903359, 2130903710, 2130903788, 2130903984, 2130904011};
            AppCompatTheme = new int[] {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
                    2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
                    2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
                    2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069,
                    2130903070, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903095, 2130903132,
                    2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903156, 2130903157, 2130903172,
                    2130903179, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219,
                    2130903226, 2130903227, 2130903233, 2130903251, 2130903276, 2130903277, 2130903278, 2130903284,
                    2130903286, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903381, 2130903667,
                    2130903790, 2130903791, 2130903792, 2130903793, 2130903796, 2130903797, 2130903798, 2130903799,
                    2130903800, 2130903801, 2130903802, 2130903803, 2130903804, 2130903850, 2130903851, 2130903852,
                    2130903859, 2130903861, 2130903868, 2130903870, 2130903871, 2130903872, 2130903898, 2130903899,
                    2130903901, 2130903902, 2130903926, 2130903927, 2130903956, 2130903995, 2130903997, 2130903998,
                    2130903999, 2130904001, 2130904002, 2130904003, 2130904004, 2130904007, 2130904008, 2130904037,
                    2130904038, 2130904039, 2130904040, 2130904051, 2130904053, 2130904054, 2130904055, 2130904056,
                    2130904057, 2130904058, 2130904059, 2130904060, 2130904061, 2130904062};
            ButtonBarLayout = new int[] {2130903081};
            ColorStateListItem = new int[] {android.R.attr.color, android.R.attr.alpha, 2130903082};
            CompoundButton = new int[] {16843015, 2130903152, 2130903158, 2130903159};
            DrawerArrowToggle = new int[] {2130903093, 2130903094, 2130903118, 2130903212, 2130903291, 2130903363,
                    2130903925, 2130904015};
            FontFamily = new int[] {2130903352, 2130903353, 2130903354, 2130903355, 2130903356, 2130903357};
            FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903350, 2130903358,
                    2130903359, 2130903360, 2130904045};
            GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[] {android.R.attr.color, android.R.attr.offset};
            HwClickEffect = new int[] {2130903406, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432,
                    2130903433};
            HwFocusGradientLinearLayout = new int[] {2130903460, 2130903461, 2130903463, 2130903465, 2130903466,
                    2130903467, 2130903468, 2130903470};
            HwImageView = new int[] {2130903427, 2130903435, 2130903513};
            HwTranslateAnimation = new int[] {2130903473, 2130903474, 2130903611, 2130903612};
            LinearLayoutCompat = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130903280, 2130903285,
                    2130903832, 2130903912};
            LinearLayoutCompat_Layout = new int[] {16842931, 16842996, 16842997, 16843137};
            ListPopupWindow = new int[] {16843436, 16843437};
            MenuGroup = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            MenuItem = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                    16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903083,
                    2130903238, 2130903664, 2130903665, 2130903842, 2130903908, 2130904041};
            MenuView = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903862,
                    2130903947};
            PopupWindow = new int[] {16843126, 16843465, 2130903844};
            PopupWindowBackgroundState = new int[] {2130903936};
            RecycleListView = new int[] {2130903845, 2130903848};
            SearchView = new int[] {16842970, 16843039, 16843296, 16843364, 2130903200, 2130903234, 2130903275,
                    2130903365, 2130903666, 2130903711, 2130903866, 2130903867, 2130903896, 2130903897, 2130903948,
                    2130903953, 2130904052};
            Spinner = new int[] {16842930, 16843126, 16843131, 16843362, 2130903860};
            StateListDrawable = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            StateListDrawableItem = new int[] {16843161};
            SwitchCompat = new int[] {16843044, 16843045, 16843074, 2130903916, 2130903928, 2130903954, 2130903955,
                    2130903957, 2130904016, 2130904017, 2130904018, 2130904042, 2130904043, 2130904044};
            TextAppearance = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                    16843107, 16843108, 16843692, 16844165, 2130903351, 2130903359, 2130903984, 2130904011};
            Toolbar = new int[] {16842927, 16843072, 2130903153, 2130903208, 2130903209, 2130903239, 2130903240,
                    2130903241, 2130903242, 2130903243, 2130903244, 2130903805, 2130903806, 2130903828, 2130903833,
                    2130903836, 2130903837, 2130903860, 2130903949, 2130903950, 2130903951, 2130904025, 2130904027,
                    2130904028, 2130904029, 2130904030, 2130904031, 2130904032, 2130904033, 2130904034};
            View = new int[] {16842752, 16842970, 2130903846, 2130903847, 2130904013};
            ViewBackgroundHelper = new int[] {16842964, 2130903113, 2130903114};
            ViewStubCompat = new int[] {16842960, 16842994, 16842995};
        }

        private styleable() {
        }
    }
}
