/*
 * Text view that renders content with custom icon tags as inline images plus text, with an
 * optional hanging indent. setIconText parses the content as legacy HTML and passes a tag handler
 * that turns each icon element's src into an ImageSpan. The drawable for that span comes from an
 * image getter that starts an asynchronous Glide load and returns a container drawable at once.
 * When a load finishes, this view is invalidated so the image gets drawn. The raw content is kept,
 * so changing the margin setting can rebuild the text.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.uikit.car.hwtextview.widget.HwTextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 显示带小图标的文本控件，支持段落前沿距
 *
 */
public class IconTextView extends HwTextView {
    /**
     * Its measured width sets the indent of wrapped lines, so they line up under text that follows
     * a prefix of this width.
     */
    private static final String SIMPLE_MARGIN_TEXT = "01 ";

    private IconTagHandler iconTagHandler;

    private LeadingMarginSpan.Standard leadingMarginSpan;

    /**
     * Last raw content given to setIconText; kept so setLeadingMarginEnable can parse it again.
     */
    private CharSequence originText = "";

    /**
     * 是否使能段落边距，默认是
     */
    private boolean isEnableLeadingMargin = true;

    public IconTextView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public IconTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 设置的段落边距和文本前面空格大小一样
        float simpleMarginWidth = getPaint().measureText(SIMPLE_MARGIN_TEXT);
        // The first line of a paragraph starts at 0 and every later line is indented by the
        // measured width, forming a hanging indent.
        leadingMarginSpan = new LeadingMarginSpan.Standard(0, (int) simpleMarginWidth);
        // Icons are sized to a square of one line height, and each finished load calls invalidate
        // on this view.
        iconTagHandler = new IconTagHandler(new IconImageGetter(getContext(), getLineHeight(),
            getLineHeight(), this::invalidate));
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextView);
            // When the attribute is absent the margin stays enabled.
            isEnableLeadingMargin = typedArray.getBoolean(R.styleable.IconTextView_enableLeadingMargin, true);
            typedArray.recycle();
        }
    }

    /**
     * 设置数据，为icon+文本格式
     *
     * @param list 数据，默认含图标
     */
    public void setData(List<String> list) {
        // A null or empty list returns at once and leaves the current text unchanged.
        if (CommonUtils.isCollectionEmpty(list)) {
            return;
        }
        StringBuilder builder = StringUtils.newStringBuilder();
        for (String data : list) {
            builder.append(data);
            // A break follows every item, the last one included: ["a", "b"] becomes a<br/>b<br/>.
            builder.append("<br/>");
        }
        setIconText(builder.toString());
    }

    /**
     * 设置带图标与换行的文本
     *
     * @param content 文本，格式： <icon src="xxx"/>第一段内容第一段内容第一段内容<br/> <icon src="xxx"/>第二段内容第二段内容第二段内容
     */
    public void setIconText(String content) {
        // Empty content clears both the stored source and the shown text.
        if (StringUtils.isEmpty(content)) {
            originText = "";
            setText("");
            return;
        }
        originText = content;
        // No image getter is passed here; icons are produced only by the tag handler.
        Spanned spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, null, iconTagHandler);
        SpannableString spannableString = new SpannableString(spanned);
        if (isEnableLeadingMargin) {
            // The span covers the whole text, so every paragraph gets the same indent.
            spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    /**
     * Handles the custom icon tag during Html parsing; the src read from an opening tag is kept in
     * imageSource until the closing tag places the image.
     */
    private static class IconTagHandler extends DefaultHandler implements Html.TagHandler {
        private IconImageGetter iconImageGetter;

        private String imageSource;

        // 属性值在每组属性数据中的偏移
        private static final int XML_ATTR_VALUE_OFFSET = 4;

        // 属性名在每组属性数据中的偏移
        private static final int XML_ATTR_NAME_OFFSET = 1;

        // 每个属性在数据数组中所占的项数
        private static final int MULTI_FACTOR = 5;

        private static final String ICON_TAG_SRC_ATTR = "src";

        private static final String ICON_TAG_NAME = "icon";

        IconTagHandler(IconImageGetter iconImageGetter) {
            this.iconImageGetter = iconImageGetter;
        }

        // 获取自定义属性值
        private String getProperty(XMLReader xmlReader, String propertyName) {
            if (xmlReader == null || StringUtils.isEmpty(propertyName)) {
                return "";
            }
            try {
                // Reads private fields by reflection, in order: the parser's current element, its
                // attribute holder, then that holder's flat string array and attribute count.
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                if (element == null) {
                    return "";
                }
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                if (atts == null) {
                    return "";
                }
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                Object data = dataField.get(atts);
                if (!(data instanceof String[])) {
                    return "";
                }
                String[] dataList = (String[]) data;
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int count = StringUtils.toInt(lengthField.get(atts));
                // Each attribute takes MULTI_FACTOR slots, with its name at offset 1 and its value
                // at offset 4; for attribute 1 the name is at index 6 and the value at index 9.
                for (int i = 0; i < count; i++) {
                    // Skips an attribute whose value slot lies past the end of the array; the name
                    // slot is lower, so it is then in range too.
                    if (dataList.length < XML_ATTR_VALUE_OFFSET + MULTI_FACTOR * i + 1) {
                        continue;
                    }
                    if (StringUtils.isEqual(propertyName,
                        dataList[XML_ATTR_NAME_OFFSET + MULTI_FACTOR * i])) {
                        return dataList[XML_ATTR_VALUE_OFFSET + MULTI_FACTOR * i];
                    }
                }
            } catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException ex) {
                Logger.error("getProperty failed", ex);
            } catch (Exception ex) {
                Logger.error("getProperty failed", ex);
            }
            return "";
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Tags other than icon return early and are left to the default Html handling.
            if (output == null || xmlReader == null || !StringUtils.isEqual(tag, ICON_TAG_NAME)) {
                return;
            }
            if (opening) {
                // A missing src yields an empty string, which makes the closing branch skip the
                // icon.
                imageSource = getProperty(xmlReader, ICON_TAG_SRC_ATTR);
            } else {
                if (StringUtils.isEmpty(imageSource)) {
                    return;
                }
                // 设置图标
                int before = output.length();
                // The object replacement character is the single placeholder character that the
                // ImageSpan draws over.
                output.append("\ufffc");
                // The drawable may still be loading at this point; the bottom of the icon sits on
                // the text baseline.
                output.setSpan(new ImageSpan(iconImageGetter.getDrawable(imageSource), ImageSpan.ALIGN_BASELINE),
                    before, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns a drawable at once and fills it later, when Glide delivers the image.
     */
    private static class IconImageGetter implements Html.ImageGetter {
        private Context context;

        private int imageWidth;

        private int imageHeight;

        private IconLoadingCallback iconCallback;

        IconImageGetter(Context context, int imageWidth, int imageHeight, IconLoadingCallback iconLoadingCallback) {
            this.context = context;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.iconCallback = iconLoadingCallback;
        }

        @Override
        public Drawable getDrawable(String source) {
            // The level list acts as a stable container: the span holds it while loaded images are
            // added to it as new levels.
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            // Bounds are fixed to the line-height size from init, so whichever level is shown is
            // drawn at that size.
            levelListDrawable.setBounds(0, 0, imageWidth, imageHeight);
            Glide.with(context).load(source).error(android.R.color.transparent)
                .into(new CustomTarget<Drawable>() {
                    // Counts the results for this load; each result gets the next level, starting
                    // at 1.
                    private int loadLevel = 0;

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                        Logger.info("onLoadCleared");
                        // On clear the possibly null placeholder becomes a new level.
                        loadLevel++;
                        levelListDrawable.addLevel(loadLevel, loadLevel, drawable);
                        levelListDrawable.setLevel(loadLevel);
                        // Tells the owning view to redraw; a null callback is skipped.
                        Optional.ofNullable(iconCallback).ifPresent(IconLoadingCallback::onFinishLoading);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        // The first ready image becomes level 1 and is shown at once by setLevel.
                        loadLevel++;
                        levelListDrawable.addLevel(loadLevel, loadLevel, resource);
                        levelListDrawable.setLevel(loadLevel);
                        Optional.ofNullable(iconCallback).ifPresent(IconLoadingCallback::onFinishLoading);
                    }
                });
            return levelListDrawable;
        }
    }

    /**
     * Called after each drawable change so the owner can redraw.
     */
    private interface IconLoadingCallback {
        void onFinishLoading();
    }

    /**
     * 设置是否需要段落边距
     *
     * @param isEnable 是否使能
     */
    public void setLeadingMarginEnable(boolean isEnable) {
        // Rebuilds from the last content so the change shows at once.
        isEnableLeadingMargin = isEnable;
        setIconText(originText.toString());
    }
}
