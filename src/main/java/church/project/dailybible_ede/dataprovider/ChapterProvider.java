/*
 * Turns a chapter file at DAILY_BIBLE/<tagInBook>/<number>.txt under the app's files directory
 * into a ChapterObj. The file is a JSON array of verse objects with id, title and content, and
 * each verse gets its 1-based position as its order. getAllVerseInSingleChapter takes every verse,
 * and getPassageFromChapter takes a verse range plus an optional second range.
 * getVersesInMultiChapter builds file names of the form <chapter>-<verse> and loads each one
 * through getAllVerseInSingleChapter. The first two return null when FileManager gives no JSON for
 * the path.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.Context;

import church.project.dailybible_ede.model.ChapterObj;
import church.project.dailybible_ede.model.VerseObj;
import church.project.dailybible_ede.utils.FileManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterProvider {
    Context mContext;
    private static String KEY_ID = "id";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";

    public ChapterProvider(Context context) {
        mContext = context;
    }

    /**
     * from and to are 1-based and inclusive, and so are fromTotal and toTotal. Returns null when
     * the file is missing.
     */
    public ChapterObj getPassageFromChapter(String tagInBook, String number, int from, int to, int fromTotal, int toTotal, boolean isFull) throws JSONException {
        ArrayList<VerseObj> listVerse;
        ChapterObj chapterObj = null;
        String json;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + tagInBook + File.separator + number + ".txt");

        if (json != null) {
            chapterObj = new ChapterObj();
            listVerse = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);

            JSONObject item;
            // Verse n sits at array index n-1. For example, from 3 and to 7 with isFull false
            // keeps only verses 3 and 7 (indices 2 and 6); when from equals to, a single verse is
            // taken.
            for (int i = from - 1; i < to; i++) {
                int order = i + 1;

                if ((order >= from) && (order <= to)) {
                    // Unless the flag is set, only the first and last verse of the range are taken
                    if (isFull || (order <= from) || (order >= to)) {
                        // Indices past the end of the array are skipped, so a range running beyond
                        // the chapter is trimmed instead of throwing.
                        if (i < jsonArray.length()) {
                            item = jsonArray.getJSONObject(i);
                            String id = item.getString(KEY_ID);
                            String title = item.getString(KEY_TITLE);
                            String content = item.getString(KEY_CONTENT);

                            VerseObj verseObj = new VerseObj();
                            verseObj.setId(id);
                            verseObj.setTitle(title);
                            verseObj.setContent(content);
                            verseObj.setOrder(order);
                            listVerse.add(verseObj);
                        }
                    }
                }

            }
            // The second range is used only when both bounds are non-zero, is always taken in full
            // and is appended after the first. For example, from 1, to 5, not full, fromTotal 10
            // and toTotal 12 yield verses 1, 5, 10, 11, 12 in that order. Overlapping ranges add
            // the same verse twice.
            if ((fromTotal != 0) && (toTotal != 0)) {
                for (int i = fromTotal - 1; i < toTotal; i++) {
                    int order = i + 1;
                    if ((order >= fromTotal) && (order <= toTotal)) {
                        if (i < jsonArray.length()) {
                            item = jsonArray.getJSONObject(i);
                            String id = item.getString(KEY_ID);
                            String title = item.getString(KEY_TITLE);
                            String content = item.getString(KEY_CONTENT);

                            VerseObj verseObj = new VerseObj();
                            verseObj.setId(id);
                            verseObj.setTitle(title);
                            verseObj.setContent(content);
                            verseObj.setOrder(order);
                            listVerse.add(verseObj);
                        }
                    }
                }
            }
            // the chapter's number: the file name up to a "-<verse>" that getVersesInMultiChapter adds
            chapterObj.setOrder(Integer.parseInt(number.split("-")[0]));
            chapterObj.setVerses(listVerse);
        }

        return chapterObj;
    }


    /**
     * Takes every verse in file order and numbers them 1 to n; an empty array gives a chapter with
     * an empty verse list.
     */
    public ChapterObj getAllVerseInSingleChapter(String tagInBook, String number) throws JSONException {
        ArrayList<VerseObj> listVerse;
        ChapterObj chapterObj = null;
        String json;
        json = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/DAILY_BIBLE" + File.separator + tagInBook + File.separator + number + ".txt");

        if (json != null) {
            chapterObj = new ChapterObj();

            listVerse = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            JSONObject item;

            for (int i = 0; i < jsonArray.length(); i++) {
                int order = i + 1;

                item = jsonArray.getJSONObject(i);
                String id = item.getString(KEY_ID);
                String title = item.getString(KEY_TITLE);
                String content = item.getString(KEY_CONTENT);

                VerseObj verseObj = new VerseObj();
                verseObj.setId(id);
                verseObj.setTitle(title);
                verseObj.setContent(content);
                verseObj.setOrder(order);
                listVerse.add(verseObj);
            }
            // the chapter's number: the file name up to a "-<verse>" that getVersesInMultiChapter adds
            chapterObj.setOrder(Integer.parseInt(number.split("-")[0]));
            chapterObj.setVerses(listVerse);
        }
        return chapterObj;
    }


    /**
     * Loads <numberChapterStart>-<fromVerse> and <numberChapterStart>-<toVerse> from the bookId
     * folder and joins all verses of both, first file first. For example, chapter "3" with verses
     * "16" and "18" reads 3-16.txt and 3-18.txt. The returned chapter has no order set.
     */
    public ChapterObj getVersesInMultiChapter(String bookId, String numberChapterStart, String fromVerse, String toVerse) throws JSONException {
        ArrayList<VerseObj> verses = new ArrayList<>();
        ChapterObj chapter = null;
        String verseFirst = numberChapterStart + "-" + fromVerse;
        String verseEnd = numberChapterStart + "-" + toVerse;

        // Both files must exist and hold at least one verse, since the returned chapter is used
        // directly and element 0 of its list is read.
        ChapterObj _chapter = getAllVerseInSingleChapter(bookId, verseFirst);
        ArrayList<VerseObj> listVerses1 = _chapter.getVerses();
        VerseObj verse1 = listVerses1.get(0);
        // The first verse of each file gets its verse number prepended in bold HTML followed by a
        // line break; for example, id "x" with fromVerse "16" becomes "<b>16</b><br>x".
        verse1.setId("<b>" + fromVerse + "</b><br>" + verse1.getId());
        listVerses1.set(0, verse1);

        ChapterObj _chapterEnd = getAllVerseInSingleChapter(bookId, verseEnd);
        ArrayList<VerseObj> listVerses2 = _chapterEnd.getVerses();
        VerseObj verse2 = listVerses2.get(0);
        verse2.setId("<b>" + toVerse + "</b><br>" + verse2.getId());
        listVerses2.set(0, verse2);

        verses.addAll(listVerses1);
        verses.addAll(listVerses2);


        if (verses.size() > 0) {
            chapter = new ChapterObj();
            chapter.setVerses(verses);
        }

        return chapter;
    }
}
