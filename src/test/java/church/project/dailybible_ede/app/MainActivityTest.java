/*
 * Runs MainActivity under Robolectric against quarter files that LessonServer writes into a served
 * folder and into the app's saved lesson folder. It then checks the download indicator, the
 * month's lecture list, the day buttons, and the dialogs and toasts a tap raises. setUp deletes
 * the DailyChecking.sqlite file before each test, so no test starts with records from another. The
 * date fields all come from one Calendar taken when the test object is built, so year, month,
 * quarter and day agree within a test. The last two tests call CheckingDayProvider and
 * SQLITEREADER directly on the database that a start of the activity leaves behind.
 */
package church.project.dailybible_ede.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import church.project.dailybible_ede.AppTestSupport;
import church.project.dailybible_ede.R;
import church.project.dailybible_ede.dataprovider.CheckingDayProvider;
import church.project.dailybible_ede.dataprovider.SQLITEREADER;
import church.project.dailybible_ede.model.CheckingLecture;
import church.project.dailybible_ede.model.Lecture;
import church.project.dailybible_ede.utils.FileManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import lessonserver.LessonServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Folder the app downloads from; tests write quarter files here with LessonServer.
     */
    private File served;
    /**
     * The app's own lesson folder; quarter files written here are read as already saved, so the
     * activity shows them before any download.
     */
    private File saved;
    /**
     * Deleted in setUp and asserted to exist after a first start.
     */
    private File database = new File(SQLITEREADER.PATH_INTERNAL, "DailyChecking.sqlite");
    private Calendar today = Calendar.getInstance();
    private int year = today.get(Calendar.YEAR);
    private int month = today.get(Calendar.MONTH) + 1;
    /**
     * Maps months 1-3 to 1, 4-6 to 2, and so on; for example month 8 gives (8 - 1) / 3 + 1 = 3.
     */
    private int quarter = (month - 1) / 3 + 1;
    /**
     * One-based, so day buttons and list rows for it sit at index day - 1.
     */
    private int day = today.get(Calendar.DAY_OF_MONTH);

    @Before
    public void setUp() throws Exception {
        served = AppTestSupport.servedFolder();
        saved = AppTestSupport.lessonFolder(RuntimeEnvironment.getApplication());
        database.delete();
    }

    private MainActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views are filled
        // before it is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds at once; any wait here comes from waitUntil itself.
        AppTestSupport.waitUntil(() -> true);
        return activity;
    }

    private static ListAdapter rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.lvLectureList);
        // Null when the list has no adapter, which is what the unreachable-server test expects.
        return list == null ? null : list.getAdapter();
    }

    private static String firstRowName(MainActivity activity) {
        ListAdapter rows = rows(activity);
        // An empty string rather than null keeps the startsWith checks in the waits from throwing
        // before rows arrive.
        return rows == null || rows.isEmpty() ? "" : ((Lecture) rows.getItem(0)).getName();
    }

    private static List<Button> dayButtons(MainActivity activity) {
        // One button per day of the current month, in day order, as the first test asserts.
        return AppTestSupport.findAll(activity.findViewById(R.id.scDateList), Button.class);
    }

    @Test
    public void firstStartDownloadsEveryQuarterThenShowsTheMonth() throws Exception {
        // Writes each quarter from 2021 Q2 through the quarter of next month; only the current and
        // next quarters hold lessons.
        LessonServer.writeSampleQuarters(served, today);

        MainActivity activity = start();
        // Read straight after start, while the download is still running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressDownload).getVisibility());
        AppTestSupport.waitUntil(() -> rows(activity) != null && !rows(activity).isEmpty());

        // Number of days in the current month, for example 29 in February 2024; the list and the
        // day buttons must both have that many entries.
        int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(View.GONE, activity.findViewById(R.id.progressDownload).getVisibility());
        assertEquals(days, rows(activity).getCount());
        // The list starts on the 1st of the month, for example "Lesson 2024-02-01".
        assertEquals(String.format("Lesson %d-%02d-01", year, month), firstRowName(activity));
        assertEquals(days, dayButtons(activity).size());
        // 2021 Q2 is the earliest quarter writeSampleQuarters writes; its details file must end up
        // in the saved folder too.
        assertTrue(new File(saved, "svtk-quy-2-2021-ede-details.txt").isFile());
        assertTrue(database.isFile());
    }

    @Test
    public void aFirstStartThatCantReachTheServerClosesTheIndicator() throws Exception {
        // With no server, the indicator must still go away and the list must get no adapter.
        AppTestSupport.stopServer();

        MainActivity activity = start();

        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.progressDownload).getVisibility() == View.GONE);
        assertNull(rows(activity));
    }

    @Test
    public void aNewServerVersionBringsTheCurrentQuarterAgain() throws Exception {
        // The saved and served copies of the same quarter differ in version, 1 against 2.
        LessonServer.writeQuarter(saved, quarter, year, "1", "Old");
        LessonServer.writeQuarter(served, quarter, year, "2", "New");

        MainActivity activity = start();
        assertTrue(firstRowName(activity).startsWith("Old"));

        // The newer served version replaces the saved quarter and the list is refilled.
        AppTestSupport.waitUntil(() -> firstRowName(activity).startsWith("New"));
    }

    @Test
    public void theNextQuarterIsFetchedWhenTheServerHasIt() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Quarter of next month; for example today in March gives April, so month index 3 maps to
        // 3 / 3 + 1 = 2. In January it gives February, also quarter 1, so the served "Next" file
        // replaces the current quarter with version 2 and is fetched as a newer version instead.
        int nextQuarter = next.get(Calendar.MONTH) / 3 + 1;
        File nextList = new File(saved, "svtk-quy-" + nextQuarter + "-" + next.get(Calendar.YEAR) + "-ede.txt");
        LessonServer.writeQuarter(saved, quarter, year, "1", "Lesson");
        LessonServer.writeQuarter(served, quarter, year, "1", "Lesson");
        // in a quarter's first two months the next quarter is the current one
        LessonServer.writeQuarter(served, nextQuarter, next.get(Calendar.YEAR), "2", "Next");

        start();

        // String.valueOf turns a null read into "null", so contains can run while the file is
        // still absent.
        AppTestSupport.waitUntil(() -> String.valueOf(FileManager.getJsonDataFromStorageWithPath(nextList.getPath())).contains("Next"));
    }

    @Test
    public void theCalendarMarksReadDaysAndToday() throws Exception {
        LessonServer.writeQuarter(saved, quarter, year, "1", "Lesson");
        // 2 on the 1st of the month and 1 otherwise, so it never equals day.
        int otherDay = day == 1 ? 2 : 1;

        List<Button> buttons = dayButtons(start());
        assertEquals("today", AppTestSupport.markOf(buttons.get(day - 1)));
        assertEquals(Color.WHITE, buttons.get(day - 1).getCurrentTextColor());
        assertEquals("", AppTestSupport.markOf(buttons.get(otherDay - 1)));

        // Records both days as read, then starts a new activity so the buttons are rebuilt from
        // the database.
        for (int readDay : new int[]{day, otherDay}) {
            CheckingLecture reading = new CheckingLecture();
            reading.setYear(year);
            reading.setMonth(month);
            reading.setDay(readDay);
            new CheckingDayProvider().insertCheckingLecture(reading);
        }

        buttons = dayButtons(start());
        assertEquals("read today", AppTestSupport.markOf(buttons.get(day - 1)));
        assertEquals("read", AppTestSupport.markOf(buttons.get(otherDay - 1)));
        assertEquals(Color.GRAY, buttons.get(otherDay - 1).getCurrentTextColor());
    }

    @Test
    public void aTapOnADayShowsItsLectureOrAMessage() throws Exception {
        LessonServer.writeQuarter(saved, quarter, year, "1", "Lesson");
        MainActivity activity = start();
        String todayName = String.format("Lesson %d-%02d-%02d", year, month, day);

        // Tapping today's button opens a dialog built from the details file: title is the lesson
        // name, message holds "Content of ..." as LessonServer writes it.
        dayButtons(activity).get(day - 1).performClick();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(todayName, dialog.getTitle().toString());
        assertTrue(dialog.getMessage().toString().contains("Content of " + todayName));

        // List position 1 is the 2nd of the month.
        shadowOf((ListView) activity.findViewById(R.id.lvLectureList)).performItemClick(1);
        dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(String.format("Lesson %d-%02d-02", year, month), dialog.getTitle().toString());

        File details = new File(saved, "svtk-quy-" + quarter + "-" + year + "-ede-details.txt");
        // A details object with no entries: the tap must fall back to the no_lecture toast.
        Files.write(details.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        dayButtons(activity).get(day - 1).performClick();
        assertEquals(activity.getString(R.string.no_lecture), ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, so the next assertion can only pass on a new one.
        ShadowToast.reset();
        // Without a details file at all, the same toast is expected.
        details.delete();
        dayButtons(activity).get(day - 1).performClick();
        assertEquals(activity.getString(R.string.no_lecture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingRecordsOnTheDatabaseTheAppCreated() throws Exception {
        start();
        CheckingDayProvider records = new CheckingDayProvider();
        CheckingLecture reading = new CheckingLecture();
        // A fixed date apart from today, so the records come only from this test.
        reading.setYear(2026);
        reading.setMonth(12);
        reading.setDay(5);

        assertTrue(records.insertCheckingLecture(reading));
        // one row a day: a second insert of the same day can't be written
        assertFalse(records.insertCheckingLecture(reading));
        // A null record is refused with false.
        assertFalse(records.insertCheckingLecture(null));
        assertTrue(records.checkingLectureIsChecked(5, 12, 2026));
        assertFalse(records.checkingLectureIsChecked(6, 12, 2026));
        assertTrue(records.deleteCheckingLecture(5, 12, 2026));
        assertFalse(records.checkingLectureIsChecked(5, 12, 2026));
        // Deleting a day with no record returns false.
        assertFalse(records.deleteCheckingLecture(5, 12, 2026));
    }

    @Test
    public void pagedVerseQueryAndOtherQueriesOnTheAppsDatabase() throws Exception {
        start();
        // Opened here and closed at the end; the insert, update and query calls run between.
        SQLITEREADER.openDatabase();
        // Two books, each with VersionId equal to its id and one chapter of the same id, so
        // chapter 1 belongs to version 1 and chapter 2 to version 2.
        for (int id = 1; id <= 2; id++) {
            ContentValues book = new ContentValues();
            book.put("_id", id);
            book.put("VersionId", id);
            SQLITEREADER.insertObject("Book", book);
            ContentValues chapter = new ContentValues();
            chapter.put("_id", id);
            chapter.put("BookId", id);
            SQLITEREADER.insertObject("Chapter", chapter);
        }
        // Six verses start in chapter 1; verse 6 is then moved to chapter 2, leaving verses 1-5
        // under version 1.
        for (int id = 1; id <= 6; id++) {
            ContentValues verse = new ContentValues();
            verse.put("_id", id);
            verse.put("ChapterId", 1);
            SQLITEREADER.insertObject("Verse", verse);
        }
        ContentValues moved = new ContentValues();
        moved.put("ChapterId", 2);
        assertTrue(SQLITEREADER.updateObjectInWhere("Verse", "_id = 6", moved));

        // two a page, the second page of version 1
        Cursor page = SQLITEREADER.getAllObjectToCursorByRawQuery("Verse", new String[]{"Verse._id"}, "Chapter._id = 1", 2, 1, 1);
        // Page 1 of size 2 skips ids 1 and 2, so the page holds ids 3 and 4.
        assertEquals(2, page.getCount());
        page.moveToFirst();
        assertEquals(3, page.getInt(0));
        page.close();
        // Page 0, size 10, version 2: only verse 6 is in chapter 2.
        Cursor versionTwo = SQLITEREADER.getAllObjectToCursorByRawQuery("Verse", null, "Verse._id > 0", 10, 0, 2);
        assertEquals(1, versionTwo.getCount());
        versionTwo.close();

        Cursor all = SQLITEREADER.getAllObjectToCursor("Verse", new String[]{"_id"}, "ChapterId = 1");
        assertEquals(5, all.getCount());
        all.close();
        // Empty selection, order "_id DESC" and limit "2": ids 6 then 5.
        Cursor ordered = SQLITEREADER.getAllObjectToCursor("Verse", new String[]{"_id"}, "", "_id DESC", "2");
        ordered.moveToFirst();
        assertEquals(6, ordered.getInt(0));
        assertEquals(2, ordered.getCount());
        ordered.close();
        SQLITEREADER.closeDatabase();
    }
}
