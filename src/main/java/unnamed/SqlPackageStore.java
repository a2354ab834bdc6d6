/*
 * Implements PackageStore over a one-column SQLite table whose primary key is the package name.
 * Every write opens the database through the helper, which creates the table the first time.
 * Duplicate inserts are ignored by the database rather than checked in Java.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Package names kept in an SQLite table, one row per package: adding a name twice keeps one row.
 * It holds the locked apps.
 */
public class SqlPackageStore extends PackageStore {
    /**
     * Database file, table and column names fixed for the app's lifetime.
     */
    private static final String DATABASE_NAME = "packages.db";
    private static final String TABLE = "locked_packages";
    private static final String COLUMN_PACKAGE = "package_name";

    private final SQLiteOpenHelper helper;

    public SqlPackageStore(Context context) {
        super(context);
        // Schema version 1. onCreate runs only when the database file does not exist yet.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The primary key makes a second insert of the same name a constraint conflict.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void addItem(String item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, item);
        // CONFLICT_IGNORE skips an existing name without error, so adding twice leaves one row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public void addItems(List<String> items) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All inserts commit together. An exception before setTransactionSuccessful rolls back the
        // whole batch.
        db.beginTransaction();
        try {
            for (String item : items) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_PACKAGE, item);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void removeItem(String item) {
        // A bound argument, so the name is never parsed as SQL. A name that is not stored deletes
        // nothing.
        helper.getWritableDatabase().delete(TABLE, COLUMN_PACKAGE + " = ?", new String[]{item});
    }

    @Override
    public List<String> getItems() {
        List<String> items = new ArrayList<>();
        // No ORDER BY, so the order of the returned names is not defined.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_PACKAGE}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, even if reading a row throws.
            cursor.close();
        }
        return items;
    }

    @Override
    public void clear() {
        // Deletes every row but keeps the table.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
