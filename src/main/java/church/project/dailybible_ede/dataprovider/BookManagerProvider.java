/*
 * Looks up book records in the catalogue file TCN-ALL-BOOK.txt, kept in the DAILY_BIBLE folder
 * under the app's files directory. The file is a JSON object whose values are objects carrying the
 * nine KEY_ fields. Every method rereads and reparses that file on each call and walks the entries
 * in the order obj.keys() yields them. getAllBooks collects every entry, while the other lookups
 * stop at the first entry that passes their test. The week-based lookups also ask BookProvider
 * whether a candidate book's own lecture file holds a matching content_id. When FileManager
 * returns null for the path, the lookups give an empty list or null, while malformed JSON or a
 * missing field throws JSONException.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.Context;

import church.project.dailybible_ede.model.Book;
import church.project.dailybible_ede.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BookManagerProvider {
    /**
     * Used only to reach the app's files directory, which anchors the catalogue path read by every
     * method.
     */
    private Context mContext;
    /**
     * JSON field names read from each catalogue entry; getString throws JSONException when a read
     * field is absent, so one incomplete entry aborts the whole call.
     */
    private static String KEY_ID = "id";
    private static String KEY_NAME = "name";
    private static String KEY_CATEGORY_NAME = "category_name";
    private static String KEY_CATEGORY_ID = "category_id";
    private static String KEY_AUTHOR = "author";
    private static String KEY_PUBLISHER = "publisher";
    private static String KEY_PUBLISH_YEAR = "publish_year";
    private static String KEY_DESCRIPTION = "description";
    private static String KEY_VERSION = "version";

    public BookManagerProvider(Context context) {
        mContext = context;
    }

    /**
     * Builds one Book per catalogue entry with all nine fields copied as strings, and returns an
     * empty list rather than null when no JSON was read.
     */
    public ArrayList<Book> getAllBooks() throws JSONException {
        ArrayList<Book> list = new ArrayList<>();
        String json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + "TCN-ALL-BOOK.txt");

        if (json != null) {

            JSONObject obj = new JSONObject(json);
            Iterator<String> iterators = obj.keys();

            while (iterators.hasNext()) {
                // The object's keys are used only to reach each entry; a book's identity comes
                // from its id field.
                JSONObject item = obj.getJSONObject(iterators.next());

                String id = item.getString(KEY_ID);
                String name = item.getString(KEY_NAME);
                String categoryName = item.getString(KEY_CATEGORY_NAME);
                String categoryID = item.getString(KEY_CATEGORY_ID);
                String author = item.getString(KEY_AUTHOR);
                String publisher = item.getString(KEY_PUBLISHER);
                String publishYear = item.getString(KEY_PUBLISH_YEAR);
                String description = item.getString(KEY_DESCRIPTION);
                String version = item.getString(KEY_VERSION);

                Book book = new Book();
                book.setId(id);
                book.setName(name);
                book.setCategoryName(categoryName);
                book.setCategoryId(categoryID);
                book.setAuthor(author);
                book.setPublisher(publisher);
                book.setPublishYear(publishYear);
                book.setDescription(description);
                book.setVersion(version);

                list.add(book);
            }
        }

        return list;
    }

    /**
     * Returns the first entry whose id field equals targetId exactly, or null when none matches or
     * no JSON was read. The other fields are read only for the match, so a non-matching entry
     * needs just an id field.
     */
    public Book getBookById(String targetId) throws JSONException {
        Book book = null;
        String json;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + "TCN-ALL-BOOK.txt");

        if (json != null) {
            BookProvider bookProvider = new BookProvider(mContext);

            JSONObject obj = new JSONObject(json);
            Iterator<String> iterators = obj.keys();

            while (iterators.hasNext()) {
                JSONObject item = obj.getJSONObject(iterators.next());

                String id = item.getString(KEY_ID);

                if (id.equals(targetId)) {
                    String name = item.getString(KEY_NAME);
                    String categoryName = item.getString(KEY_CATEGORY_NAME);
                    String categoryID = item.getString(KEY_CATEGORY_ID);
                    String author = item.getString(KEY_AUTHOR);
                    String publisher = item.getString(KEY_PUBLISHER);
                    String publishYear = item.getString(KEY_PUBLISH_YEAR);
                    String description = item.getString(KEY_DESCRIPTION);
                    String version = item.getString(KEY_VERSION);

                    book = new Book();
                    book.setId(id);
                    book.setName(name);
                    book.setCategoryName(categoryName);
                    book.setCategoryId(categoryID);
                    book.setAuthor(author);
                    book.setPublisher(publisher);
                    book.setPublishYear(publishYear);
                    book.setDescription(description);
                    book.setVersion(version);

                    return book;
                }

            }
        }

        return book;
    }

    /**
     * Picks the first entry whose id contains the year written in decimal, e.g. 2021 becomes
     * "2021", and whose lecture file sach_<id>.txt lists a content_id equal to week. The year test
     * runs first, so a lecture file is read only for ids that contain the year. Returns null when
     * nothing qualifies.
     */
    public Book getBookByYearAndWeek(int year, int week) throws JSONException {
        String json;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + "TCN-ALL-BOOK.txt");

        if (json != null) {
            BookProvider bookProvider = new BookProvider(mContext);

            JSONObject obj = new JSONObject(json);
            Iterator<String> iterators = obj.keys();

            while (iterators.hasNext()) {
                JSONObject item = obj.getJSONObject(iterators.next());

                String id = item.getString(KEY_ID);
                boolean isInclude = id.contains(year + "") && bookProvider.checkLectureIsExistedInBook(id, week);
                if (isInclude) {
                    String name = item.getString(KEY_NAME);
                    String categoryName = item.getString(KEY_CATEGORY_NAME);
                    String categoryID = item.getString(KEY_CATEGORY_ID);
                    String author = item.getString(KEY_AUTHOR);
                    String publisher = item.getString(KEY_PUBLISHER);
                    String publishYear = item.getString(KEY_PUBLISH_YEAR);
                    String description = item.getString(KEY_DESCRIPTION);
                    String version = item.getString(KEY_VERSION);

                    Book book = new Book();
                    book.setId(id);
                    book.setName(name);
                    book.setCategoryName(categoryName);
                    book.setCategoryId(categoryID);
                    book.setAuthor(author);
                    book.setPublisher(publisher);
                    book.setPublishYear(publishYear);
                    book.setDescription(description);
                    book.setVersion(version);

                    return book;
                }

            }
        }

        return null;
    }

    /**
     * Matches on two substring tests rather than equality: the id must contain the decimal year
     * and must also contain targetId somewhere. A short targetId such as "1" therefore passes for
     * any id with a 1 in it, and the first such entry in key order wins. Returns null when nothing
     * matches or no JSON was read.
     */
    public Book getBookByYearAndNumber(int year, String targetId) throws JSONException {
        Book book = null;
        String json;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + "TCN-ALL-BOOK.txt");

        if (json != null) {

            JSONObject obj = new JSONObject(json);
            Iterator<String> iterators = obj.keys();

            while (iterators.hasNext()) {
                JSONObject item = obj.getJSONObject(iterators.next());

                String id = item.getString(KEY_ID);

                boolean isInclude = id.contains(year + "") && id.contains(targetId);
                if (isInclude) {
                    String name = item.getString(KEY_NAME);
                    String categoryName = item.getString(KEY_CATEGORY_NAME);
                    String categoryID = item.getString(KEY_CATEGORY_ID);
                    String author = item.getString(KEY_AUTHOR);
                    String publisher = item.getString(KEY_PUBLISHER);
                    String publishYear = item.getString(KEY_PUBLISH_YEAR);
                    String description = item.getString(KEY_DESCRIPTION);
                    String version = item.getString(KEY_VERSION);

                    book = new Book();
                    book.setId(id);
                    book.setName(name);
                    book.setCategoryName(categoryName);
                    book.setCategoryId(categoryID);
                    book.setAuthor(author);
                    book.setPublisher(publisher);
                    book.setPublishYear(publishYear);
                    book.setDescription(description);
                    book.setVersion(version);

                    return book;
                }

            }
        }

        return book;
    }


    /**
     * Same test as getBookByYearAndWeek, but returns only the matching id, so entries need nothing
     * beyond an id field to be checked.
     */
    public String getBookIdByYearAndWeek(int year, int week) throws JSONException {
        String json;
        String id;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + "TCN-ALL-BOOK.txt");

        if (json != null) {
            BookProvider bookProvider = new BookProvider(mContext);

            JSONObject obj = new JSONObject(json);
            Iterator<String> iterators = obj.keys();

            while (iterators.hasNext()) {
                JSONObject item = obj.getJSONObject(iterators.next());

                id = item.getString(KEY_ID);
                boolean isInclude = id.contains(year + "") && bookProvider.checkLectureIsExistedInBook(id, week);
                if (isInclude) {
                    return id;
                }

            }
        }

        return null;
    }
}
