/*
 * Holds the application context for the whole process and an SQLiteOpenHelper for litepal.db, made
 * on first use. initialize must come first; getDatabase then opens the file once and hands the
 * writable database to FluentQuery and LitePalSupport. No tables are declared here: each model's
 * ModelTable creates or extends its own table the first time the model is saved or queried.
 */
package com.xy51.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small object store on SQLite: models that extend {@link com.xy51.litepal.crud.LitePalSupport} are saved with
 * {@code save()} and read back with {@code LitePal.where("groupid = ?", "3").find(Model.class)}.
 * Each model class has a table named after it, with a column per field (names lower-cased).
 */
public class LitePal {

    public static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private LitePal() {
    }

    /**
     * Must run before the first save or query.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeps the application context when there is one, so the stored context does not hold an
        // activity; otherwise it keeps the context it was given.
        sContext = appContext != null ? appContext : context;
    }

    /**
     * A query of the rows matching the conditions: the first is the WHERE clause with ? for each
     * value, the others are the values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The database of the models; opened on first use.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            // Any save or query made before initialize ends here.
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (sHelper == null) {
            // The version stays at 1, so onUpgrade never runs; schema growth happens through
            // ModelTable adding columns instead.
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made when a model is first used
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // one version only
                }
            };
        }
        // The helper caches the open database, so calls after the first return the same one.
        return sHelper.getWritableDatabase();
    }
}
