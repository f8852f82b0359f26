/*
 * Keeps one SQLiteDatabase in a static field, opened read-write from a fixed path in the app's
 * files folder, and offers static helpers that run statements and queries against it. The query
 * helpers call openDatabase themselves. executeSQL, insertObject, updateObjectInWhere and
 * deleteObjectInWhere use the field directly, so openDatabase must have run first and
 * closeDatabase must not have run since. Where clauses are plain SQL text with no bound arguments,
 * and each returned Cursor is the caller's to close.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.util.Log;

public class SQLITEREADER {

    /**
     * Fixed folder of the database file; openDatabase joins it with DB_NAME.
     */
    public static final String PATH_INTERNAL = "/data/data/church.project.dailybible.ede/files/";
    private static final String PATH_EXTERNAL = Environment.getExternalStorageDirectory().toString();

    private static final String FOLDER = "/DAILY_BIBLE/data/";

    public static final String DB_NAME = "DailyChecking.sqlite";

    /**
     * Shared by every caller in the process; null until the first openDatabase.
     */
    private static SQLiteDatabase database;


    /**
     * Opens only when there is no database yet or the held one was closed, so repeated calls reuse
     * one connection. OPEN_READWRITE lacks the create flag, so a missing file makes the open throw
     * rather than creating an empty database.
     */
    public static void openDatabase() {
        if (database != null) {
            if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } else {
            database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Throws NullPointerException if openDatabase never ran. After closing, the query helpers
     * reopen the database but the write helpers do not.
     */
    public static void closeDatabase() {
        database.close();
    }

    public static void executeSQL(String query) {
        database.execSQL(query);
    }

    public static boolean insertObject(String tableName, ContentValues contentValues) {
        // SQLiteDatabase.insert returns -1 on failure, so any other row id counts as success.
        boolean isSuccess = database.insert(tableName, null, contentValues) != -1;
        return isSuccess;
    }

    public static boolean updateObjectInWhere(String tableName, String where, ContentValues contentValues) {
        // True only when at least one row changed; a where that matches no rows gives false.
        boolean isSuccess = database.update(tableName, contentValues, where, null) > 0;
        return isSuccess;
    }

    public static boolean deleteObjectInWhere(String tableName, String where) {
        boolean isSuccess = database.delete(tableName, where, null) > 0;
        return isSuccess;
    }

    public static Cursor getAllObjectToCursor(String table, String[] columns, String where) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        // A null or empty where means no filter, so the cursor covers every row of table.
        if (where != null && !where.equals("") && !where.isEmpty()) {
            queryBuilder.appendWhere(where);
        }
        String query = queryBuilder.buildQuery(columns, null, null,
                null, null, null);
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    /**
     * Pages verses joined to their chapter and book for one version. Columns are joined with
     * commas, so a and b give a, b, while null or no columns give *. table must make Verse
     * available, because the join names it. where is appended after AND, so it must be a non-empty
     * condition. page counts from 0: limit 20 and page 2 give OFFSET 40, which is rows 41 to 60.
     */
    public static Cursor getAllObjectToCursorByRawQuery(String table, String[] columns, String where, int limit, int page, int versionId) {
        openDatabase();

        String strColumn = "";
        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                strColumn += columns[i];
                if (i < columns.length - 1) {
                    strColumn += ", ";
                }
            }
        } else {
            strColumn = "*";
        }

        String query = "SELECT " +  strColumn + " FROM " + table + " JOIN Chapter ON Verse.ChapterId = Chapter._id JOIN Book ON Book._id = Chapter.BookId WHERE Book.VersionId = "+ versionId + " AND " + where + " LIMIT " + limit + " OFFSET " + limit * page;
        Log.d("android", "query : " + query);
        Cursor cursor = database.rawQuery(query, null);

        return cursor;
    }

    public static Cursor getAllObjectToCursorByQuery(String table, String[] columns, String where) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (where != null && !where.equals("") && !where.isEmpty()) {
            queryBuilder.appendWhere(where);
        }
        // Unlike the first overload, this lets the builder run the query instead of building a
        // string for rawQuery.
        Cursor cursor = queryBuilder.query(database, columns, null, null, null, null, null);
        return cursor;
    }

    public static Cursor getAllObjectToCursor(String table, String[] columns, String where, String orderBy) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (where != null && !where.equals("") && !where.isEmpty()) {
            queryBuilder.appendWhere(where);
        }
        Log.d("android", orderBy);
        Cursor cursor = queryBuilder.query(database, columns, null, null,
                null, null, orderBy);
        return cursor;
    }

    /**
     * limit is SQL text such as 10 and caps the number of rows returned; orderBy sets the order of
     * the rows.
     */
    public static Cursor getAllObjectToCursor(String table, String[] columns, String where, String orderBy, String limit) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (where != null && !where.equals("") && !where.isEmpty()) {
            queryBuilder.appendWhere(where);
        }
        Cursor cursor = queryBuilder.query(database, columns, null, null, null, null, orderBy, limit);
        return cursor;
    }
}
