package weldania.frame.love.fathersdayphoto.Utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared state of the editor and the gallery: the folder that saved images go to, the images
 * found in it, and the bitmaps of the last filter choice.
 */
public class ImageScanner {
    /** Folder under the external storage root where the editor saves and that the gallery lists. */
    public static String appFolder = "PhotoFrames";
    public static ArrayList<String> images = new ArrayList<String>();
    public static int filterIndex;
    public static Bitmap workingBitmap;
    public static Bitmap filteredBitmap;

    /**
     * File path of a picked image: the DATA column of its media store row. A Uri that no provider
     * serves (a file Uri) is returned as it is.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.toString();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /** Adds the paths of the image files in dir; a folder not yet made holds none. */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
