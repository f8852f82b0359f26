/*
 * Reads one book's lecture list from DAILY_BIBLE/sach_<bookId>.txt under the app's files
 * directory. The file is a JSON array of objects, each carrying an integer content_id. Both
 * methods build the same path and give null or false when FileManager returns no JSON for it.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.Context;

import church.project.dailybible_ede.model.BookInfo;
import church.project.dailybible_ede.utils.FileManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookProvider {

    private Context mContext;
    private static final String DOWNLOAD_BOOK_KEY = "sach_";
    private static final String EXTENSION_JSON = ".txt";

    public BookProvider(Context context) {
        mContext = context;
    }

    /**
     * Reports the array length as the lecture count and element 0's content_id as the start
     * number; later elements are not inspected. An empty array makes getJSONObject(0) throw
     * JSONException.
     */
    public BookInfo getBookInfoByBookId(String bookId) throws JSONException {
        String rootDir = mContext.getFilesDir().toString() + "/DAILY_BIBLE";

        String json;
        String path = rootDir + File.separator + DOWNLOAD_BOOK_KEY + bookId + EXTENSION_JSON;
        json = FileManager.getJsonDataFromStorageWithPath(path);
        if (json != null) {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject item = jsonArray.getJSONObject(0);
            int startLectureNumber = item.getInt("content_id");

            BookInfo bookInfo = new BookInfo();
            bookInfo.setLectureCount(jsonArray.length());
            bookInfo.setStartLectureNumber(startLectureNumber);
            return bookInfo;
        }
        return null;
    }

    /**
     * Linear scan that returns true at the first element whose content_id equals contentId;
     * BookManagerProvider passes a week number here.
     */
    public boolean checkLectureIsExistedInBook(String bookID, int contentId) throws JSONException {
        String rootDir = mContext.getFilesDir().toString() + "/DAILY_BIBLE";

        String json;
        String path = rootDir + File.separator + DOWNLOAD_BOOK_KEY + bookID + EXTENSION_JSON;
        json = FileManager.getJsonDataFromStorageWithPath(path);
        if (json != null) {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if ((item.getInt("content_id") == contentId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
