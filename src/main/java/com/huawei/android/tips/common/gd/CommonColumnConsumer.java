package com.huawei.android.tips.common.gd;

import java.util.List;
import java.util.function.Consumer;

/**
 * For a column that both the old and the new table have, adds its quoted name to the copy's select
 * list and to the insert's column list.
 */
final class CommonColumnConsumer implements Consumer<DbMigrationUtils.ColumnInfo> {
    private final List<String> oldColExpr;
    private final List<String> newColumns;

    CommonColumnConsumer(List<String> oldColExpr, List<String> newColumns) {
        this.oldColExpr = oldColExpr;
        this.newColumns = newColumns;
    }

    @Override
    public void accept(DbMigrationUtils.ColumnInfo column) {
        String quoteName = "`" + column.name + "`";
        oldColExpr.add(quoteName);
        newColumns.add(quoteName);
    }
}
