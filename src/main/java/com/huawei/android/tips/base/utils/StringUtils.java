/*
 * Null-tolerant string checks, conversions and URL helpers, together with view helpers for
 * visibility, scrolling, text size, corner radius, sizes, margins and paddings. Many public
 * methods are aliases that forward to one worker each: sizes go through updateSize, margins
 * through updateMargins and paddings through updatePadding. Each worker changes only the
 * dimensions or sides passed as non-null. The class holds no state beyond the EMPTY constant, so
 * its methods can be called in any order.
 */
package com.huawei.android.tips.base.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * String helpers and the small view helpers (visibility, margins, paddings, sizes) the screens share.
 * Every view helper accepts null and then does nothing.
 */
public final class StringUtils {
    private static final String EMPTY = "";

    private StringUtils() {
    }

    // ============================== strings ==============================

    public static String empty() {
        return EMPTY;
    }

    public static boolean isEmpty(CharSequence text) {
        // Empty means length zero, so a text of only spaces is not empty, unlike with isBlank.
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // trim removes every char up to U+0020, so tabs and newlines count as blank, but a
        // non-breaking space does not.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean equals(Object first, Object second) {
        // Objects.equals is true for two nulls and false when exactly one is null; each alias
        // below behaves identically.
        return Objects.equals(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isSameString(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isMatch(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isEquivalent(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isSameTime(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        // Two nulls are equal; a null first against a non-null second is not, and
        // String.equalsIgnoreCase returns false for a null argument.
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    public static boolean isEqualIgnoreCase(String first, String second) {
        return equalsIgnoreCase(first, second);
    }

    public static boolean contains(String text, CharSequence part) {
        // A null text or part gives false rather than throwing, while an empty part gives true for
        // any non-null text.
        return text != null && part != null && text.contains(part);
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix) {
        return text != null && suffix != null && text.endsWith(suffix);
    }

    public static String trim(String text) {
        // Null becomes an empty string, so callers can chain further calls without a null check.
        return text == null ? EMPTY : text.trim();
    }

    /**
     * The text without surrounding blanks; "" for null.
     */
    public static String normalize(String text) {
        return trim(text);
    }

    public static String toUpperCase(String text) {
        // Locale.ENGLISH keeps the result independent of the device language; under a Turkish
        // locale, "title" would otherwise get a dotted capital I.
        return text == null ? EMPTY : text.toUpperCase(Locale.ENGLISH);
    }

    public static String copyOf(String text) {
        // Builds a new String from a copied char array, so the result is a distinct object even
        // when its content is equal.
        return text == null ? EMPTY : new String(text.toCharArray());
    }

    /**
     * Substring that clamps both ends to the text, so it never throws.
     */
    public static String substring(String text, int start, int end) {
        if (text == null) {
            return EMPTY;
        }
        // start is clamped into [0, length] and end into [from, length], so reversed or
        // out-of-range bounds give a shorter or empty result. For "hello", (-2, 3) gives "hel" and
        // (4, 1) gives "".
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }

    /**
     * "UPPER_SNAKE" (an enum name) to "upperSnake".
     */
    public static String toCamelCase(String text) {
        if (isEmpty(text)) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean upper = false;
        // Lower-cases first, then upper-cases only the letter after an underscore. A leading
        // underscore is dropped without raising the next letter, and repeated underscores act as
        // one. "SHOW_TIP_LIST" gives "showTipList", and "_A_B" gives "aB".
        for (char ch : text.toLowerCase(Locale.ENGLISH).toCharArray()) {
            if (ch == '_') {
                upper = sb.length() > 0;
                continue;
            }
            sb.append(upper ? Character.toUpperCase(ch) : ch);
            upper = false;
        }
        return sb.toString();
    }

    public static String format(String format, Object... args) {
        // Locale.ENGLISH keeps digits and decimal separators the same whatever the device
        // language; a null format gives an empty string, but a bad pattern still throws
        // IllegalFormatException.
        return format == null ? EMPTY : String.format(Locale.ENGLISH, format, args);
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static SpannableStringBuilder newSpannableBuilder() {
        return new SpannableStringBuilder();
    }

    public static int parseInt(String text) {
        // Delegates to toInt, so a decimal text such as "3.5" gives 0, not 3.
        return toInt(text);
    }

    /**
     * A number, or a text holding an integer, as int; 0 for anything else.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            // Number.intValue truncates toward zero and keeps only the low 32 bits of a long, so
            // 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding blanks are trimmed before parsing, so " 42 " gives 42, while "42px" or
            // an overflowing "3000000000" gives 0.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A number, or a text holding one, as float; 0 for anything else.
     */
    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return 0.0F;
        }
        try {
            // Float.parseFloat accepts forms such as "1e3" and "NaN", so those texts give 1000.0
            // and NaN rather than 0.
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    public static float toFloatValue(Object value) {
        return toFloat(value);
    }

    public static float lerp(float start, float end, float fraction) {
        // Linear interpolation: fraction 0 gives start, 1 gives end, and values outside 0 to 1
        // extrapolate; lerp(10, 20, 0.25) is 12.5.
        return start + (end - start) * fraction;
    }

    public static int adjustHeight(int height, int navigationBarHeight) {
        return height + navigationBarHeight;
    }

    public static String getQueryParameter(Uri uri, String key) {
        // An opaque URI such as mailto:x has no hierarchical query, and Uri.getQueryParameter
        // throws UnsupportedOperationException on it, so null is returned first.
        if (uri == null || key == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /**
     * The last path segment of a URL (its page name), or the host when the path is empty.
     */
    public static String getTitle(String url) {
        if (isEmpty(url)) {
            return EMPTY;
        }
        Uri uri = Uri.parse(url);
        String segment = uri.getLastPathSegment();
        if (!isEmpty(segment)) {
            return segment;
        }
        return uri.getHost() == null ? url : uri.getHost();
    }

    /**
     * The parsed URI (its caller builds the intent for it); empty for an empty URI.
     */
    public static Optional<Uri> createUriIntent(String uri) {
        if (isEmpty(uri)) {
            return Optional.empty();
        }
        // Uri.parse does not validate its input, so any non-empty text yields a present Optional.
        return Optional.of(Uri.parse(uri));
    }

    // ============================== visibility / state ==============================

    public static void setVisible(View view, boolean visible) {
        // Hidden means GONE, so the view frees its layout space; pass INVISIBLE to
        // setViewVisibility to keep that space.
        setViewVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setNavVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setViewVisibility(View view, int visibility) {
        // Every boolean alias above ends here with VISIBLE or GONE, and setVisibility is called
        // only when the value differs from the current one.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setButtomTipVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both count as not visible, and the visibility of the parents is not
        // checked.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewVisible(View view) {
        return isVisible(view);
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setViewState(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    public static void setScrollEnabled(View view, boolean enabled) {
        if (view != null) {
            // Only nested scrolling with parents is toggled; the view's own scrolling stays as it
            // is.
            view.setNestedScrollingEnabled(enabled);
        }
    }

    public static void setFitsSystemWindows(View view, boolean fits) {
        if (view != null) {
            view.setFitsSystemWindows(fits);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    public static void setViewOffsetX(View view, float offset) {
        if (view != null) {
            view.setTranslationX(offset);
        }
    }

    public static void setViewScrollY(View view, int scrollY) {
        if (view != null) {
            view.setScrollY(scrollY);
        }
    }

    public static void refreshView(View view) {
        if (view != null) {
            // requestLayout re-measures and re-positions the view, and invalidate redraws it; both
            // are needed when size and content change together.
            view.requestLayout();
            view.invalidate();
        }
    }

    /**
     * Scrolls the first scrolling view found in the tree (the view itself included) back to its top.
     */
    public static void resetScroll(View view) {
        // The search is depth-first, first child first. A RecyclerView is asked to show position
        // 0, a list view selects item 0, and a ScrollView or NestedScrollView is scrolled to 0,0.
        View scrolling = findScrollingView(view);
        if (scrolling instanceof RecyclerView) {
            ((RecyclerView) scrolling).scrollToPosition(0);
        } else if (scrolling instanceof AbsListView) {
            ((AbsListView) scrolling).setSelection(0);
        } else if (scrolling != null) {
            scrolling.scrollTo(0, 0);
        }
    }

    public static void scrollToTop(View view) {
        resetScroll(view);
    }

    private static View findScrollingView(View view) {
        // A scrolling container is returned without looking inside it, so a list nested in a
        // ScrollView is never reached; the result is null when the tree has no scrolling view.
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ============================== text ==============================

    public static int getTextWidth(TextView view) {
        if (view == null || view.getText() == null) {
            return 0;
        }
        // Measures the whole text with the view's paint and rounds up, so 120.2 px gives 121; the
        // view's padding is not included.
        return (int) Math.ceil(view.getPaint().measureText(view.getText().toString()));
    }

    /**
     * Gives the text view the width in px (the car card's title gets 90% of the card's width).
     */
    public static void setTextSize(TextView view, int width) {
        // The height stays as it is, or is WRAP_CONTENT when the view has no layout params yet.
        updateSize(view, width, null);
    }

    /**
     * Grows the text size by the delta in px.
     */
    public static void setTextSize(TextView view, float delta) {
        if (view != null) {
            // getTextSize is already in px, so the new size is too: 42 px plus a delta of 6 gives
            // 48 px.
            setTextSizePx(view, view.getTextSize() + delta);
        }
    }

    public static void setTextSizePx(TextView view, float sizePx) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    public static void applyTextSize(TextView view, float sizePx) {
        setTextSizePx(view, sizePx);
    }

    /**
     * Caps a text or image view's width; any other view gets the width itself.
     */
    public static void setMaxWidth(View view, int maxWidth) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(maxWidth);
        } else {
            // Here the value becomes the fixed layout width, not an upper limit.
            updateSize(view, maxWidth, null);
        }
    }

    /**
     * Equal radii on a CardView use the card's own corner radius. Otherwise the CardView's radius
     * is set to zero and an outline clips the view instead. Any other view always gets the
     * outline, even with equal radii.
     */
    public static void setCardCornerRadius(View view, int topRadius, int bottomRadius) {
        if (view instanceof CardView) {
            if (topRadius == bottomRadius) {
                ((CardView) view).setRadius(topRadius);
                return;
            }
            ((CardView) view).setRadius(0);
        }
        if (view != null) {
            final int radius = topRadius;
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View target, Outline outline) {
                    // Equal radii give a plain rounded rect. For top 16 and bottom 0, the eight
                    // values give the top-left and top-right corners 16 on both axes and the
                    // bottom two corners 0.
                    if (radius == bottomRadius) {
                        outline.setRoundRect(0, 0, target.getWidth(), target.getHeight(), radius);
                        return;
                    }
                    // The target's width and height are read each time the outline is asked for,
                    // so the shape follows any resize.
                    Path path = new Path();
                    path.addRoundRect(0, 0, target.getWidth(), target.getHeight(), new float[] {radius, radius,
                        radius, radius, bottomRadius, bottomRadius, bottomRadius, bottomRadius}, Path.Direction.CW);
                    outline.setConvexPath(path);
                }
            });
            // Without clipping, the outline would only shape the shadow; clipping also cuts the
            // view's content to the rounded corners.
            view.setClipToOutline(true);
        }
    }

    // ============================== sizes ==============================

    private static void updateSize(View view, Integer width, Integer height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params, such as one not yet added to a parent, gets fresh params
        // with WRAP_CONTENT for any dimension not given; setHeight(v, 200) then gives WRAP_CONTENT
        // by 200.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width == null ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == null ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        } else {
            if (width != null) {
                params.width = width;
            }
            if (height != null) {
                params.height = height;
            }
        }
        // The params are set again even when they were only edited in place, because this call is
        // what makes the new size take effect.
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        updateSize(view, null, height);
    }

    public static void setViewHeight(View view, int height) {
        updateSize(view, null, height);
    }

    public static void setWidth(View view, int width) {
        updateSize(view, width, null);
    }

    public static void setViewWidth(View view, int width) {
        updateSize(view, width, null);
    }

    public static void setSize(View view, int width, int height) {
        updateSize(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        updateSize(view, width, height);
    }

    public static void setLayoutSize(View view, int width, int height) {
        updateSize(view, width, height);
    }

    public static void setPaddingSize(View view, int width, int height) {
        // Sets the layout width and height through updateSize and leaves the padding unchanged.
        updateSize(view, width, height);
    }

    // ============================== margins ==============================

    /**
     * Sets the given margins (null keeps a margin as it is); start and end are relative margins.
     */
    private static void updateMargins(View view, Integer start, Integer top, Integer end, Integer bottom) {
        // Only views whose params carry margins are changed; with plain LayoutParams or none, the
        // call does nothing.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (start != null) {
            // Start and end are relative, so in a right-to-left layout start is the right side;
            // they resolve into left and right at layout time.
            params.setMarginStart(start);
        }
        if (end != null) {
            params.setMarginEnd(end);
        }
        if (top != null) {
            params.topMargin = top;
        }
        if (bottom != null) {
            params.bottomMargin = bottom;
        }
        // Setting the edited params again makes the parent lay the view out with the new margins.
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int margin) {
        updateMargins(view, null, margin, null, null);
    }

    public static void setMarginTop(View view, int margin) {
        updateMargins(view, null, margin, null, null);
    }

    public static void setTopMarginPx(View view, int margin) {
        updateMargins(view, null, margin, null, null);
    }

    public static void applyOffset(View view, int offset) {
        // The offset is applied as the top margin, not as a translation.
        updateMargins(view, null, offset, null, null);
    }

    public static void setBottomMargin(View view, int margin) {
        updateMargins(view, null, null, null, margin);
    }

    public static void setViewOffset(View view, int offset) {
        // The offset is applied as the bottom margin; the other sides stay as they are.
        updateMargins(view, null, null, null, offset);
    }

    public static void setStartMargin(View view, int margin) {
        updateMargins(view, margin, null, null, null);
    }

    public static void setMarginStart(View view, int margin) {
        updateMargins(view, margin, null, null, null);
    }

    public static void setEndMargin(View view, int margin) {
        updateMargins(view, null, null, margin, null);
    }

    public static void setMarginEnd(View view, int margin) {
        updateMargins(view, null, null, margin, null);
    }

    public static void setVerticalMargin(View view, int margin) {
        // The same value goes to top and bottom, while start and end stay as they are.
        updateMargins(view, null, margin, null, margin);
    }

    public static void setHorizontalMargin(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setHorizontalMargins(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setMarginStartEnd(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setMargins(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setSideMargins(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setHorizontalSpacing(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setViewOffsets(View view, int start, int end) {
        updateMargins(view, start, null, end, null);
    }

    public static void setMarginEndBottom(View view, int end, int bottom) {
        updateMargins(view, null, null, end, bottom);
    }

    // ============================== paddings ==============================

    private static void updatePadding(View view, Integer start, Integer top, Integer end, Integer bottom) {
        if (view == null) {
            return;
        }
        // setPaddingRelative needs all four sides, so each side not given is read back from the
        // view; start and end follow the layout direction.
        view.setPaddingRelative(start == null ? view.getPaddingStart() : start,
                top == null ? view.getPaddingTop() : top,
                end == null ? view.getPaddingEnd() : end,
                bottom == null ? view.getPaddingBottom() : bottom);
    }

    public static void setTopPadding(View view, int padding) {
        updatePadding(view, null, padding, null, null);
    }

    public static void setPaddingTop(View view, int padding) {
        updatePadding(view, null, padding, null, null);
    }

    public static void setBottomPadding(View view, int padding) {
        updatePadding(view, null, null, null, padding);
    }

    public static void setStartPadding(View view, int padding) {
        updatePadding(view, padding, null, null, null);
    }

    public static void setEndPadding(View view, int padding) {
        updatePadding(view, null, null, padding, null);
    }

    public static void setHorizontalPadding(View view, int padding) {
        // One value is used for both start and end, while top and bottom keep their padding.
        updatePadding(view, padding, null, padding, null);
    }

    public static void setHorizontalPadding(View view, int start, int end) {
        updatePadding(view, start, null, end, null);
    }

    public static void applyDimension(View view, int padding) {
        // Works like setHorizontalPadding with a single value; no unit conversion takes place.
        updatePadding(view, padding, null, padding, null);
    }

    public static void setPadding(View view, int start, int end) {
        updatePadding(view, start, null, end, null);
    }
}
