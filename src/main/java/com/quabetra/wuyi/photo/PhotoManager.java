/*
 * Lets the user pick an image from the gallery, has a crop activity crop it into a new file, and
 * gives that file to a PhotoHandler as Base64. init must run first to set the pictures directory.
 * After that, getInstance, cropOption, handler and start are called, and the host activity
 * forwards onActivityResult. The activity, temp directory and temp file are kept between start and
 * the later result steps. Error 10001 means the directory could not be made, and 10000 means the
 * picked image had no usable path.
 */
package com.quabetra.wuyi.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PhotoManager {

    private static final String TAG = "PhotoManager";

    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_ALBUM = 1002;
    private static final int REQUEST_CODE_CROP = 1003;

    private CropOption mCropOption;
    private Activity mActivity;

    /**
     * This is static and set only by init; calling start before init passes null to the File
     * constructor, which throws NullPointerException.
     */
    private static String mRoot;
    private File mTempDir;
    private File mTempFile;

    private static PhotoManager mInstance;
    private PhotoHandler mHandler;

    public static void init(Context context) {
        mRoot = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        Log.d(TAG, mRoot);

    }

    public static PhotoManager getInstance() {
        if (mInstance == null)
            mInstance = new PhotoManager();
        return mInstance;
    }

    public PhotoManager cropOption(CropOption options) {
        mCropOption = options;
        return this;
    }

    public PhotoManager handler(PhotoHandler handler) {
        mHandler = handler;
        return this;
    }

    public void start(Activity activity) {
        File rootDir = new File(mRoot);
        if (!rootDir.exists() && !rootDir.mkdirs()) {
            mHandler.onError(10001);
            return;
        }
        mActivity = activity;
        mTempDir = rootDir.getAbsoluteFile();
        // A timestamped name keeps one run's file apart from another's. afterPhotoTaken replaces
        // it with the crop target.
        mTempFile = new File(mTempDir.getAbsolutePath(), Long.toString(System.nanoTime()) + ".jpg");

        PhotoUtils.toAlbum(mActivity, REQUEST_CODE_ALBUM);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped without calling the handler.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_CAMERA) {
            afterPhotoTaken(mTempFile.getPath());
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            if (data != null) {
                Uri uri = data.getData();
                // uriToPath returns null when the URI has no file path, which afterPhotoTaken
                // reports as error 10000.
                String path = PhotoUtils.uriToPath(mActivity, uri);
                Log.d(TAG,String.valueOf(uri));
                Log.d(TAG,(path==null)+"");
                afterPhotoTaken(path);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (mHandler != null) {
                // mTempFile is now the crop target. file2String returns an empty string if the
                // crop app wrote nothing.
                mHandler.onHandle(PhotoUtils.file2String(mTempFile));
            }
        }
    }

    private boolean afterPhotoTaken(String path) {
        if (TextUtils.isEmpty(path)) {
            if (mHandler != null)
                mHandler.onError(10000);
            return false;
        }
        // Without a crop option, the flow stops here and the handler gets no callback.
        if (mCropOption == null)
            return false;
        File file = new File(path);
        // For example, "<nanoTime>_cropped.jpg" in the same directory. The crop result step reads
        // it back.
        mTempFile = new File(mTempDir.getAbsolutePath(), Long.toString(System.nanoTime()) + "_cropped.jpg");
        PhotoUtils.toCrop(mActivity, file, mTempFile, mCropOption, REQUEST_CODE_CROP);
        return true;
    }

}
