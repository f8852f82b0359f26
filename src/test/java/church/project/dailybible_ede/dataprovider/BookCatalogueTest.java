/*
 * Checks BookManagerProvider and BookProvider against catalogue files in the app's lesson folder.
 * TCN-ALL-BOOK.txt is a JSON object whose values are books, and each book has a sach_<id>.txt
 * listing its lectures by content_id. The tests look books up by id, by year and week, and by year
 * and the number after the dash. They also read a book's lecture count and its first lecture
 * number. The provider is built before any file is written and still finds files written later.
 */
package church.project.dailybible_ede.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import church.project.dailybible_ede.AppTestSupport;
import church.project.dailybible_ede.model.Book;
import church.project.dailybible_ede.model.BookInfo;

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
public class BookCatalogueTest {
    private Context context;
    private File folder;
    private BookManagerProvider catalogue;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        folder = AppTestSupport.lessonFolder(context);
        // Created before the catalogue exists; the first test reads through it both before and
        // after writeCatalogue.
        catalogue = new BookManagerProvider(context);
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only id and name vary; every other field is fixed.
     */
    private static String book(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"category_name\":\"Lessons\",\"category_id\":\"1\","
                + "\"author\":\"A\",\"publisher\":\"P\",\"publish_year\":\"2018\",\"description\":\"D\",\"version\":\"1\"}";
    }

    private void writeCatalogue() throws IOException {
        // Books sit under the keys a, b and c; lookups go by each book's id field.
        write("TCN-ALL-BOOK.txt", "{\"a\":" + book("2018-1", "First") + ",\"b\":" + book("2018-13", "Thirteenth")
                + ",\"c\":" + book("2019-3", "Third") + "}");
        // 2018-1 holds lectures 15 and 16; 2018-13 and 2019-3 each hold lecture 20.
        write("sach_2018-1.txt", "[{\"content_id\":15},{\"content_id\":16}]");
        write("sach_2018-13.txt", "[{\"content_id\":20}]");
        write("sach_2019-3.txt", "[{\"content_id\":20}]");
    }

    @Test
    public void allBooksAndABookById() throws Exception {
        // Without a catalogue file the list is empty.
        assertTrue(catalogue.getAllBooks().isEmpty());
        writeCatalogue();

        List<String> names = new ArrayList<>();
        for (Book book : catalogue.getAllBooks()) {
            names.add(book.getName());
        }
        assertEquals(3, names.size());
        assertTrue(names.contains("Thirteenth"));
        assertEquals("Thirteenth", catalogue.getBookById("2018-13").getName());
        // "2018" is only a prefix of ids, and it finds nothing.
        assertNull(catalogue.getBookById("2018"));
    }

    @Test
    public void yearAndWeekPickTheBookThatHoldsTheLecture() throws Exception {
        writeCatalogue();

        // Week 20 in 2018 is listed only in 2018-13; in 2019 it is listed in 2019-3.
        assertEquals("2018-13", catalogue.getBookByYearAndWeek(2018, 20).getId());
        assertEquals("2019-3", catalogue.getBookByYearAndWeek(2019, 20).getId());
        assertEquals("2018-1", catalogue.getBookIdByYearAndWeek(2018, 16));
        // No 2019 book lists lecture 15, and no book is from 2020.
        assertNull(catalogue.getBookByYearAndWeek(2019, 15));
        assertNull(catalogue.getBookIdByYearAndWeek(2020, 15));
    }

    @Test
    public void yearAndNumberMatchPartsOfTheId() throws Exception {
        writeCatalogue();

        assertEquals("2018-13", catalogue.getBookByYearAndNumber(2018, "13").getId());
        assertEquals("2019-3", catalogue.getBookByYearAndNumber(2019, "3").getId());
        // There is no 2019-13, so year and number must both match.
        assertNull(catalogue.getBookByYearAndNumber(2019, "13"));
    }

    @Test
    public void aBooksLectureInfoAndMembership() throws Exception {
        writeCatalogue();
        BookProvider books = new BookProvider(context);

        // Count 2 is the number of entries in sach_2018-1.txt; start 15 is the first content_id.
        BookInfo info = books.getBookInfoByBookId("2018-1");
        assertEquals(2, info.getLectureCount());
        assertEquals(15, info.getStartLectureNumber());
        // No book 2020-1 exists, so there is no info.
        assertNull(books.getBookInfoByBookId("2020-1"));
        assertTrue(books.checkLectureIsExistedInBook("2018-1", 16));
        assertFalse(books.checkLectureIsExistedInBook("2018-1", 17));
        assertFalse(books.checkLectureIsExistedInBook("2020-1", 15));
    }
}
