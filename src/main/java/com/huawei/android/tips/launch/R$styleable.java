package com.huawei.android.tips.launch;

/**
 * Styleable resource file definitions for this library.
 */
public final class R$styleable {
    /**
     * Disable default constructor
     */
    private R$styleable() {
    }
    /**
     * style declare
     */
    public static final int[] ActionBar = {
            2130903104,
            2130903111,
            2130903112,
            2130903239,
            2130903240,
            2130903241,
            2130903242,
            2130903243,
            2130903244,
            2130903270,
            2130903279,
            2130903280,
            2130903302,
            2130903369,
            2130903375,
            2130903381,
            2130903382,
            2130903658,
            2130903668,
            2130903691,
            2130903805,
            2130903838,
            2130903860,
            2130903864,
            2130903865,
            2130903949,
            2130903952,
            2130904025,
            2130904035
    };
    /**
     * style declare
     */
    public static final int[] ActionBarLayout = {
            16842931
    };
    /**
     * style declare
     */
    public static final int[] ActionMenuItemView = {
            16843071
    };
    /**
     * style declare
     */
    public static final int[] ActionMenuView = {
    };
    /**
     * style declare
     */
    public static final int[] ActionMode = {
            2130903104,
            2130903111,
            2130903207,
            2130903369,
            2130903952,
            2130904035
    };
    /**
     * style declare
     */
    public static final int[] ActivityChooserView = {
            2130903321,
            2130903676
    };
    /**
     * style declare
     */
    public static final int[] AlertDialog = {
            16842994,
            2130903154,
            2130903155,
            2130903794,
            2130903795,
            2130903835,
            2130903917,
            2130903919
    };
    /**
     * style declare
     */
    public static final int[] AnimatedStateListDrawableCompat = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * style declare
     */
    public static final int[] AnimatedStateListDrawableItem = {
            16842960,
            16843161
    };
    /**
     * style declare
     */
    public static final int[] AnimatedStateListDrawableTransition = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * style declare
     */
    public static final int[] AppBarLayout = {
            16842964,
            16843919,
            16844096,
            2130903302,
            2130903324,
            2130903786,
            2130903787,
            2130903943
    };
    /**
     * style declare
     */
    public static final int[] AppBarLayoutStates = {
            2130903937,
            2130903938,
            2130903940,
            2130903941
    };
    /**
     * style declare
     */
    public static final int[] AppBarLayout_Layout = {
            2130903780,
            2130903781
    };
    /**
     * style declare
     */
    public static final int[] AppCompatImageView = {
            16843033,
            2130903929,
            2130904023,
            2130904024
    };
    /**
     * style declare
     */
    public static final int[] AppCompatSeekBar = {
            16843074,
            2130904020,
            2130904021,
            2130904022
    };
    /**
     * style declare
     */
    public static final int[] AppCompatTextHelper = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * style declare
     */
    public static final int[] AppCompatTextView = {
            16842804,
            2130903099,
            2130903100,
            2130903101,
            2130903102,
            2130903103,
            2130903287,
            2130903288,
            2130903289,
            2130903290,
            2130903292,
            2130903293,
            2130903294,
            2130903295,
            2130903346,
            2130903351,
            2130903359,
            2130903710,
            2130903788,
            2130903984,
            2130904011
    };
    /**
     * style declare
     */
    public static final int[] AppCompatTheme = {
            16842839,
            16842926,
            2130903040,
            2130903041,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903054,
            2130903055,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903074,
            2130903075,
            2130903076,
            2130903077,
            2130903078,
            2130903095,
            2130903132,
            2130903147,
            2130903148,
            2130903149,
            2130903150,
            2130903151,
            2130903156,
            2130903157,
            2130903172,
            2130903179,
            2130903213,
            2130903214,
            2130903215,
            2130903216,
            2130903217,
            2130903218,
            2130903219,
            2130903226,
            2130903227,
            2130903233,
            2130903251,
            2130903276,
            2130903277,
            2130903278,
            2130903284,
            2130903286,
            2130903297,
            2130903298,
            2130903299,
            2130903300,
            2130903301,
            2130903381,
            2130903667,
            2130903790,
            2130903791,
            2130903792,
            2130903793,
            2130903796,
            2130903797,
            2130903798,
            2130903799,
            2130903800,
            2130903801,
            2130903802,
            2130903803,
            2130903804,
            2130903850,
            2130903851,
            2130903852,
            2130903859,
            2130903861,
            2130903868,
            2130903870,
            2130903871,
            2130903872,
            2130903898,
            2130903899,
            2130903901,
            2130903902,
            2130903926,
            2130903927,
            2130903956,
            2130903995,
            2130903997,
            2130903998,
            2130903999,
            2130904001,
            2130904002,
            2130904003,
            2130904004,
            2130904007,
            2130904008,
            2130904037,
            2130904038,
            2130904039,
            2130904040,
            2130904051,
            2130904053,
            2130904054,
            2130904055,
            2130904056,
            2130904057,
            2130904058,
            2130904059,
            2130904060,
            2130904061,
            2130904062
    };
    /**
     * style declare
     */
    public static final int[] Badge = {
            2130903105,
            2130903115,
            2130903117,
            2130903829,
            2130903841
    };
    /**
     * style declare
     */
    public static final int[] BannerIndicator = {
            16842948,
            2130903168,
            2130903169,
            2130903170,
            2130903682,
            2130903840,
            2130903900
    };
    /**
     * style declare
     */
    public static final int[] BannerIndicatorView = {
            2130903086,
            2130903087,
            2130903088,
            2130903089,
            2130903090,
            2130903091,
            2130903092
    };
    /**
     * style declare
     */
    public static final int[] BottomAppBar = {
            2130903113,
            2130903302,
            2130903334,
            2130903335,
            2130903336,
            2130903337,
            2130903338,
            2130903376
    };
    /**
     * style declare
     */
    public static final int[] BottomNavigationView = {
            2130903113,
            2130903302,
            2130903683,
            2130903686,
            2130903688,
            2130903689,
            2130903692,
            2130903704,
            2130903705,
            2130903706,
            2130903709,
            2130903833
    };
    /**
     * style declare
     */
    public static final int[] BottomSheetBehavior_Layout = {
            16843840,
            2130903113,
            2130903123,
            2130903124,
            2130903125,
            2130903126,
            2130903128,
            2130903129,
            2130903130,
            2130903903,
            2130903906
    };
    /**
     * style declare
     */
    public static final int[] ButtonBarLayout = {
            2130903081
    };
    /**
     * style declare
     */
    public static final int[] CardView = {
            16843071,
            16843072,
            2130903160,
            2130903161,
            2130903162,
            2130903164,
            2130903165,
            2130903166,
            2130903245,
            2130903246,
            2130903247,
            2130903248,
            2130903249
    };
    /**
     * style declare
     */
    public static final int[] Chip = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903175,
            2130903176,
            2130903178,
            2130903180,
            2130903181,
            2130903182,
            2130903184,
            2130903185,
            2130903186,
            2130903187,
            2130903188,
            2130903189,
            2130903190,
            2130903195,
            2130903196,
            2130903197,
            2130903199,
            2130903200,
            2130903201,
            2130903202,
            2130903203,
            2130903204,
            2130903205,
            2130903206,
            2130903314,
            2130903374,
            2130903659,
            2130903663,
            2130903875,
            2130903903,
            2130903906,
            2130903914,
            2130904009,
            2130904012
    };
    /**
     * style declare
     */
    public static final int[] ChipGroup = {
            2130903174,
            2130903191,
            2130903192,
            2130903193,
            2130903920,
            2130903921
    };
    /**
     * style declare
     */
    public static final int[] CollapsingToolbarLayout = {
            2130903210,
            2130903211,
            2130903250,
            2130903325,
            2130903326,
            2130903327,
            2130903328,
            2130903329,
            2130903330,
            2130903331,
            2130903893,
            2130903895,
            2130903944,
            2130904025,
            2130904026,
            2130904036
    };
    /**
     * style declare
     */
    public static final int[] CollapsingToolbarLayout_Layout = {
            2130903717,
            2130903718
    };
    /**
     * style declare
     */
    public static final int[] ColorStateListItem = {
            16843173,
            16843551,
            2130903082
    };
    /**
     * style declare
     */
    public static final int[] CompoundButton = {
            16843015,
            2130903152,
            2130903158,
            2130903159
    };
    /**
     * style declare
     */
    public static final int[] ConstraintLayout_Layout = {
            16842948,
            16843039,
            16843040,
            16843071,
            16843072,
            2130903119,
            2130903120,
            2130903171,
            2130903235,
            2130903236,
            2130903719,
            2130903720,
            2130903721,
            2130903722,
            2130903723,
            2130903724,
            2130903725,
            2130903726,
            2130903727,
            2130903728,
            2130903729,
            2130903730,
            2130903731,
            2130903732,
            2130903733,
            2130903734,
            2130903735,
            2130903736,
            2130903737,
            2130903738,
            2130903739,
            2130903740,
            2130903741,
            2130903742,
            2130903743,
            2130903744,
            2130903745,
            2130903746,
            2130903747,
            2130903748,
            2130903749,
            2130903750,
            2130903751,
            2130903752,
            2130903753,
            2130903754,
            2130903755,
            2130903756,
            2130903757,
            2130903758,
            2130903759,
            2130903761,
            2130903762,
            2130903766,
            2130903767,
            2130903768,
            2130903769,
            2130903770,
            2130903771,
            2130903778
    };
    /**
     * style declare
     */
    public static final int[] ConstraintLayout_placeholder = {
            2130903237,
            2130903305
    };
    /**
     * style declare
     */
    public static final int[] ConstraintSet = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130903119,
            2130903120,
            2130903171,
            2130903236,
            2130903719,
            2130903720,
            2130903721,
            2130903722,
            2130903723,
            2130903724,
            2130903725,
            2130903726,
            2130903727,
            2130903728,
            2130903729,
            2130903730,
            2130903731,
            2130903732,
            2130903733,
            2130903734,
            2130903735,
            2130903736,
            2130903737,
            2130903738,
            2130903739,
            2130903740,
            2130903741,
            2130903742,
            2130903743,
            2130903744,
            2130903745,
            2130903746,
            2130903747,
            2130903748,
            2130903749,
            2130903750,
            2130903751,
            2130903752,
            2130903753,
            2130903754,
            2130903755,
            2130903756,
            2130903757,
            2130903758,
            2130903759,
            2130903761,
            2130903762,
            2130903766,
            2130903767,
            2130903768,
            2130903769,
            2130903770,
            2130903771
    };
    /**
     * style declare
     */
    public static final int[] CoordinatorLayout = {
            2130903708,
            2130903942
    };
    /**
     * style declare
     */
    public static final int[] CoordinatorLayout_Layout = {
            16842931,
            2130903714,
            2130903715,
            2130903716,
            2130903760,
            2130903772,
            2130903773
    };
    /**
     * style declare
     */
    public static final int[] DrawerArrowToggle = {
            2130903093,
            2130903094,
            2130903118,
            2130903212,
            2130903291,
            2130903363,
            2130903925,
            2130904015
    };
    /**
     * style declare
     */
    public static final int[] EmptyPageView = {
            2130903322,
            2130903323,
            2130903849,
            2130903915
    };
    /**
     * style declare
     */
    public static final int[] ExtendedFloatingActionButton = {
            2130903302,
            2130903332,
            2130903374,
            2130903914,
            2130903918
    };
    /**
     * style declare
     */
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = {
            2130903121,
            2130903122
    };
    /**
     * style declare
     */
    public static final int[] FlexboxLayout = {
            2130903079,
            2130903080,
            2130903281,
            2130903282,
            2130903283,
            2130903347,
            2130903348,
            2130903707,
            2130903831,
            2130903909,
            2130903910,
            2130903911
    };
    /**
     * style declare
     */
    public static final int[] FlexboxLayout_Layout = {
            2130903713,
            2130903763,
            2130903764,
            2130903765,
            2130903774,
            2130903775,
            2130903776,
            2130903777,
            2130903779,
            2130903784
    };
    /**
     * style declare
     */
    public static final int[] FloatingActionButton = {
            2130903113,
            2130903114,
            2130903131,
            2130903302,
            2130903314,
            2130903339,
            2130903340,
            2130903374,
            2130903383,
            2130903830,
            2130903863,
            2130903875,
            2130903903,
            2130903906,
            2130903914,
            2130904047
    };
    /**
     * style declare
     */
    public static final int[] FloatingActionButton_Behavior_Layout = {
            2130903121
    };
    /**
     * style declare
     */
    public static final int[] FlowLayout = {
            2130903700,
            2130903789
    };
    /**
     * style declare
     */
    public static final int[] FontFamily = {
            2130903352,
            2130903353,
            2130903354,
            2130903355,
            2130903356,
            2130903357
    };
    /**
     * style declare
     */
    public static final int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903350,
            2130903358,
            2130903359,
            2130903360,
            2130904045
    };
    /**
     * style declare
     */
    public static final int[] ForegroundLinearLayout = {
            16843017,
            16843264,
            2130903362
    };
    /**
     * style declare
     */
    public static final int[] Fragment = {
            16842755,
            16842960,
            16842961
    };
    /**
     * style declare
     */
    public static final int[] FragmentContainerView = {
            16842755,
            16842961
    };
    /**
     * style declare
     */
    public static final int[] GradientColor = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * style declare
     */
    public static final int[] GradientColorItem = {
            16843173,
            16844052
    };
    /**
     * style declare
     */
    public static final int[] HwBottomNavigationView = {
            2130903412,
            2130903413,
            2130903414,
            2130903415,
            2130903436,
            2130903468,
            2130903482,
            2130903483,
            2130903484,
            2130903485,
            2130903498,
            2130903506,
            2130903606,
            2130903609,
            2130903610
    };
    /**
     * style declare
     */
    public static final int[] HwBottomSheet = {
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
    /**
     * style declare
     */
    public static final int[] HwBubbleLayout = {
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
    /**
     * style declare
     */
    public static final int[] HwButton = {
            2130903422,
            2130903423,
            2130903424,
            2130903426,
            2130903464,
            2130903465,
            2130903466,
            2130903468,
            2130903469,
            2130903470,
            2130903481
    };
    /**
     * style declare
     */
    public static final int[] HwClickEffect = {
            2130903406,
            2130903428,
            2130903429,
            2130903430,
            2130903431,
            2130903432,
            2130903433
    };
    /**
     * style declare
     */
    public static final int[] HwDisplayCutout = {
            2130903437
    };
    /**
     * style declare
     */
    public static final int[] HwDotsPageIndicator = {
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
    /**
     * style declare
     */
    public static final int[] HwEventBadge = {
            2130903448,
            2130903449,
            2130903450,
            2130903451,
            2130903453,
            2130903454,
            2130903455
    };
    /**
     * style declare
     */
    public static final int[] HwFocusGradientLinearLayout = {
            2130903460,
            2130903461,
            2130903463,
            2130903465,
            2130903466,
            2130903467,
            2130903468,
            2130903470
    };
    /**
     * style declare
     */
    public static final int[] HwGravitationalLoadingAnimation = {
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
    /**
     * style declare
     */
    public static final int[] HwHorizontalScrollView = {
            2130903568
    };
    /**
     * style declare
     */
    public static final int[] HwHoverAndPressEffect = {
            2130903479,
            2130903517
    };
    /**
     * style declare
     */
    public static final int[] HwProgressBar = {
            2130903456,
            2130903457,
            2130903458,
            2130903533,
            2130903534,
            2130903535,
            2130903537
    };
    /**
     * style declare
     */
    public static final int[] HwRecyclerView = {
            16843051,
            2130903539,
            2130903540,
            2130903541,
            2130903546,
            2130903568
    };
    /**
     * style declare
     */
    public static final int[] HwScrollbarDrawable = {
            2130903550,
            2130903551,
            2130903552,
            2130903553,
            2130903554,
            2130903555,
            2130903556
    };
    /**
     * style declare
     */
    public static final int[] HwScrollbarView = {
            2130903507,
            2130903508,
            2130903509,
            2130903512,
            2130903544,
            2130903545,
            2130903547,
            2130903548,
            2130903577,
            2130903599,
            2130903603,
            2130903604,
            2130903605,
            2130903615,
            2130903617
    };
    /**
     * style declare
     */
    public static final int[] HwSearchView = {
            2130903394,
            2130903398,
            2130903425,
            2130903464,
            2130903468,
            2130903477,
            2130903558,
            2130903559,
            2130903600,
            2130903601
    };
    /**
     * style declare
     */
    public static final int[] HwSpinner = {
            2130903395,
            2130903436,
            2130903438,
            2130903442,
            2130903443,
            2130903444,
            2130903445,
            2130903446,
            2130903447,
            2130903503,
            2130903504,
            2130903505,
            2130903514,
            2130903515,
            2130903516,
            2130903538,
            2130903564,
            2130903565,
            2130903566,
            2130903567,
            2130903620
    };
    /**
     * style declare
     */
    public static final int[] HwSpinnerTextView = {
            2130903391,
            2130903392
    };
    /**
     * style declare
     */
    public static final int[] HwSubHeader = {
            2130903580
    };
    /**
     * style declare
     */
    public static final int[] HwSubTabWidget = {
            2130903468,
            2130903581,
            2130903583,
            2130903584,
            2130903585,
            2130903586,
            2130903587,
            2130903588,
            2130903589,
            2130903590,
            2130903591,
            2130903592,
            2130903593,
            2130903594,
            2130903595,
            2130903596,
            2130903597,
            2130903598
    };
    /**
     * style declare
     */
    public static final int[] HwTextView = {
            2130903391,
            2130903392,
            2130903393
    };
    /**
     * style declare
     */
    public static final int[] HwToggleButton = {
            2130903464,
            2130903465,
            2130903466,
            2130903468,
            2130903470,
            2130903613
    };
    /**
     * style declare
     */
    public static final int[] HwTranslateAnimation = {
            2130903473,
            2130903474,
            2130903611,
            2130903612
    };
    /**
     * style declare
     */
    public static final int[] HwViewPager = {
            16842948,
            2130903568,
            2130903569,
            2130903619
    };
    /**
     * style declare
     */
    public static final int[] LinearConstraintLayout = {
            16842948
    };
    /**
     * style declare
     */
    public static final int[] LinearLayoutCompat = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903280,
            2130903285,
            2130903832,
            2130903912
    };
    /**
     * style declare
     */
    public static final int[] LinearLayoutCompat_Layout = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * style declare
     */
    public static final int[] ListPopupWindow = {
            16843436,
            16843437
    };
    /**
     * style declare
     */
    public static final int[] MaterialAlertDialog = {
            2130903106,
            2130903107,
            2130903108,
            2130903109
    };
    /**
     * style declare
     */
    public static final int[] MaterialAlertDialogTheme = {
            2130903807,
            2130903808,
            2130903809,
            2130903810,
            2130903811
    };
    /**
     * style declare
     */
    public static final int[] MaterialButton = {
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903113,
            2130903114,
            2130903258,
            2130903302,
            2130903658,
            2130903660,
            2130903661,
            2130903662,
            2130903664,
            2130903665,
            2130903875,
            2130903903,
            2130903906,
            2130903945,
            2130903946
    };
    /**
     * style declare
     */
    public static final int[] MaterialButtonToggleGroup = {
            2130903173,
            2130903921
    };
    /**
     * style declare
     */
    public static final int[] MaterialCalendar = {
            16843277,
            2130903271,
            2130903272,
            2130903273,
            2130903274,
            2130903869,
            2130904063,
            2130904064,
            2130904065
    };
    /**
     * style declare
     */
    public static final int[] MaterialCalendarItem = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130903684,
            2130903693,
            2130903694,
            2130903701,
            2130903702,
            2130903706
    };
    /**
     * style declare
     */
    public static final int[] MaterialCardView = {
            16843237,
            2130903163,
            2130903175,
            2130903177,
            2130903875,
            2130903903,
            2130903906,
            2130903939,
            2130903945,
            2130903946
    };
    /**
     * style declare
     */
    public static final int[] MaterialCheckBox = {
            2130903158,
            2130904048
    };
    /**
     * style declare
     */
    public static final int[] MaterialRadioButton = {
            2130904048
    };
    /**
     * style declare
     */
    public static final int[] MaterialShape = {
            2130903903,
            2130903906
    };
    /**
     * style declare
     */
    public static final int[] MaterialTextAppearance = {
            16844159,
            2130903788
    };
    /**
     * style declare
     */
    public static final int[] MaterialTextView = {
            16842804,
            16844159,
            2130903788
    };
    /**
     * style declare
     */
    public static final int[] MenuGroup = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * style declare
     */
    public static final int[] MenuItem = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903053,
            2130903071,
            2130903073,
            2130903083,
            2130903238,
            2130903664,
            2130903665,
            2130903842,
            2130903908,
            2130904041
    };
    /**
     * style declare
     */
    public static final int[] MenuView = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903862,
            2130903947
    };
    /**
     * style declare
     */
    public static final int[] NavigationView = {
            16842964,
            16842973,
            16843039,
            2130903302,
            2130903368,
            2130903683,
            2130903685,
            2130903687,
            2130903688,
            2130903689,
            2130903690,
            2130903693,
            2130903694,
            2130903695,
            2130903696,
            2130903697,
            2130903698,
            2130903699,
            2130903703,
            2130903706,
            2130903833
    };
    /**
     * style declare
     */
    public static final int[] PopupWindow = {
            16843126,
            16843465,
            2130903844
    };
    /**
     * style declare
     */
    public static final int[] PopupWindowBackgroundState = {
            2130903936
    };
    /**
     * style declare
     */
    public static final int[] RecycleListView = {
            2130903845,
            2130903848
    };
    /**
     * style declare
     */
    public static final int[] RecyclerView = {
            16842948,
            16842987,
            16842993,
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
    /**
     * style declare
     */
    public static final int[] RecyclerViewBannerBase = {
            2130903096,
            2130903669,
            2130903670,
            2130903671,
            2130903672,
            2130903673,
            2130903674,
            2130903675,
            2130903678,
            2130903843,
            2130903913
    };
    /**
     * style declare
     */
    public static final int[] RsLayout = {
            16842986,
            16842987,
            2130903876,
            2130903877,
            2130903878,
            2130903879,
            2130903880,
            2130903881,
            2130903882,
            2130903883,
            2130903884,
            2130903885,
            2130903886,
            2130903887,
            2130903888,
            2130903889,
            2130903890,
            2130903891,
            2130903892
    };
    /**
     * style declare
     */
    public static final int[] RsLayout_Layout = {
            2130903782
    };
    /**
     * style declare
     */
    public static final int[] ScrimInsetsFrameLayout = {
            2130903677
    };
    /**
     * style declare
     */
    public static final int[] ScrollingViewBehavior_Layout = {
            2130903127
    };
    /**
     * style declare
     */
    public static final int[] SearchView = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130903200,
            2130903234,
            2130903275,
            2130903365,
            2130903666,
            2130903711,
            2130903866,
            2130903867,
            2130903896,
            2130903897,
            2130903948,
            2130903953,
            2130904052
    };
    /**
     * style declare
     */
    public static final int[] ShapeAppearance = {
            2130903253,
            2130903254,
            2130903255,
            2130903256,
            2130903257,
            2130903259,
            2130903260,
            2130903261,
            2130903262,
            2130903263
    };
    /**
     * style declare
     */
    public static final int[] Snackbar = {
            2130903922,
            2130903923
    };
    /**
     * style declare
     */
    public static final int[] SnackbarLayout = {
            16843039,
            2130903072,
            2130903084,
            2130903110,
            2130903302,
            2130903827
    };
    /**
     * style declare
     */
    public static final int[] Spinner = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130903860
    };
    /**
     * style declare
     */
    public static final int[] StateListDrawable = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * style declare
     */
    public static final int[] StateListDrawableItem = {
            16843161
    };
    /**
     * style declare
     */
    public static final int[] SubjectView = {
            2130903361,
            2130903364,
            2130903367,
            2130904046
    };
    /**
     * style declare
     */
    public static final int[] SwitchCompat = {
            16843044,
            16843045,
            16843074,
            2130903916,
            2130903928,
            2130903954,
            2130903955,
            2130903957,
            2130904016,
            2130904017,
            2130904018,
            2130904042,
            2130904043,
            2130904044
    };
    /**
     * style declare
     */
    public static final int[] SwitchMaterial = {
            2130904048
    };
    /**
     * style declare
     */
    public static final int[] TabItem = {
            16842754,
            16842994,
            16843087
    };
    /**
     * style declare
     */
    public static final int[] TabLayout = {
            2130903958,
            2130903959,
            2130903960,
            2130903961,
            2130903962,
            2130903963,
            2130903964,
            2130903965,
            2130903966,
            2130903967,
            2130903968,
            2130903969,
            2130903970,
            2130903971,
            2130903972,
            2130903973,
            2130903974,
            2130903975,
            2130903976,
            2130903977,
            2130903978,
            2130903979,
            2130903981,
            2130903982,
            2130903983
    };
    /**
     * style declare
     */
    public static final int[] TextAppearance = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903351,
            2130903359,
            2130903984,
            2130904011
    };
    /**
     * style declare
     */
    public static final int[] TextInputLayout = {
            16842906,
            16843088,
            2130903137,
            2130903138,
            2130903139,
            2130903140,
            2130903141,
            2130903142,
            2130903143,
            2130903144,
            2130903145,
            2130903146,
            2130903264,
            2130903265,
            2130903266,
            2130903267,
            2130903268,
            2130903269,
            2130903306,
            2130903307,
            2130903308,
            2130903309,
            2130903310,
            2130903311,
            2130903315,
            2130903316,
            2130903317,
            2130903318,
            2130903319,
            2130903320,
            2130903370,
            2130903371,
            2130903372,
            2130903373,
            2130903377,
            2130903378,
            2130903379,
            2130903380,
            2130903853,
            2130903854,
            2130903855,
            2130903856,
            2130903857,
            2130903903,
            2130903906,
            2130903931,
            2130903932,
            2130903933,
            2130903934,
            2130903935
    };
    /**
     * style declare
     */
    public static final int[] ThemeEnforcement = {
            16842804,
            2130903312,
            2130903313
    };
    /**
     * style declare
     */
    public static final int[] TipsScrollbarView = {
            2130903507,
            2130903508,
            2130903509,
            2130903512,
            2130903544,
            2130903545,
            2130903547,
            2130903548,
            2130903577,
            2130903599,
            2130903603,
            2130903605,
            2130903615,
            2130903617,
            2130904019
    };
    /**
     * style declare
     */
    public static final int[] Toolbar = {
            16842927,
            16843072,
            2130903153,
            2130903208,
            2130903209,
            2130903239,
            2130903240,
            2130903241,
            2130903242,
            2130903243,
            2130903244,
            2130903805,
            2130903806,
            2130903828,
            2130903833,
            2130903836,
            2130903837,
            2130903860,
            2130903949,
            2130903950,
            2130903951,
            2130904025,
            2130904027,
            2130904028,
            2130904029,
            2130904030,
            2130904031,
            2130904032,
            2130904033,
            2130904034
    };
    /**
     * style declare
     */
    public static final int[] View = {
            16842752,
            16842970,
            2130903846,
            2130903847,
            2130904013
    };
    /**
     * style declare
     */
    public static final int[] ViewBackgroundHelper = {
            16842964,
            2130903113,
            2130903114
    };
    /**
     * style declare
     */
    public static final int[] ViewPager2 = {
            16842948
    };
    /**
     * style declare
     */
    public static final int[] ViewStubCompat = {
            16842960,
            16842994,
            16842995
    };
    /**
     * style declare
     */
    public static final int[] hwAdvancedCardView = {
            2130903384,
            2130903471,
            2130903570,
            2130903571,
            2130903620
    };
}
