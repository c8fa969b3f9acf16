package com.quabetra.wuyi.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.quabetra.wuyi.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PhotoUtils {

    public static void toAlbum(Activity act, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Both files are passed as content URIs (MediaStore's, else the app's FileProvider's) with read
     * and write grants, so the crop app can read the source and write the target.
     */
    public static void toCrop(Activity act, File from, File to, CropOption op, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getImageContentUri(act, from), "image/*");
        if (op.outputX >= 0)
            intent.putExtra("outputX", op.outputX);

        if (op.outputY >= 0)
            intent.putExtra("outputY", op.outputY);
        intent.putExtra("aspectX", op.aspectX);
        intent.putExtra("aspectY", op.aspectY);

        intent.putExtra("scale", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The target must exist before getImageContentUri, which hands out only existing files and
        // returns null otherwise. A failure is printed and ignored.
        try {
            to.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageContentUri(act, to));
        act.startActivityForResult(intent, requestCode);
    }

    public static String uriToPath(Activity act, Uri uri) {
        String path;
        if(uri == null)
            return null;

        if (uri.toString().startsWith("file://")) {
            path = uri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            int columnIndex;
            try {
                cursor = act.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                } else
                    path = null;
            } catch (Exception e) {
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Convert File into a content Uri from the MediaStore, or from the app's FileProvider if
     * MediaStore doesn't know it: Android 10 and later refuse to register a file by its path.
     *
     * @param act
     * @param file
     * @return uri
     */
    public static Uri getImageContentUri(Activity act, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            // An unknown file is shared only if it exists; otherwise null is returned.
            if (file.exists()) {
                return FileProvider.getUriForFile(act, "com.quabetra.wuyi.fileprovider", file);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns an empty string for a missing file or any read error. The whole file is buffered in
     * memory before encoding. With Base64.DEFAULT, line breaks are inserted into the output.
     */
    public static String file2String(File file) {
        if (!file.exists())
            return "";
        try (InputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024 * 4];
            int n = 0;
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
