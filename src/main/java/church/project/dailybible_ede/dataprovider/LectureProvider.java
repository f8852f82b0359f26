/*
 * Reads lessons back from the files DownloadData saves under the app's DAILY_BIBLE folder, and
 * answers whether the current or next quarter's data is present locally or on the server. Each
 * quarter has a lesson list file svtk-quy-<quarter>-<year>-ede, which holds a version and a
 * contents object keyed by date. It also has a details file with the -details suffix, keyed
 * directly by date with one full lesson per day. File names come from a month and year through
 * Utilities.getQuarterFromMonth, and the next-quarter methods use the quarter that holds next
 * month. Server checks run asynchronously, report through the given delegates and use
 * DownloadData's root URL.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.dailybible_ede.model.Lecture;
import church.project.dailybible_ede.utils.FileManager;
import church.project.dailybible_ede.utils.ReadJsonUtil;
import church.project.dailybible_ede.utils.ServerUtils;
import church.project.dailybible_ede.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureProvider {

    private Context mContext;

    /**
     * Field names read from each day's object in a details file. All must be present, since
     * getLectureWithDay reads them with getString, which throws JSONException for a missing key.
     */
    private static String KEY_CONTENT_ID = "content_id";

    private static String KEY_CATEGORY_ID = "category_id";

    private static String KEY_CATEGORY_NAME = "category_name";

    private static String KEY_BOOK_ID = "book_id";

    private static String KEY_BOOK_NAME = "book_name";

    private static String KEY_NAME = "name";

    private static String KEY_DATE = "date";

    private static String KEY_TITLE = "title";

    private static String KEY_PASSAGE = "passage";

    private static String KEY_AUDIO_URL = "audio_url";

    private static String KEY_QUESTION = "question";

    private static String KEY_VERSE = "verse";

    private static String KEY_CONTENT = "content";

    private static String KEY_QUESTION_ENDDING = "question_endding";

    private static String KEY_PRAY = "pray";

    private static String KEY_READ_BIBLE = "read_bible";

    public LectureProvider(Context context) {
        mContext = context;
    }

    /**
     * Builds one Lecture per day of the month that has an entry in the quarter list's contents
     * object, setting only the day key and the name. Days without an entry are skipped, so the
     * list may be shorter than the month, or empty. Returns null when the quarter's list file
     * yields no content, and throws JSONException if contents, or a present day's name, is
     * missing.
     */
    public ArrayList<Lecture> getLectureListInMonth(int month, int year) throws JSONException {
        int quarter = Utilities.getQuarterFromMonth(month);
        String fileName = "svtk-quy-" + quarter + "-" + year + "-ede";
        // Same folder, name and extension that DownloadData uses when it saves the lesson list.
        String filePath = mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE" + File.separator + fileName + EXTENSION_JSON;
        String content = FileManager.getJsonDataFromStorageWithPath(filePath);
        if (content != null) {
            ArrayList<Lecture> array = new ArrayList<>();
            JSONObject object = new JSONObject(content);
            JSONObject jsonContent = object.getJSONObject("contents");

            // Days 1 through numberOfDaysInMonth are probed once each in calendar order, which
            // gives the result its order; each key reads <year>-<month>-<day>, with the numbers
            // formatted by Utilities.getStringFromNumber.
            int numberOfDays = Utilities.numberOfDaysInMonth(month, year);
            String monthStr = Utilities.getStringFromNumber(month);
            for (int i = 1; i <= numberOfDays; i++) {
                String strDay = Utilities.getStringFromNumber(i);
                String jsonKeyDay = year + "-" + monthStr + "-" + strDay;
                JSONObject jsonDay = jsonContent.optJSONObject(jsonKeyDay);
                if (jsonDay != null) {
                    JSONObject item = jsonContent.getJSONObject(jsonKeyDay);
                    String name = item.getString(KEY_NAME);
                    Lecture lecture = new Lecture();
                    lecture.setDay(jsonKeyDay);
                    lecture.setName(name);
                    array.add(lecture);
                }
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Loads the full lesson for one date from the quarter's details file, whose top level is keyed
     * by date with no contents wrapper. Returns null when the file yields no content. A date with
     * no entry, or an entry that lacks any of the sixteen fields, throws JSONException rather than
     * returning null, so callers must handle both outcomes.
     */
    public Lecture getLectureWithDay(int day, int month, int year) throws JSONException {
        String fileTitle = null;
        Lecture lecture = new Lecture();
        int quarter = Utilities.getQuarterFromMonth(month);
        fileTitle = "svtk-quy-" + quarter + "-" + year + "-ede-details";

        String filePath = mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE" + File.separator + fileTitle + EXTENSION_JSON;
        String content = FileManager.getJsonDataFromStorageWithPath(filePath);
        if (content != null) {
            Log.d("LOG_APP", "TRUE URL: " + filePath);
            String strDay = Utilities.getStringFromNumber(day);
            String monthStr = Utilities.getStringFromNumber(month);

            String jsonKeyDay = year + "-" + monthStr + "-" + strDay;
            JSONObject object = new JSONObject(content);
            JSONObject jsonDay = object.getJSONObject(jsonKeyDay);

            String content_id = jsonDay.getString(KEY_CONTENT_ID);
            String category_id = jsonDay.getString(KEY_CATEGORY_ID);
            String category_name = jsonDay.getString(KEY_CATEGORY_NAME);
            String book_id = jsonDay.getString(KEY_BOOK_ID);
            String book_name = jsonDay.getString(KEY_BOOK_NAME);

            String name = jsonDay.getString(KEY_NAME);
            String date = jsonDay.getString(KEY_DATE);
            String title = jsonDay.getString(KEY_TITLE);
            String passage = jsonDay.getString(KEY_PASSAGE);
            String audio_url = jsonDay.getString(KEY_AUDIO_URL);
            String question = jsonDay.getString(KEY_QUESTION);
            String verse = jsonDay.getString(KEY_VERSE);
            String content_str = jsonDay.getString(KEY_CONTENT);
            String question_endding = jsonDay.getString(KEY_QUESTION_ENDDING);
            String pray = jsonDay.getString(KEY_PRAY);
            String read_bible = jsonDay.getString(KEY_READ_BIBLE);

            lecture.setContentId(content_id);
            lecture.setCategoryId(category_id);
            lecture.setCategoryName(category_name);

            lecture.setBookId(book_id);
            lecture.setBookName(book_name);
            lecture.setName(name);

            // The day comes from the entry's own date field, not from the key used to find it.
            lecture.setDay(date);
            lecture.setTitle(title);
            lecture.setPassage(passage);
            lecture.setAudioUrl(audio_url);
            lecture.setVerse(verse);
            lecture.setQuestion(question);
            lecture.setContent(content_str);
            lecture.setQuestionEnding(question_endding);

            lecture.setPray(pray);
            lecture.setReadBible(read_bible);
        } else {
            lecture = null;
            Log.d("LOG_APP", "WRONG URL: " + filePath);
        }
        return lecture;
    }

    /**
     * Must equal DownloadData's extension, since read paths here mirror its save paths.
     */
    private static final String EXTENSION_JSON = ".txt";

    /**
     * Answers whether the current quarter's details file holds day 28 of the current month. A
     * missing day is caught and gives false, and so does a missing file, but content that is not a
     * JSON object still throws from the JSONObject constructor.
     */
    public boolean checkingCurrentMonthDataExisted() throws JSONException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        int quarter = Utilities.getQuarterFromMonth(currentMonth);
        String fileTitle = null;
        boolean isExisted = false;
        fileTitle = "svtk-quy-" + quarter + "-" + currentYear + "-ede-details";

        String filePath = mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE" + File.separator + fileTitle + EXTENSION_JSON;
        String content = FileManager.getJsonDataFromStorageWithPath(filePath);
        if (content != null) {
            Log.d("LOG_APP", "TRUE URL: " + filePath);
            JSONObject jsonObject = new JSONObject(content);

            // day 28 exists in every month
            String strDay = Utilities.getStringFromNumber(28);
            String monthStr = Utilities.getStringFromNumber(currentMonth);

            String jsonKeyDay = currentYear + "-" + monthStr + "-" + strDay;
            Log.d("LOG_APP", "QUARTER DATA JSON - " + jsonKeyDay);
            try {
                JSONObject jsonDay = jsonObject.getJSONObject(jsonKeyDay);
                isExisted = true;
            } catch (JSONException e) {
                e.printStackTrace();
                isExisted = false;
            }
        } else {
            isExisted = false;
        }
        return isExisted;
    }

    /**
     * Checks only that the current quarter's details file exists; unlike
     * checkingCurrentMonthDataExisted, it neither reads nor parses it.
     */
    public boolean checkCurrentQuarterDataExisted() throws JSONException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        String fileTitle = "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede-details";
        boolean isExisted = FileManager.checkFileInInternalStorage(mContext, "/DAILY_BIBLE", fileTitle + EXTENSION_JSON);
        return isExisted;
    }

    /**
     * Reads the version from the locally stored lesson list of the current quarter, not from the
     * details file. Gives an empty string when there is no content, and throws JSONException if
     * the file has no version key. checkCurrentQuarterDataVersion reads the same key from the
     * server's copy.
     */
    public String getVersionDataOfCurrentQuarter() throws JSONException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        String version = "";
        int quarter = Utilities.getQuarterFromMonth(currentMonth);
        String fileTitle = "svtk-quy-" + quarter + "-" + currentYear + "-ede";
        String filePath = mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE" + File.separator + fileTitle + EXTENSION_JSON;
        String content = FileManager.getJsonDataFromStorageWithPath(filePath);
        if (content != null) {
            JSONObject jsonObject = new JSONObject(content);
            version = jsonObject.getString("version");
        } else {
            version = "";
        }
        return version;
    }

    /**
     * The result arrives later through the delegate, not as a return value. The base URL is
     * DownloadData's URL_DOWNLOAD_ROOT. File.separator is "/" on Android, so it works as a URL
     * separator here.
     */
    public void checkCurrentQuarterDataVersion(Context context, ReadJsonUtil.ReadJsonUtilDelegate delegate) {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        String url = DownloadData.URL_DOWNLOAD_ROOT + File.separator + "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede" + "?format=json";
        Log.d("LOG_APP", "URL CHECK QUARTER: " + url);
        // Uses the context passed in, not mContext, and asks for the version key of the server's
        // lesson list.
        ReadJsonUtil.readStringFromUrlWithKey(context, url, "version", delegate);
    }

    /**
     * Static and asynchronous: it starts a background size check of the current quarter's lesson
     * list on the server and hands the task the delegate for its result. Only the list file's URL
     * is checked, not the details one.
     */
    public static void checkCurrentQuarterJSONExistedFromServer(ServerUtils.CheckingFileFromUrlDelegate delegate) throws IOException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        String url = DownloadData.URL_DOWNLOAD_ROOT + File.separator + "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede" + "?format=json";
        Log.d("LOG_APP", "URL CHECK CURRENT DATA: " + url);
        new ServerUtils.CheckSizeOfJSONFileFromUrlTask(delegate, false).execute(url);
    }

    /**
     * Same existence check as checkCurrentQuarterDataExisted, for the quarter that holds next
     * month.
     */
    public boolean checkNextQuarterDataExisted() throws JSONException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        // Month 12 becomes 13, then rolls to 1 of the following year, matching DownloadData's
        // next-quarter update.
        currentMonth = currentMonth + 1;
        if (currentMonth > 12) {
            currentYear++;
            currentMonth = 1;
        }
        String fileTitle = "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede-details";

        boolean isExisted = FileManager.checkFileInInternalStorage(mContext, "/DAILY_BIBLE", fileTitle + EXTENSION_JSON);
        return isExisted;
    }

    /**
     * Server counterpart of checkNextQuarterDataExisted; it builds the next-quarter lesson list
     * URL the same way DownloadData builds it for the next-quarter update.
     */
    public static void checkNextQuarterJSONExistedFromServer(ServerUtils.CheckingFileFromUrlDelegate delegate) throws IOException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        currentMonth = currentMonth + 1;
        if (currentMonth > 12) {
            currentYear++;
            currentMonth = 1;
        }
        String url = DownloadData.URL_DOWNLOAD_ROOT + File.separator + "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede" + "?format=json";
        new ServerUtils.CheckSizeOfJSONFileFromUrlTask(delegate, false).execute(url);
    }

    /**
     * Static, unlike the current-quarter version check, so it needs no instance; it reads the
     * server's version of next quarter's lesson list.
     */
    public static void checkNextQuarterDataVersion(Context context, ReadJsonUtil.ReadJsonUtilDelegate delegate) {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);

        currentMonth = currentMonth + 1;
        if (currentMonth > 12) {
            currentYear++;
            currentMonth = 1;
        }

        String url = DownloadData.URL_DOWNLOAD_ROOT + File.separator + "svtk-quy-" + Utilities.getQuarterFromMonth(currentMonth) + "-" + currentYear + "-ede" + "?format=json";
        ReadJsonUtil.readStringFromUrlWithKey(context, url, "version", delegate);

    }

    /**
     * Local next-quarter version, read like getVersionDataOfCurrentQuarter: an empty string when
     * there is no content, and JSONException when the version key is missing.
     */
    public String getVersionDataOfNextQuarter() throws JSONException {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        String version = "";
        currentMonth = currentMonth + 1;
        if (currentMonth > 12) {
            currentYear++;
            currentMonth = 1;
        }
        int quarter = Utilities.getQuarterFromMonth(currentMonth);
        String fileTitle = "svtk-quy-" + quarter + "-" + currentYear + "-ede";
        String filePath = mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE" + File.separator + fileTitle + EXTENSION_JSON;
        String content = FileManager.getJsonDataFromStorageWithPath(filePath);
        if (content != null) {
            JSONObject jsonObject = new JSONObject(content);
            version = jsonObject.getString("version");
        } else {
            version = "";
        }
        return version;
    }
}
