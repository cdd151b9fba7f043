/*
 * Starts the camera or the gallery for a result from the given Activity. The Activity must pass
 * its onActivityResult arguments to getBitmapFilePath on this same instance, because the camera's
 * target file is kept only in mCameraFile. The resolved path is returned and also recorded in
 * SpUtil under "ImgPath".
 */
package com.telnebex.trafficpolice.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选图, 选中的图片路径以逗号拼接追加到 SpUtil "ImgPath"
 */
public class CreateBmpFactory {
    /**
     * These request codes match results back to the method that started them. The host must
     * forward them unchanged.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_GALLERY = 2002;

    private Activity mActivity;
    /**
     * Set by OpenCamera and read when the camera result arrives. It stays null until a camera
     * capture has been started.
     */
    private File mCameraFile;

    public CreateBmpFactory(Activity activity) {
        mActivity = activity;
    }

    public void OpenCamera() {
        // The photo goes into the app's external pictures folder under a timestamped name, such as
        // IMG_<millis>.jpg. mkdirs makes sure that folder exists.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the image to mCameraFile, so the result intent
        // need not carry it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void OpenGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 取拍照或相册返回的图片路径, 取消或非选图结果时为 null; replace 为 true 时 "ImgPath" 只存这一张
     */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data, boolean replace) {
        // A cancelled pick leaves "ImgPath" untouched and returns null.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        String path = null;
        // The camera result is read from the file set in OpenCamera, not from data.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            path = mCameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file uri already holds the path. Other uris are resolved by querying their DATA
            // column.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                Cursor cursor = mActivity.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    // An empty cursor leaves path null, so nothing is saved.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        if (path != null) {
            String imgPath = SpUtil.readString("ImgPath");
            // The conditional applies to the whole || test. With "a.jpg" stored and a new "b.jpg",
            // replace false gives "a.jpg,b.jpg", while replace true, or an empty store, gives
            // "b.jpg".
            SpUtil.writeString("ImgPath", replace || imgPath.isEmpty() ? path : imgPath + "," + path);
        }
        return path;
    }
}
