/*
 * Fetches one DownloadFile's URL on a background thread, reads the whole body into memory and
 * writes it to the save path. Back on the main thread it logs the outcome and hands the same
 * DownloadFile to the delegate. The boolean result only chooses the log text, so the delegate gets
 * no success flag and must check the file itself.
 */
package church.project.dailybible_ede.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Downloads one file in the background and tells the delegate on the main thread. A failed
 * download leaves any saved copy as it was, and the delegate is told all the same.
 */
public class DownloadSingleFileTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Two overloads; this task calls only the DownloadFile one.
     */
    public interface SingleDownloadDelegate {
        void notifyFinishDownload(String data) throws JSONException, IOException;

        void notifyFinishDownload(DownloadFile data) throws JSONException, IOException;
    }

    private DownloadFile downloadFile;
    private SingleDownloadDelegate delegate;

    /**
     * The context is not kept.
     */
    public DownloadSingleFileTask(Context context, DownloadFile file, SingleDownloadDelegate delegate) {
        downloadFile = file;
        this.delegate = delegate;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadFile.getUrlDownload()).openConnection();
            // Any answer other than 200, redirects included, returns before a file is opened, so a
            // saved copy is left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            byte[] data;
            try (InputStream inputStream = connection.getInputStream()) {
                // The body is read completely before the file is opened, so a connection that
                // breaks mid-read throws before FileOutputStream empties the old copy.
                data = FileManager.readAllBytes(inputStream);
            }
            File file = new File(downloadFile.getSavePathFolder(), downloadFile.getFileTitle() + downloadFile.getFileExtension());
            // FileOutputStream replaces the file's content. A missing folder throws
            // FileNotFoundException, an IOException, which ends as false.
            try (OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(data);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early return for a non-200 answer.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Log.d("LOG_APP", (isSuccess ? "DOWNLOADED: " : "DOWNLOAD FAILED: ") + downloadFile.getUrlDownload());
        try {
            // Errors thrown by the delegate are only printed.
            delegate.notifyFinishDownload(downloadFile);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
