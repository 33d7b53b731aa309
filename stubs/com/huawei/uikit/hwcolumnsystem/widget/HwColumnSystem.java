// Stand-in for the Huawei UI kit's responsive column grid (HwColumnSystem): splits the window width
// into 4 / 8 / 12 columns (below 600dp / below 840dp / wider) with margins and gutters, or by a
// custom pattern such as "c4m12g12-c6m16g12-c6m24g12" (columns, margin dp, gutter dp per size class).
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final int SMALL_MAX_DP = 600;
    private static final int MEDIUM_MAX_DP = 840;
    private static final int[][] DEFAULT_GRID = {{4, 16, 16}, {8, 24, 24}, {12, 24, 24}};

    private final Context context;
    private final int[][] grid;
    private int columnType = -1;
    private int widthPx;
    private float density = 1f;
    private int totalColumnCount;
    private int margin;
    private int gutter;
    private float singleColumnWidth;

    public HwColumnSystem(Context context) {
        this(context, null);
    }

    public HwColumnSystem(Context context, String pattern) {
        this.context = context;
        int[][] parsed = parse(pattern);
        this.grid = parsed == null ? DEFAULT_GRID : parsed;
        updateConfigation(context);
    }

    private static int[][] parse(String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return null;
        }
        String[] classes = pattern.split("-");
        if (classes.length != 3) {
            return null;
        }
        int[][] result = new int[3][3];
        for (int i = 0; i < 3; i++) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("c(\\d+)m(\\d+)g(\\d+)")
                    .matcher(classes[i].trim());
            if (!matcher.matches()) {
                return null;
            }
            for (int j = 0; j < 3; j++) {
                result[i][j] = Integer.parseInt(matcher.group(j + 1));
            }
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
        compute();
    }

    public int getColumnType() {
        return columnType;
    }

    /** Takes the window size from the context's display. */
    public void updateConfigation(Context newContext) {
        Context source = newContext == null ? context : newContext;
        if (source != null) {
            DisplayMetrics metrics = source.getResources().getDisplayMetrics();
            widthPx = metrics.widthPixels;
            density = metrics.density > 0 ? metrics.density : 1f;
        }
        compute();
    }

    /** Takes the given window size (px) and density. */
    public void updateConfigation(Context newContext, int windowWidth, int windowHeight, float newDensity) {
        widthPx = Math.max(0, windowWidth);
        density = newDensity > 0 ? newDensity : density;
        compute();
    }

    private void compute() {
        float widthDp = widthPx / density;
        int[] sizeClass = widthDp < SMALL_MAX_DP ? grid[0] : widthDp < MEDIUM_MAX_DP ? grid[1] : grid[2];
        totalColumnCount = sizeClass[0];
        margin = Math.round(sizeClass[1] * density);
        gutter = Math.round(sizeClass[2] * density);
        float content = widthPx - 2f * margin - (totalColumnCount - 1) * (float) gutter;
        singleColumnWidth = totalColumnCount <= 0 ? 0f : Math.max(0f, content / totalColumnCount);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    /** Window margin on each side, px. */
    public int getMargin() {
        return margin;
    }

    /** Gap between two columns, px. */
    public int getGutter() {
        return gutter;
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    /** Width of {@code count} columns and the gutters between them, px. */
    public float getColumnWidth(int count) {
        if (count <= 0) {
            return 0f;
        }
        return count * singleColumnWidth + (count - 1) * (float) gutter;
    }
}
