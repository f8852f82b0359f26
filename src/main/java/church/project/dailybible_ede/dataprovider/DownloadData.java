/*
 * Downloads quarterly lesson files from the lesson server into the app's DAILY_BIBLE folder.
 * execute shows the progress indicator and starts a background task that builds the list of files
 * for the chosen DownloadType. onPostExecute then starts the first download, and each finished
 * download calls notifyFinishDownload, which starts the next file by its order. Files download one
 * after another, and the delegate's onDownloadDataComplete fires when the last one finishes or
 * when the list is empty. Each quarter yields two files, a lesson list and a details file, which
 * LectureProvider later reads back under the same names.
 */
package church.project.dailybible_ede.dataprovider;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import church.project.dailybible_ede.utils.DownloadFile;
import church.project.dailybible_ede.utils.DownloadSingleFileTask;
import church.project.dailybible_ede.utils.FileManager;
import church.project.dailybible_ede.utils.ServerUtils;
import church.project.dailybible_ede.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class DownloadData implements DownloadSingleFileTask.SingleDownloadDelegate {

    /**
     * Chooses the file list: INIT_DATA scans the server from a fixed starting quarter onward,
     * while the two UPDATE types fetch the current quarter or the quarter that holds next month.
     */
    public enum DownloadType {
        INIT_DATA,
        UPDATE_CURRENT_QUARTER,
        UPDATE_NEXT_QUARTER
    }

    /**
     * Saved files get this extension even though they hold JSON; LectureProvider keeps its own
     * copy of the same value to build its read paths, so the two must change together.
     */
    private static final String EXTENSION_JSON = ".txt";
    /**
     * The lesson server's root, also read by LectureProvider. The system property
     * "dailybible.server" points it elsewhere, such as a stand-in server in tests.
     */
    static final String URL_DOWNLOAD_ROOT = System.getProperty("dailybible.server", "https://lessons.example/doc-sach/KTHN");

    /**
     * Receives showIndicatorDownloadData when work starts, and onDownloadDataComplete with this
     * object's DownloadType when it ends.
     */
    private ServerUtils.NotifyIndicatorDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;
    private Context mContext;
    /**
     * Files to fetch, in download order; each file's order is its index plus one, which
     * notifyFinishDownload relies on to find the next file. The background task replaces this list
     * once it is built.
     */
    private ArrayList<DownloadFile> arrayDownloadFiles;
    private int countDownloadBook;
    private DownloadType downloadType;

    public DownloadData(Context context, ServerUtils.NotifyIndicatorDownloadDataTaskDelegate delegate, DownloadType type) throws IOException {
        mContext = context;
        notifyDownloadDataTaskDelegate = delegate;
        downloadType = type;
        arrayDownloadFiles = new ArrayList<>();
    }

    /**
     * When the DAILY_BIBLE folder cannot be made available, this only logs: no indicator is shown
     * and no completion is reported, so the delegate hears nothing back in that case.
     */
    public void execute() {
        //create root folder to save file
        boolean rootAvailable = FileManager.checkAndCreateFolderInInternalStorage(mContext, "DAILY_BIBLE");
        if (rootAvailable) {
            notifyDownloadDataTaskDelegate.showIndicatorDownloadData();
            // The list may need network calls (the init scan asks the server for file sizes), so
            // it is built off the main thread.
            new TaskGetDownloadFile(downloadType).execute();
        } else {
            Log.d("LOG_APP", "Root Not Existed ---");
        }
    }

    @Override
    public void notifyFinishDownload(String data) throws JSONException, IOException {
    }

    /**
     * Called once per finished file by DownloadSingleFileTask, which downloadFile hands this
     * object as its delegate. Example with two files of orders 1 and 2: order 1 finishes, 1 < 2,
     * so index 1 (the details file) starts; order 2 finishes, 2 < 2 is false, so completion is
     * reported.
     */
    @Override
    public void notifyFinishDownload(DownloadFile data) throws JSONException, IOException {
        // orders start at 1, so the order of a finished file is the index of the next one
        if (data.getOrder() < arrayDownloadFiles.size()) {
            downloadFile(arrayDownloadFiles.get(data.getOrder()));
        }else{
            // finish
            notifyDownloadDataTaskDelegate.onDownloadDataComplete(downloadType);
        }
    }

    private class TaskGetDownloadFile extends AsyncTask<Void, Void, Void> {

        /**
         * Copy of the outer download type, so getDownloadFileList and the completion call use the
         * type given at construction.
         */
        private DownloadType downloadType;

        public TaskGetDownloadFile(DownloadType type){
            downloadType = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If building the list throws, the field keeps its previous value, which is the
                // empty list from the constructor on a first run. A partly built init list is
                // discarded, so nothing downloads and onPostExecute reports completion at once.
                arrayDownloadFiles = getDownloadFileList(downloadType);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread after the list is built. An empty list, also the one
            // left by a failed build, downloads nothing and reports completion at once, so the
            // indicator shown in execute closes.
            if (arrayDownloadFiles.size() > 0) {
                //download first file
                downloadFile(arrayDownloadFiles.get(0));
            } else {
                Log.d("LOG_APP", "NO DOWNLOAD LIST ---");
                notifyDownloadDataTaskDelegate.onDownloadDataComplete(downloadType);
            }
        }
    }

    /**
     * Any type other than the two update types, INIT_DATA included, takes the full init scan,
     * which is the only builder that can throw IOException.
     */
    private ArrayList<DownloadFile> getDownloadFileList(DownloadType type) throws IOException {
        if (type == DownloadType.UPDATE_CURRENT_QUARTER) {
            return getArrayFileDownloadInCurrentQuarterForUpdate();
        } else if (type == DownloadType.UPDATE_NEXT_QUARTER) {
            return getArrayFileDownloadInNextQuarterForUpdate();
        } else {
            return getArrayDownloadFileForInit();
        }
    }

    /**
     * Builds two files for the quarter of today's month: the quarter's lesson list at
     * <root>/<title>?format=json with order 1, and its details at <root>/<title>/all?format=json,
     * saved as <title>-details with order 2. Calendar.MONTH counts from 0, hence the +1.
     */
    private ArrayList<DownloadFile> getArrayFileDownloadInCurrentQuarterForUpdate() {
        ArrayList<DownloadFile> array = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // Title pattern svtk-quy-<quarter>-<year>-ede; LectureProvider rebuilds the same names
        // from a date to find the saved files.
        String fileTitle = "svtk-quy-" + Utilities.getQuarterFromMonth(month) + "-" + year + "-ede";
        String fileTitleDetails = fileTitle + "-details";

        String linkDownload = URL_DOWNLOAD_ROOT + "/" + fileTitle + "?format=json";
        String linkDownloadDetail = URL_DOWNLOAD_ROOT + "/" + fileTitle + "/all" + "?format=json";

        // download lesson list of the quarter
        DownloadFile contentFile = new DownloadFile();
        contentFile.setFileTitle(fileTitle);
        contentFile.setUrlDownload(linkDownload);
        contentFile.setFileExtension(EXTENSION_JSON);
        // Every file goes to filesDir/DAILY_BIBLE, the folder execute makes sure exists before any
        // download starts.
        contentFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
        contentFile.setDownloadKey(fileTitle);
        contentFile.setOrder(1);

        // download lesson details
        DownloadFile contentDetailFile = new DownloadFile();
        contentDetailFile.setFileTitle(fileTitleDetails);
        contentDetailFile.setUrlDownload(linkDownloadDetail);
        contentDetailFile.setFileExtension(EXTENSION_JSON);
        contentDetailFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
        contentDetailFile.setDownloadKey(fileTitleDetails);
        contentDetailFile.setOrder(2);

        array.add(contentFile);
        array.add(contentDetailFile);
        return array;
    }

    /**
     * Same two files as the current-quarter builder, with the same orders 1 and 2, but for the
     * quarter that holds next month.
     */
    private ArrayList<DownloadFile> getArrayFileDownloadInNextQuarterForUpdate() {
        ArrayList<DownloadFile> array = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // Rolls December over: month 12 becomes 13, then 1, and the year goes up by one, so the
        // title names the following year.
        month++;
        if (month > 12) {
            month = 1;
            year++;
        }

        String fileTitle = "svtk-quy-" + Utilities.getQuarterFromMonth(month) + "-" + year + "-ede";
        String fileTitleDetails = fileTitle + "-details";

        String linkDownload = URL_DOWNLOAD_ROOT + "/" + fileTitle+ "?format=json";
        String linkDownloadDetail = URL_DOWNLOAD_ROOT + "/" + fileTitle + "/all"+ "?format=json";

        // download lesson list of the quarter
        DownloadFile contentFile = new DownloadFile();
        contentFile.setFileTitle(fileTitle);
        contentFile.setUrlDownload(linkDownload);
        contentFile.setFileExtension(EXTENSION_JSON);
        contentFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
        contentFile.setDownloadKey(fileTitle);
        contentFile.setOrder(1);

        // download lesson details
        DownloadFile contentDetailFile = new DownloadFile();
        contentDetailFile.setFileTitle(fileTitleDetails);
        contentDetailFile.setUrlDownload(linkDownloadDetail);
        contentDetailFile.setFileExtension(EXTENSION_JSON);
        contentDetailFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
        contentDetailFile.setDownloadKey(fileTitleDetails);
        contentDetailFile.setOrder(2);

        array.add(contentFile);
        array.add(contentDetailFile);
        return array;
    }

    /**
     * Walks quarters forward from startQuarter of startYear, asking the server for the content
     * length of each quarter's lesson list. The first quarter that reports 0 ends the scan, and
     * every earlier quarter adds its list and details files. Orders run 1, 2, 3 and onward across
     * the whole list. Example: if three quarters report a length and the fourth reports 0, the
     * list holds six files with orders 1 to 6.
     */
    private ArrayList<DownloadFile> getArrayDownloadFileForInit() throws IOException {

        ArrayList<DownloadFile> array = new ArrayList<DownloadFile>();

        int startQuarter = 2;
        int startYear = 2021;
        boolean stopGetDownloadFile = false;
        int indexDownloadFile = 1;
        // collect quarters until the server has no file for one
        while (stopGetDownloadFile == false) {
            Log.d("LOG_APP", "GET FILE IN YEAR: " + startYear);
            for (int i = startQuarter; i <= 4; i++) {
                String fileTitle = "svtk-quy-" + i + "-" + startYear + "-ede";
                String fileTitleDetails = fileTitle + "-details";

                String linkDownload = URL_DOWNLOAD_ROOT + "/" + fileTitle + "?format=json";
                String linkDownloadDetail = URL_DOWNLOAD_ROOT + "/" + fileTitle + "/all"+ "?format=json";

                // One network call per quarter. Only the lesson list's length is checked; the
                // details file is added without a check of its own.
                int length = FileManager.getContentLengthOfFileFromURL(linkDownload);
                Log.d("LOG_APP", "URL DOWNLOAD: " + linkDownload);
                Log.d("LOG_APP", "FILE SIZE: " + length);
                if (length == 0) {
                    stopGetDownloadFile = true;
                    // Leaves the for loop; the flag then ends the while loop once the year has
                    // advanced.
                    break;
                } else {
                    // download lesson list of the quarter
                    DownloadFile contentFile = new DownloadFile();
                    contentFile.setFileTitle(fileTitle);
                    contentFile.setUrlDownload(linkDownload);
                    contentFile.setFileExtension(EXTENSION_JSON);
                    contentFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
                    contentFile.setDownloadKey(fileTitle);
                    contentFile.setOrder(indexDownloadFile);

                    indexDownloadFile++;
                    // download lesson details
                    DownloadFile contentDetailFile = new DownloadFile();
                    contentDetailFile.setFileTitle(fileTitleDetails);
                    contentDetailFile.setUrlDownload(linkDownloadDetail);
                    contentDetailFile.setFileExtension(EXTENSION_JSON);
                    contentDetailFile.setSavePathFolder(mContext.getFilesDir().toString() + "/" + "DAILY_BIBLE");
                    contentDetailFile.setDownloadKey(fileTitleDetails);
                    contentDetailFile.setOrder(indexDownloadFile);

                    indexDownloadFile++;
                    array.add(contentFile);
                    array.add(contentDetailFile);
                }
            }
            // Years after the first start again at quarter 1.
            startYear++;
            startQuarter = 1;
        }
        return array;
    }

    /**
     * Starts one file's download with this object as delegate, so its completion re-enters
     * notifyFinishDownload and chains on to the next file.
     */
    private void downloadFile(DownloadFile file) {
        DownloadSingleFileTask downloadSingleFileTask = new DownloadSingleFileTask(mContext, file, this);
        downloadSingleFileTask.execute();
    }
}
