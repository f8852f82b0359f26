/*
 * Checks LectureProvider on quarter files in the app's lesson folder. It reads a month's list from
 * svtk-quy-<q>-<y>-ede.txt and a day's full lecture from the matching -details.txt. It also
 * reports whether saved data exists for the current and next quarter and what their versions are.
 * Two calls answer through callbacks after asking the lesson server. Most files come from
 * LessonServer.writeQuarter; one test writes a list by hand to show a month with gaps.
 */
package church.project.dailybible_ede.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import church.project.dailybible_ede.AppTestSupport;
import church.project.dailybible_ede.model.Lecture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import lessonserver.LessonServer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LectureProviderTest {
    private Context context;
    private File folder;
    private LectureProvider provider;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        folder = AppTestSupport.lessonFolder(context);
        provider = new LectureProvider(context);
    }

    @Test
    public void monthListHasOneLectureADayInDateOrder() throws Exception {
        // 2024 Q1 covers a leap February, so the month has 29 days.
        LessonServer.writeQuarter(folder, 1, 2024, "3", "Lesson");

        ArrayList<Lecture> february = provider.getLectureListInMonth(2, 2024);

        assertEquals(29, february.size());
        // Days are read as yyyy-MM-dd.
        assertEquals("2024-02-01", february.get(0).getDay());
        assertEquals("Lesson 2024-02-29", february.get(28).getName());
    }

    @Test
    public void monthListSkipsDaysWithoutAnEntryAndIsNullWithoutAFile() throws Exception {
        // Quarter 4 of 2025 with entries only on October 5 and November 1.
        Files.write(new File(folder, "svtk-quy-4-2025-ede.txt").toPath(),
                "{\"version\":\"1\",\"contents\":{\"2025-10-05\":{\"name\":\"Only\"},\"2025-11-01\":{\"name\":\"Other month\"}}}"
                        .getBytes(StandardCharsets.UTF_8));

        ArrayList<Lecture> october = provider.getLectureListInMonth(10, 2025);

        // Only the October entry is listed; days without an entry are left out.
        assertEquals(1, october.size());
        assertEquals("Only", october.get(0).getName());
        // January 2025 is in quarter 1, which has no file.
        assertNull(provider.getLectureListInMonth(1, 2025));
    }

    @Test
    public void dayDetailsComeFromTheDetailsFile() throws Exception {
        LessonServer.writeQuarter(folder, 1, 2024, "3", "Lesson");

        // Arguments go day, month, year.
        Lecture lecture = provider.getLectureWithDay(29, 2, 2024);

        assertEquals("2024-02-29", lecture.getDay());
        assertEquals("Lesson 2024-02-29", lecture.getName());
        assertEquals("Title of Lesson 2024-02-29", lecture.getTitle());
        assertEquals("John 3:16-18", lecture.getPassage());
        assertEquals("Content of Lesson 2024-02-29", lecture.getContent());
    }

    @Test
    public void aMissingDayThrowsAndAMissingFileGivesNull() throws Exception {
        // A null name prefix writes an empty contents object and a details file of "{}".
        LessonServer.writeQuarter(folder, 1, 2024, "3", null);

        try {
            provider.getLectureWithDay(29, 2, 2024);
            fail("a day without an entry must throw");
        } catch (JSONException expected) {
        }
        // April 2024 is in quarter 2, which has no file.
        assertNull(provider.getLectureWithDay(1, 4, 2024));
    }

    @Test
    public void savedExistenceAndVersionChecksFollowTheSavedFiles() throws Exception {
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1;
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // True when next month starts a new quarter; for example in March (3 - 1) / 3 = 0 against
        // April's 3 / 3 = 1, while in January both give 0.
        boolean nextIsAnotherQuarter = (month - 1) / 3 != next.get(Calendar.MONTH) / 3;

        // Checked before any quarter file is written.
        assertFalse(provider.checkCurrentQuarterDataExisted());
        assertFalse(provider.checkingCurrentMonthDataExisted());
        // An empty string, not null, when the quarter has no saved file.
        assertEquals("", provider.getVersionDataOfCurrentQuarter());

        LessonServer.writeQuarter(folder, (month - 1) / 3 + 1, today.get(Calendar.YEAR), "7", "Lesson");

        assertTrue(provider.checkCurrentQuarterDataExisted());
        assertTrue(provider.checkingCurrentMonthDataExisted());
        assertEquals("7", provider.getVersionDataOfCurrentQuarter());
        // the next quarter is one month on, the current one for the first two months of a quarter
        assertEquals(!nextIsAnotherQuarter, provider.checkNextQuarterDataExisted());
        // If next month is in the same quarter, the next quarter's version is the current one's,
        // 7.
        assertEquals(nextIsAnotherQuarter ? "" : "7", provider.getVersionDataOfNextQuarter());

        // Next month's quarter at version 8; if it is the current quarter, this overwrites the
        // file written above.
        LessonServer.writeQuarter(folder, next.get(Calendar.MONTH) / 3 + 1, next.get(Calendar.YEAR), "8", "Lesson");

        assertTrue(provider.checkNextQuarterDataExisted());
        assertEquals("8", provider.getVersionDataOfNextQuarter());
    }

    @Test
    public void serverChecksTellWhetherTheServerHasTheCurrentQuarterAndItsVersion() throws Exception {
        File served = AppTestSupport.servedFolder();
        Calendar today = Calendar.getInstance();
        // A marker no callback can return, null included, so the wait can tell "not answered yet"
        // from a null answer.
        final Object unanswered = new Object();
        final Object[] answers = {unanswered, unanswered};

        // The first pass runs with no served file; the second serves the current quarter at
        // version 5.
        for (String serverVersion : new String[]{null, "5"}) {
            if (serverVersion != null) {
                // Empty lessons, but the list file still carries the version.
                LessonServer.writeQuarter(served, today.get(Calendar.MONTH) / 3 + 1, today.get(Calendar.YEAR), serverVersion, null);
            }
            // Reset both answers so the second pass does not see values from the first.
            answers[0] = answers[1] = unanswered;
            LectureProvider.checkCurrentQuarterJSONExistedFromServer((isExisted, tag) -> answers[0] = isExisted);
            provider.checkCurrentQuarterDataVersion(context, version -> answers[1] = version);
            // Waits until both callbacks have answered.
            AppTestSupport.waitUntil(() -> answers[0] != unanswered && answers[1] != unanswered);

            assertEquals(serverVersion != null, answers[0]);
            // Null from the version callback when the server has no file for the quarter.
            assertEquals(serverVersion, answers[1]);
        }
    }
}
