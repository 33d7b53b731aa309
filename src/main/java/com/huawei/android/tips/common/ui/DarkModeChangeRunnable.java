package com.huawei.android.tips.common.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

/**
 * Takes a picture of the window as it is now and hands it to the activity, which switches the
 * dark mode and fades the picture out over the rebuilt page.
 */
public final class DarkModeChangeRunnable implements Runnable {
    private final BaseDialogWindowActivity activity;
    private final Window window;

    public DarkModeChangeRunnable(BaseDialogWindowActivity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        activity.toggleDarkModeWithBitmap(bitmap);
    }
}
