/*
 * Turns a MediaStore content URI into a java.io.File by querying only that entry's file-path
 * column.
 */
package add.audio.addaudiotovideo.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtils {

    /**
     * The file behind a MediaStore entry, read from its _data column. Throws when the entry is
     * missing or has no path.
     */
    public static File getFileFromUri(Context context, Uri uri) throws FileNotFoundException {
        String path = null;
        // The projection holds just DATA, so the path is column 0 of the first row. A null cursor
        // or an empty result leaves path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return new File(path);
    }
}
