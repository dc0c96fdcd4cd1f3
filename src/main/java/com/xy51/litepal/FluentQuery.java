/*
 * Splits the varargs given to LitePal.where into a WHERE clause and its bound values. find then
 * makes sure the model's table exists, queries all columns ordered by row id, and turns each row
 * into a model through ModelTable.read. The cursor is closed even when reading a row throws.
 */
package com.xy51.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xy51.litepal.crud.LitePalSupport;
import com.xy51.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query built by {@link LitePal#where(String...)}; the values are bound as parameters.
 */
public class FluentQuery {

    private final String whereClause;
    private final String[] whereArgs;

    FluentQuery(String[] conditions) {
        // No conditions gives a null clause, which matches every row.
        if (conditions == null || conditions.length == 0) {
            whereClause = null;
            whereArgs = null;
        } else {
            whereClause = conditions[0];
            // Example: ("groupid = ?", "3") gives the clause "groupid = ?" and the args ["3"]; a
            // clause on its own gets null args.
            whereArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
    }

    /**
     * The matching rows as models of the class; an empty list when none match.
     */
    public <T extends LitePalSupport> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = LitePal.getDatabase();
        // Creating the table first means that querying a class never saved returns an empty list
        // instead of failing on a missing table.
        table.create(db);
        List<T> result = new ArrayList<>();
        // Ordered by the autoincrement id, so rows come back in the order they were inserted.
        Cursor cursor = db.query(table.getName(), null, whereClause, whereArgs, null, null, ModelTable.ID_COLUMN);
        try {
            while (cursor.moveToNext()) {
                result.add(table.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
