// Stand-in for the EMUI framework's ScrollCallback: a list that can be told to scroll to its top
// (EMUI calls it when the status bar is tapped).
package huawei.android.widget;

public interface ScrollCallback {
    void scrollToTop();
}
