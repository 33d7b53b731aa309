/*
 * Runs the app under Robolectric as the system properties say and reports what it shows. start()
 * takes one path: a content: URI with no component is queried and its rows printed; an intent only
 * a service answers starts that service; an intent no activity resolves without a component is
 * broadcast; otherwise run() launches the activity, taps the given views and follows each activity
 * the app starts. show() then draws the last screen to a PNG, and settle() runs the main looper
 * for a stretch of real time after each step so answers can arrive.
 */
package com.huawei.android.tips.testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README): runs the stand-in content server and the app under Robolectric, its host here.
 * Without options it starts the launcher activity as a phone's launcher does; -Dstart.component (class name),
 * -Dstart.action, -Dstart.data and -Dstart.extras (k=v;k=v) start any exported component as its caller would.
 * -Dstart.click=TEXT taps the view showing TEXT, as a user would (TEXT;TEXT2 taps each in turn; #NAME the view with id NAME); -Dstart.again=true then starts the launcher activity
 * once more. Activities that the app starts are started
 * in turn, like the system does. It prints the texts on the screen and the address of each web page (the host draws
 * no web content) and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Caps the activities followed in one run, so screens that keep starting each other cannot
     * loop forever.
     */
    private static final int MAX_ACTIVITIES = 8;

    @Test
    public void start() throws Exception {
        // The server is up before any screen asks it for content.
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // A phone past its first-boot setup.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // The network and looper are ready before the intent is built and resolved.
        online(context);
        settle();
        Intent intent = intent(context);
        PackageManager pm = context.getPackageManager();
        // Only a content: URI without an explicit component becomes a provider query; nothing else
        // runs after it.
        if (intent.getComponent() == null && System.getProperty("start.data", "").startsWith("content:")) {
            query(context, Uri.parse(System.getProperty("start.data")));
            return;
        }
        ResolveInfo service = pm.resolveService(intent, 0);
        // A service is started only when no activity also answers the intent; it is created and
        // given one start command with start id 1.
        if (service != null && pm.resolveActivity(intent, 0) == null) {
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
            settle();
            System.out.println("service started: " + service.serviceInfo.name);
            return;
        }
        // With no component and no activity to resolve, the intent goes out as a broadcast.
        if (intent.getComponent() == null && pm.resolveActivity(intent, 0) == null) {
            context.sendBroadcast(intent);
            settle();
            System.out.println("broadcast sent: " + intent);
            return;
        }
        show(run(intent, System.getProperty("start.click", "")));
        // start.again builds the intent again from the same properties and runs it without taps.
        if (Boolean.getBoolean("start.again")) {
            System.out.println("started again from the launcher");
            show(run(intent(context), ""));
        }
    }

    /** Starts the activity and each activity of this app that it starts in turn; returns the last one. */
    private static Activity run(Intent intent, String click) throws ClassNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Activity top = null;
        // split drops trailing empty strings and remove deletes the first empty entry, so an empty
        // property leaves no taps.
        List<String> clicks = new ArrayList<>(Arrays.asList(click.split(";")));
        clicks.remove("");
        // Each round launches the pending intent; the loop ends after MAX_ACTIVITIES rounds, when
        // nothing new was started, or when the started intent resolves to no activity here.
        for (int i = 0; i < MAX_ACTIVITIES && intent != null; i++) {
            top = launch(intent);
            System.out.println("screen: " + top.getClass().getName());
            texts(top.getWindow().getDecorView(), "  ");
            intent = null;
            // Taps go on while no activity is pending and each tap finds its view; a tap whose
            // view is not on this screen stays in the list and is tried on the next screen.
            while (intent == null && !clicks.isEmpty() && click(top.getWindow().getDecorView(), clicks.get(0))) {
                clicks.remove(0);
                settle();
                // peek leaves the intent queued for the get below; if the tap started nothing
                // anywhere, the screen is printed again to show what changed.
                intent = Shadows.shadowOf(top).peekNextStartedActivity();
                if (intent == null && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    System.out.println("screen: " + top.getClass().getName());
                    texts(top.getWindow().getDecorView(), "  ");
                }
            }
            // An intent started from the activity is recorded on it and one from the application
            // on the application, so both are taken, the activity's first.
            intent = Shadows.shadowOf(top).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                System.out.println("started: " + intent);
                // An intent that no activity here resolves ends the chain after being printed.
                if (pm.resolveActivity(intent, 0) == null) {
                    break;
                }
            }
        }
        return top;
    }

    private static Intent intent(Context context) {
        String component = System.getProperty("start.component", "");
        String action = System.getProperty("start.action", "");
        Intent intent;
        // With neither property, the first launcher activity of this package is used, as a
        // launcher would; the package needs at least one.
        if (component.isEmpty() && action.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(context, list.get(0).activityInfo.name));
        } else {
            // A null action is allowed when only a component is given; setPackage keeps resolution
            // within this app.
            intent = new Intent(action.isEmpty() ? null : action);
            if (!component.isEmpty()) {
                intent.setComponent(new ComponentName(context.getPackageName(), component));
            } else {
                intent.setPackage(context.getPackageName());
            }
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // Pairs split on ';' and then at the first '=', so "id=a=b" gives key id and value "a=b";
        // a pair without '=' or with an empty key is skipped. Every extra is a string.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The intent is started from the application, not an activity, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // For an activity alias, targetActivity names the class to build.
        Class<? extends Activity> type = Class.forName(info.activityInfo.targetActivity != null
                ? info.activityInfo.targetActivity : info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible before
        // the settle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** A phone on a connected, validated Wi-Fi network with internet. */
    private static void online(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(manager).setDefaultNetworkActive(true);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Lets the app's background work and the server answer, running the main looper meanwhile. */
    static void settle() {
        // Runs for start.millis of real time, 3000 by default; each round moves the looper clock
        // 50 ms and sleeps 50 ms, so looper time keeps pace with real time. An interrupt ends it
        // early with the flag restored.
        long end = System.currentTimeMillis() + Long.getLong("start.millis", 3000L);
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean click(View view, String text) {
        // Hidden subtrees are skipped, so only a view a user could see is tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A match is a TextView whose text equals TEXT exactly, or any view whose "#name" equals
        // it; the tap goes to the nearest clickable view from the match upwards, and
        // performClick's result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(idName(view))) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    System.out.println("click: " + text);
                    return v.performClick();
                }
            }
        }
        // Children are searched in order, so the first match in layout order wins; a match with no
        // clickable ancestor lets the search go on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "#name" for a view with the id R.id.name (a view that shows no text, e.g. a banner), else null. */
    private static String idName(View view) {
        try {
            // An id with no resource entry, such as a generated one, throws NotFoundException and
            // gives null.
            return view.getId() == View.NO_ID ? null : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private static void show(Activity activity) throws IOException {
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The bitmap has the display's size, and the root is measured and laid out exactly to it.
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        // a phone draws frame after frame: the first frame starts the images' fade-in, a later one shows it done
        for (int frame = 0; frame < 2; frame++) {
            // Frame 0 idles for no time and frame 1 moves the looper on one second, so delayed
            // work has run when the second frame is drawn over the first.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(frame));
            root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, display.widthPixels, display.heightPixels);
            root.draw(new Canvas(bitmap));
        }
        // start.png sets the output path.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void texts(View view, String indent) {
        // A hidden view prints nothing, nor do its children; all lines share one indent whatever
        // the depth.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println(indent + "web page: " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void query(Context context, Uri uri) {
        // start.args, split on ';', become the selection arguments, passed with a null selection.
        String[] args = System.getProperty("start.args", "").isEmpty() ? null : System.getProperty("start.args").split(";");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, args, null)) {
            // A null cursor prints nothing; each row prints as name=value pairs separated by two
            // spaces.
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append("  ");
                }
                System.out.println(row);
            }
        }
    }
}
