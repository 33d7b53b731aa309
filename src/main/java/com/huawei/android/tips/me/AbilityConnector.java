/*
 * Gathers static helpers for the rest of the module: card and event calls to the DraleRia service,
 * stream closing, hex conversion, saturating counters for request accounting, intent checks, an
 * outgoing message activity launch and tagged logging. On the card path, updateCard or addCard
 * checks that the service is connected or reported running, then connectThen queues the task on
 * the shared draleRiaConnector or starts it. On the event path, sendEvent registers any callback
 * under a random id in CallbackRegistry, then hands a SendEventTask to the separate connector
 * field. Both connector fields are static, so every caller shares them and their connection state.
 */
package com.huawei.android.tips.me;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hicarsdk.callback.BundleCallback;
import com.huawei.hicarsdk.callback.CallbackRegistry;
import com.huawei.hicarsdk.callback2.ConnectionListener;
import com.huawei.hicarsdk.callback2.EventCallback;
import com.huawei.hicarsdk.capability.state.StateMgr;
import com.huawei.hicarsdk.card.CardRequest;
import com.huawei.hicarsdk.card.CreateCardTask;
import com.huawei.hicarsdk.card.UpdateCardTask;
import com.huawei.hicarsdk.connection.DraleRiaConnector;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;
import com.huawei.hicarsdk.request.SendEventTask;
import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import huawei.android.widget.columnsystem.HwColumnSystem;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class AbilityConnector {
    /**
     * Connector for card tasks; connectThen sets it lazily, and updateCard and addCard read it to
     * skip the running-status query when it is already connected.
     */
    public static DraleRiaConnector draleRiaConnector;

    /**
     * Connector for event tasks; sendEvent sets it lazily and keeps it apart from
     * draleRiaConnector, although both come from DraleRiaConnector.getInstance.
     */
    public static DraleRiaConnector connector;

    /**
     * 更新卡片
     *
     * @param context Context对象
     * @param cardId Integer
     * @param cardRequest 卡片数据
     * @throws RemoteServiceNotRunning 异常
     */
    public static void updateCard(Context context, int cardId, CardRequest cardRequest)
            throws RemoteServiceNotRunning {
        logInfo("CardMgr ", "update a card! cardId:" + cardId);
        if (context == null) {
            // A null context is ignored: no exception is thrown and no task is created.
            return;
        }
        // A card call goes ahead when draleRiaConnector exists and is connected, or when DraleRia reports
        // running; otherwise it throws instead of queueing.
        if ((draleRiaConnector == null || !draleRiaConnector.isConnected()) && !isServiceAvailable(context)) {
            throw new RemoteServiceNotRunning();
        }
        connectThen(context, new UpdateCardTask(cardId, cardRequest));
    }

    public static int logGreenDaoWarn(String msg, Throwable th) {
        return Log.w("greenDAO", msg, th);
    }

    /**
     * Parses value by a numeric type code: 1 is Integer, 2 Long, 3 the string itself, 4 Boolean, 5
     * Float and 6 Double; any other code logs and returns null. For example, type 2 with "42"
     * gives Long 42, while type 1 with "abc" throws NumberFormatException, which is caught here
     * and also yields null.
     */
    public static Object resolveObj(int type, String value) {
        try {
            switch (type) {
                default:
                    Log.e("MicroMsg.SDK.PluginProvider.Resolver", "unknown type");
                    return null;
                case 1:
                    return Integer.valueOf(value);
                case 2:
                    return Long.valueOf(value);
                case 3:
                    return value;
                case 4:
                    return Boolean.valueOf(value);
                case 5:
                    return Float.valueOf(value);
                case 6:
                    return Double.valueOf(value);
            }
        } catch (Exception e) {
            Log.e("MicroMsg.SDK.PluginProvider.Resolver", "resolveObj exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * 关闭流
     *
     * @param inputStream InputStream
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogsUtil.e("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * 关闭流
     *
     * @param outputStream OutputStream
     */
    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogsUtil.e("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * Adds amount in a compare-and-set loop and returns the value seen before the add.
     * Long.MAX_VALUE means unbounded: once it is reached it is returned and never changed, and an
     * add that overflows is capped there by addSaturated. For example, current 10 and amount 5
     * stores 15 and returns 10.
     */
    public static long getAndAddSaturated(@NonNull AtomicLong atomicLong, long amount) {
        long current;
        do {
            current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(current, addSaturated(current, amount)));
        return current;
    }

    /**
     * byte数组转化成16进制
     *
     * @param data byte数组
     * @return 16进制
     */
    public static String bytesToHex(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            // toHexString drops the leading zero for values below 16, so it is padded back here.
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * Gives the same output as bytesToHex: two hex digits per byte, and an empty string for null
     * or empty input.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexStr = Integer.toHexString(bytes[i] & 0xFF);
            if (hexStr.length() == 1) {
                builder.append('0');
            }
            builder.append(hexStr);
        }

        return builder.toString();
    }

    /**
     * 查询HiCar是否正在运行
     *
     * @param context Context 上下文
     * @return true false
     */
    public static boolean isServiceAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Uri queryUri = Uri
                .parse("content://com.huawei.draleria.mobile.provider.RunningStatusProvider/draleria_running_status");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(queryUri, null, null, null, null);
        } catch (SecurityException e) {
            logError("CommonUtils ", "getRunningStatus, security exception, no permission");
        }
        // -1 marks the status as unknown and is also the default for the settings lookup, so a
        // missing value gives false.
        int runningStatus = -1;
        if (cursor == null) {
            logInfo("CommonUtils ", "getRunningStatus, cursor is null");
            runningStatus = Settings.Global.getInt(context.getContentResolver(), "draleria_running_status", -1);
        } else {
            // If several rows come back, the last row's value wins.
            while (cursor.moveToNext()) {
                runningStatus = cursor.getInt(cursor.getColumnIndex("draleria_running_status"));
            }
            cursor.close();
        }
        return runningStatus == 1 || runningStatus == 3;
    }

    /**
     * 关闭流
     *
     * @param closeable Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * Binds to the service named by intent with BIND_AUTO_CREATE. When the extras ask for install
     * on demand, the bind runs on a new thread and the method returns true at once, so true only
     * means the attempt started, and a failure on that thread is only logged. Otherwise it returns
     * bindService's own result.
     */
    public static boolean connect(Context context, Intent intent, ServiceConnection serviceConnection) {
        if (context == null) {
            Log.e("AbilityProxy", "AbilityProxy::connectAbility intent is null!");
            throw new IllegalArgumentException("context or intent is null, can't connect ability");
        }
        boolean connected;
        if (intent.getExtras() != null && intent.getExtras().getBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND")) {
            if (intent.getExtras().getBoolean("ohos.extra.param.key.INSTALL_WITH_BACKGROUND")) {
                // When background install is also requested, the highest flag bit,
                // Integer.MIN_VALUE, is added to the intent.
                intent.addFlags(Integer.MIN_VALUE);
            }
            // 按需安装时在后台线程中连接
            Thread thread = new Thread(() -> context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE));
            thread.setUncaughtExceptionHandler((failed, error) -> Log.e("AbilityProxy", "connect ability failed"));
            thread.start();
            connected = true;
        } else {
            connected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return connected;
    }

    /**
     * 创建卡片
     *
     * @param request request对象
     * @param context 上下文对象
     * @param callback 回调
     * @throws RemoteServiceNotRunning 异常
     */
    public static void addCard(Context context, CardRequest request,
            ConnectionListener callback) throws RemoteServiceNotRunning {
        if (context == null) {
            return;
        }
        if ((draleRiaConnector == null || !draleRiaConnector.isConnected()) && !isServiceAvailable(context)) {
            throw new RemoteServiceNotRunning();
        }
        logInfo("CardMgr ", "create a card!");
        // connectThen runs the create task now or after the connection is made.
        connectThen(context, new CreateCardTask(request, context, callback));
    }

    public static int logGreenDaoDebug(String msg) {
        return Log.d("greenDAO", msg);
    }

    /**
     * Pairs with connect; the platform throws IllegalArgumentException when asked to unbind a
     * connection that is not bound.
     */
    public static void disconnect(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    /**
     * 创建HwColumnSystem对象
     *
     * @param context Context对象
     * @return HwColumnSystem对象
     */
    public static HwColumnSystem createColumnSystem(Context context) {
        return new HwColumnSystem(context, "c2m12g8-c5m16g8-c8m24g12");
    }

    /**
     * 判断Intent是否存在风险
     *
     * @param intent intent对象
     * @return true表示有风险
     */
    public static boolean isIntentBomb(Intent intent) {
        boolean result = true;
        String tag = "IntentUtils";
        if (intent == null) {
            LogsUtil.e(tag, "intent is null");
        } else if (intent instanceof SafeIntent) {
            LogsUtil.i(tag, "safe intent");
            result = ((SafeIntent) intent).hasIntentBomb();
        } else {
            try {
                // The key need not exist; the call only triggers the unparcelling.
                intent.getStringExtra("ANYTHING");
                result = false;
            } catch (Exception e) {
                result = true;
            }
        }
        if (result) {
            LogsUtil.e(tag, "hasIntentBomb");
        }

        return result;
    }

    /**
     * 16进制转byte数组
     *
     * @param hex 16进制字符串
     * @return byte数组
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String upperHex = hex.toUpperCase(Locale.ENGLISH);
        byte[] byteArray = new byte[upperHex.length() / 2];
        try {
            byte[] bytes = upperHex.getBytes("UTF-8");
            for (int i = 0; i < byteArray.length; i++) {
                byte[] temp1 = {bytes[2 * i]};
                byte[] temp2 = {bytes[2 * i + 1]};
                // The high digit is shifted left four bits and the low digit is XORed in; because
                // the shifted value has zero low bits, the XOR acts like an OR.
                byte temp = (byte) (Byte.decode("0x" + new String(temp1, "UTF-8")) << 4);
                temp ^= Byte.decode("0x" + new String(temp2, "UTF-8"));
                byteArray[i] = temp;
            }
            return byteArray;
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            LogsUtil.e("HexUtil",
                    "hex string 2 byte array exception : " + e.getMessage());
            return byteArray;
        }
    }

    /**
     * Launches the target activity with an intent that carries the caller's package, the content,
     * a checksum from buildChecksum and the token. Returns true only if startActivity did not
     * throw.
     */
    public static boolean send(Context context, MMessageActV2.Args args) {
        if (context == null) {
            Log.e("MicroMsg.SDK.MMessageAct",
                    "send fail, invalid argument");
            return false;
        }
        // An empty target package fails the send; a rejected class name falls back to
        // the package's .wxapi.WXEntryActivity.
        if (TextUtils.isEmpty(args.targetPkgName)) {
            Log.e("MicroMsg.SDK.MMessageAct",
                    "send fail, invalid targetPkgName, targetPkgName = " + args.targetPkgName);
            return false;
        }
        if (TextUtils.isEmpty(args.targetClassName)) {
            args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity";
        }
        Log.d("MicroMsg.SDK.MMessageAct",
                "send, targetPkgName = " + args.targetPkgName
                        + ", targetClassName = " + args.targetClassName);
        Intent intent = new Intent();
        intent.setClassName(args.targetPkgName, args.targetClassName);
        if (args.bundle != null) {
            intent.putExtras(args.bundle);
        }
        String packageName = context.getPackageName();
        // buildChecksum below uses the same version constant, so the two values must change
        // together.
        intent.putExtra("_mmessage_sdkVersion", 637928448);
        intent.putExtra("_mmessage_appPackage", packageName);
        intent.putExtra("_mmessage_content", args.content);
        intent.putExtra("_mmessage_checksum",
                buildChecksum(args.content, 637928448, packageName));
        intent.putExtra("_message_token", args.token);
        // NEW_TASK is needed to start an activity from a context that is not an Activity; with
        // MULTIPLE_TASK added, a new task is started each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
            Log.d("MicroMsg.SDK.MMessageAct", "send mm message, intent=" + intent);
            return true;
        } catch (Exception ex) {
            Log.e("MicroMsg.SDK.MMessageAct",
                    "send fail, ex = " + ex.getMessage());
        }
        return false;
    }

    /**
     * Treats magnitudes below 1.0E-5 as zero so that float rounding noise compares as zero; for
     * example, 3e-6 is near zero and 2e-5 is not.
     */
    public static boolean isNearZero(float value) {
        return Math.abs(value) < 1.0E-5f;
    }

    /**
     * Only GET and HEAD are excluded, and the comparison is case-sensitive, so "get" counts as a
     * method with a body.
     */
    public static boolean isMethodWithBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Takes amount off an outstanding request count in a compare-and-set loop and returns what is
     * left, while Long.MAX_VALUE is treated as unbounded and never reduced. If more was produced
     * than requested, the count is clamped to 0 and an IllegalStateException goes to
     * RxJavaPlugins.onError instead of being thrown; for example, 3 minus 5 reports -2 and stores
     * 0.
     */
    public static long subtractRequested(@NonNull AtomicLong atomicLong, long amount) {
        long current;
        long remaining;
        do {
            current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - amount;
            if (remaining < 0L) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0L;
            }
        } while (!atomicLong.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * 向最临近的2次幂取整
     *
     * @param num 数值
     * @return 2次幂结果
     */
    public static int roundUpPowerOfTwo(int num) {
        int numberOfLeadingZeros = Integer.numberOfLeadingZeros(num - 1);
        return 1 << (32 - numberOfLeadingZeros);
    }

    /**
     * 发送事件
     *
     * @param context Context对象
     * @param eventId 事件ID
     * @param params Bundle
     * @param callback callback回调
     * @throws RemoteServiceNotRunning 异常
     */
    public static void sendEvent(Context context, int eventId, Bundle params, BundleCallback callback)
            throws RemoteServiceNotRunning {
        if (context == null) {
            return;
        }
        // Unlike card calls, an event always needs DraleRia to report running, even if connector
        // already exists.
        if (!isServiceAvailable(context)) {
            logWarning("EventMgr ", "draleria not running");
            throw new RemoteServiceNotRunning();
        } else if (params == null) {
            logWarning("EventMgr ", "params is null");
            return;
        } else {
            logInfo("EventMgr ", "send event to draleria,event: " + eventId);
        }

        // 注册回调函数
        if (callback != null) {
            String serializedId = UUID.randomUUID().toString();
            // params is changed in place, so the caller's bundle gains these keys.
            params.putString("serializedId", serializedId);

            Objects.requireNonNull(StateMgr.getInstance());
            String pkgName = TextUtils.isEmpty("") ? context.getPackageName() : "";
            params.putString("pkgName", pkgName);

            Objects.requireNonNull(StateMgr.getInstance());
            params.putString("tag", "");
            Objects.requireNonNull(CallbackRegistry.getInstance());
            if (!TextUtils.isEmpty(serializedId)) {
                // Writes to the shared callbacks map are guarded by CallbackRegistry.lock, so
                // registrations from several threads do not race.
                synchronized (CallbackRegistry.lock) {
                    CallbackRegistry.callbacks.put(serializedId, callback);
                }
            }
        }

        // 创建发送事件任务
        SendEventTask task = new SendEventTask(eventId, params);
        if (connector == null) {
            connector = DraleRiaConnector.getInstance(context);
        }

        // 执行事件发送
        if (!connector.isConnected()) {
            connector.connectAndRun(task);
        } else {
            task.onStart();
        }
    }

    /**
     * 抛出异常
     *
     * @param throwable 异常对象
     */
    public static void rethrowFatal(@NonNull Throwable throwable) {
        if (!(throwable instanceof VirtualMachineError)) {
            if (throwable instanceof ThreadDeath) {
                throw (ThreadDeath) throwable;
            } else if (throwable instanceof LinkageError) {
                throw (LinkageError) throwable;
            }
        } else {
            throw (VirtualMachineError) throwable;
        }
    }

    public static boolean allPermitted(String[] permissions) {
        return true;
    }

    /**
     * Adds two longs and caps the result at Long.MAX_VALUE when the sum wraps negative; for
     * example, Long.MAX_VALUE + 1 gives Long.MAX_VALUE. It expects non-negative inputs, because
     * any negative sum, such as 0 + -1, also maps to Long.MAX_VALUE.
     */
    public static long addSaturated(long val, long inc) {
        long sum = val + inc;
        return (sum < 0) ? Long.MAX_VALUE : sum;
    }

    /**
     * Each log helper prefixes the tag with "DraleRiaKit:", so output from this code can be
     * filtered together.
     */
    public static void logError(String tag, String message) {
        Log.e("DraleRiaKit:" + tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w("DraleRiaKit:" + tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i("DraleRiaKit:" + tag, message);
    }

    /**
     * error, warn and info are aliases of the log helpers above and add the same prefix.
     */
    public static void error(String tag, String message) {
        logError(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarning(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    /**
     * A capability request to DraleRia: sent like an event, the callback gets the answer.
     */
    public static void sendRequest(Context context, int capability, Bundle params, BundleCallback callback)
            throws RemoteServiceNotRunning {
        // Has every precondition and throw of sendEvent, with capability used as the event id.
        sendEvent(context, capability, params, callback);
    }

    /**
     * A result bundle for DraleRia, sent like an event.
     */
    public static void sendBundle(Context context, int eventId, Bundle params, BundleCallback callback)
            throws RemoteServiceNotRunning {
        sendEvent(context, eventId, params, callback);
    }

    /**
     * 创建sdk与车机连接，并执行事件回调
     *
     * @param context 注意该context需要具备服务的上下文
     * @param callback 待执行的任务
     */
    public static void connectThen(Context context, EventCallback callback) {
        // draleRiaConnector is created once and reused by later card calls; it is shared by all callers
        // through the static field.
        if (draleRiaConnector == null) {
            draleRiaConnector = DraleRiaConnector.getInstance(context);
        }
        // The callback is queued while not connected, and runs at once otherwise.
        if (!draleRiaConnector.isConnected()) {
            draleRiaConnector.connectAndRun(callback);
        } else {
            callback.onStart();
        }
    }

    /**
     * 计算MD5校验值
     *
     * @param content 内容
     * @param sdkVersion sdk版本
     * @param packageName 包名
     * @return 校验值
     */
    public static byte[] buildChecksum(String content, int sdkVersion, String packageName) {
        StringBuffer buffer = new StringBuffer();
        if (content != null) {
            buffer.append(content);
        }
        buffer.append(sdkVersion).append(packageName).append("mMcShCsTr");

        // Only the eight characters at index 1 through 8 are hashed, so substring throws if the
        // built string has fewer than nine characters.
        byte[] input = buffer.toString().substring(1, 1 + 8).getBytes();
        char[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
        String checksum = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] digest = messageDigest.digest();
            char[] hexChars = new char[digest.length * 2];
            int index = 0;
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                int next = index + 1;
                // Each digest byte becomes two characters, the high nibble first and then the low
                // nibble, each used as an index into hexDigits; index advances by two per byte.
                hexChars[index] = hexDigits[(value >>> 4 & 0xF)];
                index = next + 1;
                hexChars[next] = hexDigits[(value & 0xF)];
            }
            checksum = new String(hexChars);
        } catch (Exception e) {
        }
        return checksum.getBytes();
    }
}
