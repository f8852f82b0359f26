package church.project.dailybible_ede.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one string out of the JSON object that a URL serves.
 */
public class ReadJsonUtil {

    public interface ReadJsonUtilDelegate {
        /**
         * value is null when the server can't be reached or its answer has no such key.
         */
        void onReadStringFromUrlComplete(String value);
    }

    /**
     * Reads in the background and hands the string under key to the delegate on the main thread.
     */
    public static void readStringFromUrlWithKey(Context context, final String url, final String key, final ReadJsonUtilDelegate delegate) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream inputStream = connection.getInputStream()) {
                        String json = new String(FileManager.readAllBytes(inputStream), "UTF-8");
                        return new JSONObject(json).optString(key, null);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(String value) {
                delegate.onReadStringFromUrlComplete(value);
            }
        }.execute();
    }
}
