/*
 * Checks ChapterProvider against chapter files under a john folder in the lesson folder, each a
 * JSON array of verses written by writeChapter. setUp writes chapter 3 with ten verses. The tests
 * read verse ranges, a whole chapter, and verses spread over two files, comparing each verse's
 * one-based order.
 */
package church.project.dailybible_ede.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import church.project.dailybible_ede.AppTestSupport;
import church.project.dailybible_ede.model.ChapterObj;
import church.project.dailybible_ede.model.VerseObj;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterProviderTest {
    private ChapterProvider chapters;
    private File book;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Book folder named john; the provider calls below name this book.
        book = new File(AppTestSupport.lessonFolder(context), "john");
        book.mkdirs();
        writeChapter("3", 10);
        chapters = new ChapterProvider(context);
    }

    /** A chapter file of count verses with ids "<number>:<verse>". */
    private void writeChapter(String number, int count) throws IOException {
        // For example number "3" and count 2 give ids "3:1" and "3:2" with content "verse 1" and
        // "verse 2".
        StringBuilder json = new StringBuilder("[");
        for (int verse = 1; verse <= count; verse++) {
            json.append(verse > 1 ? "," : "").append("{\"id\":\"").append(number).append(':').append(verse)
                    .append("\",\"title\":\"t\",\"content\":\"verse ").append(verse).append("\"}");
        }
        Files.write(new File(book, number + ".txt").toPath(), json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<Integer> orders(ChapterObj chapter) {
        List<Integer> orders = new ArrayList<>();
        for (VerseObj verse : chapter.getVerses()) {
            orders.add(verse.getOrder());
        }
        return orders;
    }

    @Test
    public void aRangeWithASecondRange() throws Exception {
        // Verses 2-5 and then 8-9 in full; index 4 is the first verse of the second range.
        ChapterObj passage = chapters.getPassageFromChapter("john", "3", 2, 5, 8, 9, true);

        assertEquals(List.of(2, 3, 4, 5, 8, 9), orders(passage));
        assertEquals("verse 8", passage.getVerses().get(4).getContent());
    }

    @Test
    public void notFullKeepsTheFirstRangesEndsAndTheWholeSecondRange() throws Exception {
        // With full false only the first range's ends, 2 and 5, are kept, but all of 7-9.
        assertEquals(List.of(2, 5, 7, 8, 9), orders(chapters.getPassageFromChapter("john", "3", 2, 5, 7, 9, false)));
    }

    @Test
    public void aRangePastTheEndIsCutShortAndAMissingFileIsNull() throws Exception {
        // On a ten-verse chapter, 9-12 yields only 9 and 10, and the 0-5 second range adds
        // nothing; chapter 4 has no file.
        assertEquals(List.of(9, 10), orders(chapters.getPassageFromChapter("john", "3", 9, 12, 0, 5, true)));
        assertNull(chapters.getPassageFromChapter("john", "4", 1, 2, 0, 0, false));
    }

    @Test
    public void aWholeChapter() throws Exception {
        ChapterObj chapter = chapters.getAllVerseInSingleChapter("john", "3");

        assertEquals(10, chapter.getVerses().size());
        // The order is one-based, so the tenth verse has order 10.
        assertEquals("3:10", chapter.getVerses().get(9).getId());
        assertEquals(10, chapter.getVerses().get(9).getOrder());
        assertNull(chapters.getAllVerseInSingleChapter("john", "4"));
    }

    @Test
    public void versesFromTwoFiles() throws Exception {
        // Chapter "3" with parts "16" and "17" reads the files 3-16.txt and 3-17.txt.
        writeChapter("3-16", 2);
        writeChapter("3-17", 1);

        List<VerseObj> verses = chapters.getVersesInMultiChapter("john", "3", "16", "17").getVerses();

        assertEquals(3, verses.size());
        // The first verse from each file gets its part number in bold and a line break before its
        // id.
        assertEquals("<b>16</b><br>3-16:1", verses.get(0).getId());
        assertEquals("3-16:2", verses.get(1).getId());
        assertEquals("<b>17</b><br>3-17:1", verses.get(2).getId());
    }
}
