package app.event;

import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.model.FailureModel;

import org.greenrobot.greendao.database.Database;

/**
 * Small shared helpers that the screens, view models and DAOs call under this one name: building a
 * big-data event for a jump, posting a load failure, logging a database failure, and joining SQL
 * text.
 */
public final class BdEventCreator {
    private BdEventCreator() {
    }

    /**
     * A big-data event of the type with caller, from and aim set; the caller adds the rest and
     * reports it.
     */
    public static BdEventBuilder create(BdEventType type, String caller, String from, String aim) {
        return new BdEventBuilder(type).setCaller(caller).setFrom(from).setAim(aim);
    }

    /**
     * Tells the observers of the failure data that a load failed.
     */
    public static void postFailure(MutableLiveData<FailureModel> failureLiveData) {
        if (failureLiveData != null) {
            failureLiveData.postValue(new FailureModel());
        }
    }

    /**
     * Logs a database failure by its class name only.
     */
    public static void reportDbException(Throwable throwable) {
        Logger.error("db operate failed.{}", name(throwable));
    }

    public static void reportSqlException(Throwable throwable) {
        reportDbException(throwable);
    }

    public static void reportException(Throwable throwable) {
        Logger.error("operate failed.{}", name(throwable));
    }

    public static void logWarning(Throwable throwable) {
        Logger.warn("db operate failed.{}", name(throwable));
    }

    public static void logError(Throwable throwable) {
        Logger.error("operate failed.{}", name(throwable));
    }

    private static String name(Throwable throwable) {
        return throwable == null ? "null" : throwable.getClass().getSimpleName();
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder createStringBuilder(String start) {
        return createBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return createBuilder(start);
    }

    /**
     * The builder's text followed by the two parts.
     */
    public static String appendSql(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendToString(StringBuilder builder, String first, String second) {
        return appendSql(builder, first, second);
    }

    /**
     * Runs the builder's text followed by the two parts as one SQL statement.
     */
    public static void appendAndExecSql(StringBuilder builder, String first, String second, Database db) {
        db.execSQL(appendSql(builder, first, second));
    }

    public static void appendAndExecute(StringBuilder builder, String first, String second, Database db) {
        appendAndExecSql(builder, first, second, db);
    }
}
