// Stand-in for the Huawei support library's HwSubTabWidget (older twin of the UI kit's): the UI kit
// stand-in's tab row with the support library's SubTab / SubTabListener names.
package com.huawei.support.widget;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;

public class HwSubTabWidget extends com.huawei.uikit.hwsubtab.widget.HwSubTabWidget {
    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SubTab newSubTab(CharSequence text, SubTabListener listener, Object tag) {
        return new SubTab(this, text, listener, tag);
    }

    /** A tab of this widget. */
    public static class SubTab extends HwSubTab {
        SubTab(HwSubTabWidget widget, CharSequence text, SubTabListener listener, Object tag) {
            super(widget, text, listener == null ? null : new HwSubTabListener() {
                @Override
                public void onSubTabSelected(HwSubTab subTab, androidx.fragment.app.FragmentTransaction ft) {
                    listener.onSubTabSelected((SubTab) subTab, null);
                }

                @Override
                public void onSubTabUnselected(HwSubTab subTab, androidx.fragment.app.FragmentTransaction ft) {
                    listener.onSubTabUnselected((SubTab) subTab, null);
                }

                @Override
                public void onSubTabReselected(HwSubTab subTab, androidx.fragment.app.FragmentTransaction ft) {
                    listener.onSubTabReselected((SubTab) subTab, null);
                }
            }, tag);
        }
    }

    /** Told when a tab is selected, left or tapped again (no fragment transaction: null). */
    public interface SubTabListener {
        void onSubTabSelected(SubTab subTab, FragmentTransaction ft);

        void onSubTabUnselected(SubTab subTab, FragmentTransaction ft);

        void onSubTabReselected(SubTab subTab, FragmentTransaction ft);
    }
}
