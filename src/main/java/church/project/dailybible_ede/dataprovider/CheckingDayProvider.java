/*
 * Records which calendar days have been marked, one row per mark in the Cheking table with Year,
 * Month and Day columns, using the static helpers of SQLITEREADER. Insert and delete each open the
 * database, run one statement and close it. The lookup runs a query, then closes the cursor and
 * the database.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import church.project.dailybible_ede.model.CheckingLecture;

public class CheckingDayProvider {

    /**
     * Table-qualified column names that form the projection of the lookup query.
     */
    public static final String Checking_Lecture_Id_Col = "Cheking._id";
    public static final String Year_Col = "Cheking.Year";
    public static final String Month_Col = "Cheking.Month";
    public static final String Day_Col = "Cheking.Day";

    /**
     * Returns whether the insert went through. A null argument returns false without touching the
     * database.
     */
    public boolean insertCheckingLecture(CheckingLecture checkingLecture) {
        // No check for an existing row is made, so marking the same date twice stores two rows.
        if (checkingLecture != null) {
            SQLITEREADER.openDatabase();
            Log.d("LOG_APP", "INSERT CHECKED DAY: " + checkingLecture.getDay());

            ContentValues values = new ContentValues();
            values.put("Year", checkingLecture.getYear());
            values.put("Month", checkingLecture.getMonth());
            values.put("Day", checkingLecture.getDay());
            boolean isInsertSuccess = SQLITEREADER.insertObject("Cheking", values);
            Log.d("LOG_APP", isInsertSuccess ? "INSERT SUCCESS --- " : "INSERT UNSUCCESSFUL ---");


            SQLITEREADER.closeDatabase();
            return isInsertSuccess;
        }
        return false;
    }

    public boolean deleteCheckingLecture(int day, int month, int year) {
        // Nothing is deleted unless day, month and year are all positive. The where clause is
        // built by concatenating the ints and matches every row carrying that date.
        if (year > 0 && month > 0 && day > 0) {
            SQLITEREADER.openDatabase();
            Log.d("LOG_APP", "DELETE CHECKED DAY : " + day);

            String where = "Year == " + year + " AND Month == " + month + " AND Day == " + day;
            boolean isDeleteSuccess = SQLITEREADER.deleteObjectInWhere("Cheking", where);

            SQLITEREADER.closeDatabase();
            return isDeleteSuccess;
        }
        return false;
    }

    /**
     * Returns true when the query yields at least one row for that date, which moveToFirst
     * reports. The cursor is closed before the database.
     */
    public boolean checkingLectureIsChecked(int day, int month, int year) {

        String query = "Cheking.Year == " + year + " AND Cheking.Month == " + month + " AND Cheking.Day == " + day;
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Cheking", new String[]{Checking_Lecture_Id_Col, Year_Col, Month_Col, Day_Col}, query);
        boolean isChecked = cursor.moveToFirst();

        cursor.close();
        SQLITEREADER.closeDatabase();

        return isChecked;
    }

}
