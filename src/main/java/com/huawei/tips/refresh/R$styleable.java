/*
 * Groups attribute identifiers into named int arrays, one per view, drawable, theme or
 * layout-parameter kind. Entries are either android.R.attr framework constants or literal ids; in
 * every array the framework constants come first and the literal ids follow in ascending order.
 * When an array is passed to Android's obtainStyledAttributes, each returned value sits at the
 * same index as its identifier here, so a position is the only link between the two. Reordering or
 * inserting an entry shifts every later index, and the same id can sit at different positions in
 * different arrays.
 */
package com.huawei.tips.refresh;

public final class R$styleable {
    /**
     * Twenty-nine literal ids and no framework constant; 2130903302 is index 12 here but index 3
     * in AppBarLayout, so an index taken from one array cannot be reused for another.
     */
    public static final int[] ActionBar = {2130903104, 2130903111, 2130903112, 2130903239, 2130903240, 2130903241, 2130903242,
            2130903243, 2130903244, 2130903270, 2130903279, 2130903280, 2130903302, 2130903369, 2130903375,
            2130903381, 2130903382, 2130903658, 2130903668, 2130903691, 2130903805, 2130903838, 2130903860,
            2130903864, 2130903865, 2130903949, 2130903952, 2130904025, 2130904035};
    /**
     * Single framework constant at index 0; CoordinatorLayout_Layout and LinearLayoutCompat_Layout
     * also open with layout_gravity.
     */
    public static final int[] ActionBarLayout = {android.R.attr.layout_gravity};
    /**
     * Only minWidth, at index 0; CardView also opens with minWidth, so index 0 reads it in both.
     */
    public static final int[] ActionMenuItemView = {android.R.attr.minWidth};
    /**
     * Has length zero, so no index is valid for it.
     */
    public static final int[] ActionMenuView = new int[0];
    /**
     * Six ids, five of which (2130903104, 2130903111, 2130903369, 2130903952, 2130904035) also
     * appear in ActionBar, at different positions there.
     */
    public static final int[] ActionMode = {2130903104, 2130903111, 2130903207, 2130903369, 2130903952, 2130904035};
    public static final int[] ActivityChooserView = {2130903321, 2130903676};
    /**
     * layout takes index 0, so the seven literal ids occupy indexes 1 to 7.
     */
    public static final int[] AlertDialog = {android.R.attr.layout, 2130903154, 2130903155, 2130903794, 2130903795, 2130903835,
            2130903917, 2130903919};
    /**
     * The same six framework constants in the same order as StateListDrawable, so an index means
     * the same attribute in either array.
     */
    public static final int[] AnimatedStateListDrawableCompat = {android.R.attr.dither, android.R.attr.visible,
            android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration};
    /**
     * id at index 0 and drawable at index 1; StateListDrawableItem holds drawable alone at index
     * 0, so the drawable index differs between the two.
     */
    public static final int[] AnimatedStateListDrawableItem = {android.R.attr.id, android.R.attr.drawable};
    /**
     * Four framework constants; toId is index 1 and fromId index 2, so swapping them swaps the
     * values read at those indexes.
     */
    public static final int[] AnimatedStateListDrawableTransition = {android.R.attr.drawable, android.R.attr.toId,
            android.R.attr.fromId, android.R.attr.reversible};
    /**
     * Three framework constants at indexes 0 to 2, then five literal ids starting with 2130903302
     * at index 3.
     */
    public static final int[] AppBarLayout = {android.R.attr.background, android.R.attr.touchscreenBlocksFocus,
            android.R.attr.keyboardNavigationCluster, 2130903302, 2130903324, 2130903786, 2130903787, 2130903943};
    /**
     * Four literal ids whose run skips 2130903939; that id appears in MaterialCardView instead.
     */
    public static final int[] AppBarLayoutStates = {2130903937, 2130903938, 2130903940, 2130903941};
    public static final int[] AppBarLayout_Layout = {2130903780, 2130903781};
    /**
     * src at index 0, then three literal ids at indexes 1 to 3.
     */
    public static final int[] AppCompatImageView = {android.R.attr.src, 2130903929, 2130904023, 2130904024};
    /**
     * thumb at index 0; SwitchCompat also lists thumb, but at index 2.
     */
    public static final int[] AppCompatSeekBar = {android.R.attr.thumb, 2130904020, 2130904021, 2130904022};
    /**
     * All seven entries are framework constants; drawableStart and drawableEnd sit at indexes 5
     * and 6, after the four fixed sides.
     */
    public static final int[] AppCompatTextHelper = {android.R.attr.textAppearance, android.R.attr.drawableTop,
            android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight,
            android.R.attr.drawableStart, android.R.attr.drawableEnd};
    /**
     * textAppearance at index 0, then twenty literal ids; 2130903351, 2130903359, 2130903984 and
     * 2130904011 also appear in TextAppearance, and 2130903788 in MaterialTextAppearance and
     * MaterialTextView.
     */
    public static final int[] AppCompatTextView = {android.R.attr.textAppearance, 2130903099, 2130903100, 2130903101, 2130903102,
            2130903103, 2130903287, 2130903288, 2130903289, 2130903290, 2130903292, 2130903293, 2130903294,
            2130903295, 2130903346, 2130903351, 2130903359, 2130903710, 2130903788, 2130903984, 2130904011};
    /**
     * The largest array, with 125 entries: windowIsFloating and windowAnimationStyle at indexes 0
     * and 1, then 123 literal ids, so an insertion anywhere shifts every index after it.
     */
    public static final int[] AppCompatTheme = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, 2130903040,
            2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
            2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057,
            2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
            2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903075, 2130903076,
            2130903077, 2130903078, 2130903095, 2130903132, 2130903147, 2130903148, 2130903149, 2130903150,
            2130903151, 2130903156, 2130903157, 2130903172, 2130903179, 2130903213, 2130903214, 2130903215,
            2130903216, 2130903217, 2130903218, 2130903219, 2130903226, 2130903227, 2130903233, 2130903251,
            2130903276, 2130903277, 2130903278, 2130903284, 2130903286, 2130903297, 2130903298, 2130903299,
            2130903300, 2130903301, 2130903381, 2130903667, 2130903790, 2130903791, 2130903792, 2130903793,
            2130903796, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803,
            2130903804, 2130903850, 2130903851, 2130903852, 2130903859, 2130903861, 2130903868, 2130903870,
            2130903871, 2130903872, 2130903898, 2130903899, 2130903901, 2130903902, 2130903926, 2130903927,
            2130903956, 2130903995, 2130903997, 2130903998, 2130903999, 2130904001, 2130904002, 2130904003,
            2130904004, 2130904007, 2130904008, 2130904037, 2130904038, 2130904039, 2130904040, 2130904051,
            2130904053, 2130904054, 2130904055, 2130904056, 2130904057, 2130904058, 2130904059, 2130904060,
            2130904061, 2130904062};
    /**
     * Five literal ids only, read at indexes 0 to 4.
     */
    public static final int[] Badge = {2130903105, 2130903115, 2130903117, 2130903829, 2130903841};
    /**
     * 2130903113 and 2130903302 open this array at indexes 0 and 1, as in BottomNavigationView; in
     * FloatingActionButton 2130903302 moves to index 3.
     */
    public static final int[] BottomAppBar = {2130903113, 2130903302, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338,
            2130903376};
    /**
     * Twelve literal ids; 2130903683, 2130903688, 2130903689, 2130903706 and 2130903833 are shared
     * with NavigationView, which opens with three framework constants, so their indexes differ
     * there.
     */
    public static final int[] BottomNavigationView = {2130903113, 2130903302, 2130903683, 2130903686, 2130903688, 2130903689,
            2130903692, 2130903704, 2130903705, 2130903706, 2130903709, 2130903833};
    /**
     * elevation at index 0 pushes the literal ids to start at index 1; the last two, 2130903903
     * and 2130903906, make up the whole MaterialShape array.
     */
    public static final int[] BottomSheetBehavior_Layout = {android.R.attr.elevation, 2130903113, 2130903123, 2130903124, 2130903125,
            2130903126, 2130903128, 2130903129, 2130903130, 2130903903, 2130903906};
    /**
     * One literal id, read at index 0.
     */
    public static final int[] ButtonBarLayout = {2130903081};
    /**
     * minWidth and minHeight at indexes 0 and 1, then eleven literal ids.
     */
    public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight, 2130903160, 2130903161, 2130903162,
            2130903164, 2130903165, 2130903166, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249};
    /**
     * Six framework constants precede the literal ids, so the first literal id, 2130903175, sits
     * at index 6; checkable also appears in MaterialButton and MaterialCardView.
     */
    public static final int[] Chip = {android.R.attr.textAppearance, android.R.attr.textColor, android.R.attr.ellipsize,
            android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, 2130903175, 2130903176,
            2130903178, 2130903180, 2130903181, 2130903182, 2130903184, 2130903185, 2130903186, 2130903187,
            2130903188, 2130903189, 2130903190, 2130903195, 2130903196, 2130903197, 2130903199, 2130903200,
            2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903314, 2130903374,
            2130903659, 2130903663, 2130903875, 2130903903, 2130903906, 2130903914, 2130904009, 2130904012};
    /**
     * Six literal ids; 2130903921 is shared with MaterialButtonToggleGroup, where it is index 1
     * rather than 5.
     */
    public static final int[] ChipGroup = {2130903174, 2130903191, 2130903192, 2130903193, 2130903920, 2130903921};
    /**
     * Sixteen literal ids; 2130904025 also appears in ActionBar and Toolbar.
     */
    public static final int[] CollapsingToolbarLayout = {2130903210, 2130903211, 2130903250, 2130903325, 2130903326, 2130903327,
            2130903328, 2130903329, 2130903330, 2130903331, 2130903893, 2130903895, 2130903944, 2130904025,
            2130904026, 2130904036};
    public static final int[] CollapsingToolbarLayout_Layout = {2130903717, 2130903718};
    /**
     * color at index 0 and alpha at index 1, then one literal id at index 2; GradientColorItem
     * also opens with color.
     */
    public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, 2130903082};
    /**
     * button at index 0, then three literal ids; 2130903158 also opens MaterialCheckBox.
     */
    public static final int[] CompoundButton = {android.R.attr.button, 2130903152, 2130903158, 2130903159};
    public static final int[] CoordinatorLayout = {2130903708, 2130903942};
    /**
     * layout_gravity at index 0, then six literal ids at indexes 1 to 6.
     */
    public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, 2130903714, 2130903715, 2130903716,
            2130903760, 2130903772, 2130903773};
    public static final int[] DrawerArrowToggle = {2130903093, 2130903094, 2130903118, 2130903212, 2130903291, 2130903363,
            2130903925, 2130904015};
    /**
     * Five literal ids; 2130903374 and 2130903914 also appear in Chip and FloatingActionButton.
     */
    public static final int[] ExtendedFloatingActionButton = {2130903302, 2130903332, 2130903374, 2130903914, 2130903918};
    /**
     * Two literal ids; the first, 2130903121, is also the only entry of
     * FloatingActionButton_Behavior_Layout, so it is index 0 in both.
     */
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = {2130903121, 2130903122};
    /**
     * Sixteen literal ids; 2130903903 and 2130903906 at indexes 12 and 13 match MaterialShape.
     */
    public static final int[] FloatingActionButton = {2130903113, 2130903114, 2130903131, 2130903302, 2130903314, 2130903339,
            2130903340, 2130903374, 2130903383, 2130903830, 2130903863, 2130903875, 2130903903, 2130903906,
            2130903914, 2130904047};
    public static final int[] FloatingActionButton_Behavior_Layout = {2130903121};
    public static final int[] FlowLayout = {2130903700, 2130903789};
    /**
     * Six consecutive literal ids at indexes 0 to 5.
     */
    public static final int[] FontFamily = {2130903352, 2130903353, 2130903354, 2130903355, 2130903356, 2130903357};
    /**
     * Five framework constants at indexes 0 to 4, then five literal ids at 5 to 9.
     */
    public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130903350, 2130903358, 2130903359,
            2130903360, 2130904045};
    /**
     * foreground and foregroundGravity at indexes 0 and 1, then one literal id at 2.
     */
    public static final int[] ForegroundLinearLayout = {android.R.attr.foreground, android.R.attr.foregroundGravity, 2130903362};
    /**
     * Twelve framework constants and no literal id; centerColor sits at index 7, after tileMode,
     * rather than beside startColor and endColor.
     */
    public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY};
    /**
     * color at index 0 and offset at index 1.
     */
    public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};
    /**
     * Five framework constants at indexes 0 to 4, then four literal ids; 2130903280 also appears
     * in ActionBar.
     */
    public static final int[] LinearLayoutCompat = {android.R.attr.gravity, android.R.attr.orientation,
            android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
            2130903280, 2130903285, 2130903832, 2130903912};
    /**
     * Four framework constants only; layout_weight is index 3.
     */
    public static final int[] LinearLayoutCompat_Layout = {android.R.attr.layout_gravity, android.R.attr.layout_width,
            android.R.attr.layout_height, android.R.attr.layout_weight};
    public static final int[] ListPopupWindow = {android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
    public static final int[] MaterialAlertDialog = {2130903106, 2130903107, 2130903108, 2130903109};
    public static final int[] MaterialAlertDialogTheme = {2130903807, 2130903808, 2130903809, 2130903810, 2130903811};
    /**
     * The four insets and checkable take indexes 0 to 4; MaterialCalendarItem lists the same four
     * insets in the same order at 0 to 3.
     */
    public static final int[] MaterialButton = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop,
            android.R.attr.insetBottom, android.R.attr.checkable, 2130903113, 2130903114, 2130903258, 2130903302,
            2130903658, 2130903660, 2130903661, 2130903662, 2130903664, 2130903665, 2130903875, 2130903903,
            2130903906, 2130903945, 2130903946};
    public static final int[] MaterialButtonToggleGroup = {2130903173, 2130903921};
    /**
     * windowFullscreen at index 0, then eight literal ids, the last three consecutive.
     */
    public static final int[] MaterialCalendar = {android.R.attr.windowFullscreen, 2130903271, 2130903272, 2130903273, 2130903274,
            2130903869, 2130904063, 2130904064, 2130904065};
    /**
     * The four insets take indexes 0 to 3; 2130903693, 2130903694 and 2130903706 also appear in
     * NavigationView.
     */
    public static final int[] MaterialCalendarItem = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop,
            android.R.attr.insetBottom, 2130903684, 2130903693, 2130903694, 2130903701, 2130903702, 2130903706};
    /**
     * checkable at index 0, then nine literal ids; 2130903939 is the id missing from the run in
     * AppBarLayoutStates.
     */
    public static final int[] MaterialCardView = {android.R.attr.checkable, 2130903163, 2130903175, 2130903177, 2130903875,
            2130903903, 2130903906, 2130903939, 2130903945, 2130903946};
    /**
     * 2130903158 at index 0 and 2130904048 at index 1; the latter is the only entry of
     * MaterialRadioButton and SwitchMaterial, where it is index 0.
     */
    public static final int[] MaterialCheckBox = {2130903158, 2130904048};
    public static final int[] MaterialRadioButton = {2130904048};
    /**
     * Both ids also appear, in this order, in BottomSheetBehavior_Layout, Chip,
     * FloatingActionButton, MaterialButton, MaterialCardView and TextInputLayout.
     */
    public static final int[] MaterialShape = {2130903903, 2130903906};
    /**
     * lineHeight at index 0 and 2130903788 at index 1; MaterialTextView puts textAppearance first,
     * shifting both up by one.
     */
    public static final int[] MaterialTextAppearance = {android.R.attr.lineHeight, 2130903788};
    public static final int[] MaterialTextView = {android.R.attr.textAppearance, android.R.attr.lineHeight, 2130903788};
    /**
     * Six framework constants and no literal id; checkableBehavior is index 5.
     */
    public static final int[] MenuGroup = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible,
            android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    /**
     * Thirteen framework constants at indexes 0 to 12, then ten literal ids; 2130903664 and
     * 2130903665 also appear in MaterialButton.
     */
    public static final int[] MenuItem = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked,
            android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
            android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
            android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, 2130903053,
            2130903071, 2130903073, 2130903083, 2130903238, 2130903664, 2130903665, 2130903842, 2130903908,
            2130904041};
    /**
     * Seven framework constants, then two literal ids at indexes 7 and 8; windowAnimationStyle is
     * index 0 here but index 1 in AppCompatTheme.
     */
    public static final int[] MenuView = {android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
            android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
            android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, 2130903862, 2130903947};
    /**
     * background, fitsSystemWindows and maxWidth at indexes 0 to 2, then eighteen literal ids.
     */
    public static final int[] NavigationView = {android.R.attr.background, android.R.attr.fitsSystemWindows, android.R.attr.maxWidth,
            2130903302, 2130903368, 2130903683, 2130903685, 2130903687, 2130903688, 2130903689, 2130903690,
            2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903703,
            2130903706, 2130903833};
    /**
     * popupBackground at index 0 and popupAnimationStyle at 1; Spinner also lists popupBackground,
     * at index 1.
     */
    public static final int[] PopupWindow = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, 2130903844};
    public static final int[] PopupWindowBackgroundState = {2130903936};
    public static final int[] RecycleListView = {2130903845, 2130903848};
    /**
     * Three framework constants, then nine literal ids, five of them consecutive from 2130903341
     * to 2130903345.
     */
    public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345,
            2130903712, 2130903874, 2130903924, 2130903930};
    /**
     * clipChildren and clipToPadding at indexes 0 and 1, then seventeen consecutive literal ids
     * from 2130903876 to 2130903892 at indexes 2 to 18.
     */
    public static final int[] RsLayout = {android.R.attr.clipChildren, android.R.attr.clipToPadding, 2130903876, 2130903877,
            2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884, 2130903885,
            2130903886, 2130903887, 2130903888, 2130903889, 2130903890, 2130903891, 2130903892};
    public static final int[] RsLayout_Layout = {2130903782};
    public static final int[] ScrimInsetsFrameLayout = {2130903677};
    public static final int[] ScrollingViewBehavior_Layout = {2130903127};
    /**
     * Four framework constants at indexes 0 to 3, then thirteen literal ids; 2130903200 also
     * appears in Chip.
     */
    public static final int[] SearchView = {android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType,
            android.R.attr.imeOptions, 2130903200, 2130903234, 2130903275, 2130903365, 2130903666, 2130903711,
            2130903866, 2130903867, 2130903896, 2130903897, 2130903948, 2130903953, 2130904052};
    /**
     * Ten literal ids whose run skips 2130903258; that id appears in MaterialButton instead.
     */
    public static final int[] ShapeAppearance = {2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903259, 2130903260,
            2130903261, 2130903262, 2130903263};
    public static final int[] Snackbar = {2130903922, 2130903923};
    /**
     * maxWidth at index 0, then five literal ids, with 2130903302 at index 4.
     */
    public static final int[] SnackbarLayout = {android.R.attr.maxWidth, 2130903072, 2130903084, 2130903110, 2130903302, 2130903827};
    /**
     * Four framework constants, then 2130903860 at index 4; that id also appears in ActionBar and
     * Toolbar.
     */
    public static final int[] Spinner = {android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt,
            android.R.attr.dropDownWidth, 2130903860};
    public static final int[] StateListDrawable = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] StateListDrawableItem = {android.R.attr.drawable};
    /**
     * textOn, textOff and thumb at indexes 0 to 2, then eleven literal ids.
     */
    public static final int[] SwitchCompat = {android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, 2130903916,
            2130903928, 2130903954, 2130903955, 2130903957, 2130904016, 2130904017, 2130904018, 2130904042,
            2130904043, 2130904044};
    public static final int[] SwitchMaterial = {2130904048};
    /**
     * Three framework constants only; icon is index 0 here and in MenuItem.
     */
    public static final int[] TabItem = {android.R.attr.icon, android.R.attr.layout, android.R.attr.text};
    /**
     * Twenty-five literal ids; the run from 2130903958 to 2130903983 skips 2130903980.
     */
    public static final int[] TabLayout = {2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903964,
            2130903965, 2130903966, 2130903967, 2130903968, 2130903969, 2130903970, 2130903971, 2130903972,
            2130903973, 2130903974, 2130903975, 2130903976, 2130903977, 2130903978, 2130903979, 2130903981,
            2130903982, 2130903983};
    /**
     * Twelve framework constants at indexes 0 to 11, then four literal ids that AppCompatTextView
     * also lists.
     */
    public static final int[] TextAppearance = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, 2130903351,
            2130903359, 2130903984, 2130904011};
    /**
     * Fifty entries: textColorHint and hint at indexes 0 and 1, then forty-eight literal ids, with
     * 2130903903 and 2130903906 near the end.
     */
    public static final int[] TextInputLayout = {android.R.attr.textColorHint, android.R.attr.hint, 2130903137, 2130903138,
            2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146,
            2130903264, 2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903306, 2130903307,
            2130903308, 2130903309, 2130903310, 2130903311, 2130903315, 2130903316, 2130903317, 2130903318,
            2130903319, 2130903320, 2130903370, 2130903371, 2130903372, 2130903373, 2130903377, 2130903378,
            2130903379, 2130903380, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903903,
            2130903906, 2130903931, 2130903932, 2130903933, 2130903934, 2130903935};
    /**
     * textAppearance at index 0, then two consecutive literal ids.
     */
    public static final int[] ThemeEnforcement = {android.R.attr.textAppearance, 2130903312, 2130903313};
    /**
     * gravity and minHeight at indexes 0 and 1, then twenty-eight literal ids; 2130903239 to
     * 2130903244 sit at indexes 5 to 10 here but 3 to 8 in ActionBar.
     */
    public static final int[] Toolbar = {android.R.attr.gravity, android.R.attr.minHeight, 2130903153, 2130903208, 2130903209,
            2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903805, 2130903806,
            2130903828, 2130903833, 2130903836, 2130903837, 2130903860, 2130903949, 2130903950, 2130903951,
            2130904025, 2130904027, 2130904028, 2130904029, 2130904030, 2130904031, 2130904032, 2130904033,
            2130904034};
    /**
     * theme and focusable at indexes 0 and 1, then three literal ids.
     */
    public static final int[] View = {android.R.attr.theme, android.R.attr.focusable, 2130903846, 2130903847, 2130904013};
    /**
     * background at index 0, then 2130903113 and 2130903114, which open FloatingActionButton at
     * indexes 0 and 1.
     */
    public static final int[] ViewBackgroundHelper = {android.R.attr.background, 2130903113, 2130903114};
    /**
     * orientation alone, at index 0; RecyclerView also opens with orientation.
     */
    public static final int[] ViewPager2 = {android.R.attr.orientation};
    /**
     * Three framework constants; inflatedId is index 2.
     */
    public static final int[] ViewStubCompat = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};

    /**
     * Private, and nothing in the class calls it, so the arrays are reached only statically.
     */
    private R$styleable() {
    }
}
