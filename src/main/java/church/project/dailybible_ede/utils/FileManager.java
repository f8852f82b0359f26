package church.project.dailybible_ede.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files under the app's internal storage (getFilesDir()) and the size of a file on the server.
 */
public class FileManager {

    /**
     * The file's whole text, or null when there is no file or it can't be read.
     */
    public static String getJsonDataFromStorageWithPath(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream inputStream = new FileInputStream(file)) {
            return new String(readAllBytes(inputStream), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the folder under getFilesDir() when it is missing; true when it exists afterwards.
     */
    public static boolean checkAndCreateFolderInInternalStorage(Context context, String folderName) {
        File folder = new File(context.getFilesDir(), folderName);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean checkFileInInternalStorage(Context context, String folderName, String fileName) {
        File file = new File(context.getFilesDir() + folderName, fileName);
        return file.isFile();
    }

    /**
     * The Content-Length that the server reports for the URL, -1 when it reports none. Throws
     * when the server can't be reached.
     */
    public static int getContentLengthOfFileFromURL(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.connect();
            return connection.getContentLength();
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        return outputStream.toByteArray();
    }
}
