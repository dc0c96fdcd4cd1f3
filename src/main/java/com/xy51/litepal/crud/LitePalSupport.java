/*
 * save maps the object's fields to column values through the class's ModelTable, creating the
 * table if needed. It then updates the row whose _lp_id equals baseObjId, or inserts a new row and
 * records its id.
 */
package com.xy51.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.xy51.litepal.LitePal;

/**
 * Base of the models kept by {@link LitePal}: {@link #save()} stores the object's fields as a row
 * of the model's table, a new row the first time and the same row afterwards.
 */
public class LitePalSupport {

    /**
     * The row id; 0 while the object has not been saved. Transient, so JSON parsing leaves it
     * out.
     */
    transient long baseObjId;

    /**
     * Stores the object; true when the row was written.
     */
    public synchronized boolean save() {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        table.create(db);
        ContentValues values = table.toValues(this);
        // Updates only when an id is known; if no row matched, for example because it was deleted,
        // control falls through to insert a fresh row.
        if (baseObjId > 0) {
            int rows = db.update(table.getName(), values, ModelTable.ID_COLUMN + " = ?",
                    new String[]{String.valueOf(baseObjId)});
            if (rows > 0) {
                return true;
            }
        }
        long id = db.insert(table.getName(), null, values);
        // insert returns -1 on failure, and baseObjId is then left as it was.
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}
