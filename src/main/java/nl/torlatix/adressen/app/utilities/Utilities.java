package nl.torlatix.adressen.app.utilities;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers for files, strings and print sizes.
 */
public class Utilities {

    /**
     * A file just created: the content Uri that other apps may read, and the stream to write it.
     */
    public static class FileUriWithOutputStream {
        public Uri uri;
        public OutputStream outputStream;
    }

    /**
     * @return the string, or "" for null
     */
    public static String defaultString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Reads the whole content behind the Uri as UTF-8 text.
     */
    public static String getStringFromUri(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            return result.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /**
     * Creates (or overwrites) the file in the device's documents folder and opens it for writing.
     * The Uri comes from the app's FileProvider, so it can be handed to other apps.
     *
     * @return null when the file cannot be created
     */
    public static FileUriWithOutputStream createFileInDocumentStorageDir(Context context, String name, String mimeType) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try {
            FileUriWithOutputStream result = new FileUriWithOutputStream();
            result.uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            result.outputStream = new FileOutputStream(file);
            return result;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the length in points (1/72 inch), rounded
     */
    public static int mmToPt(float mm) {
        return Math.round(mm / 25.4f * 72f);
    }

    /**
     * @return the string without its leading white space
     */
    public static String ltrim(String s) {
        int i = 0;
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return s.substring(i);
    }
}
