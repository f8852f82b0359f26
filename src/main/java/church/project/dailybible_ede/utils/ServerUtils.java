package church.project.dailybible_ede.utils;

import android.os.AsyncTask;

import church.project.dailybible_ede.dataprovider.DownloadData;

import java.io.IOException;

/**
 * Delegates and tasks that talk to the lesson server.
 */
public class ServerUtils {

    public interface NotifyIndicatorDownloadDataTaskDelegate {
        void showIndicatorDownloadData();

        void onDownloadDataComplete(DownloadData.DownloadType downloadType);
    }

    public interface CheckingFileFromUrlDelegate {
        /**
         * tag is the flag given to the task, handed back unchanged.
         */
        void onCheckingFileFromUrlComplete(boolean isExisted, boolean tag);
    }

    /**
     * Tells the delegate, on the main thread, whether the server has the file at the URL. As in
     * DownloadData, a length of 0 means it has none; a server out of reach has none either.
     */
    public static class CheckSizeOfJSONFileFromUrlTask extends AsyncTask<String, Void, Boolean> {
        private CheckingFileFromUrlDelegate delegate;
        private boolean tag;

        public CheckSizeOfJSONFileFromUrlTask(CheckingFileFromUrlDelegate delegate, boolean tag) {
            this.delegate = delegate;
            this.tag = tag;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                return FileManager.getContentLengthOfFileFromURL(urls[0]) != 0;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isExisted) {
            delegate.onCheckingFileFromUrlComplete(isExisted, tag);
        }
    }
}
