/*
 * Drives a two-step image flow from the given Activity: first a camera capture or a gallery pick,
 * then a crop, each launched with startActivityForResult. The Activity must forward its
 * onActivityResult to handlerOnActivtyResult. That method chains the capture or pick result into
 * startCrop and turns the crop result into onPhotoCropped or onFailed on the callback. The
 * cameraUri and cropUri fields carry the output files between these calls, so starting a second
 * flow before the first returns overwrites them. When no crop activity can be launched, the image
 * is cropped in-process instead.
 */
package com.fendelia.meiqiao.other.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 调用系统相册/相机取图，再用系统裁剪，结果通过PhotoCropCallBack返回
 */
public class SysPhotoCropper {

    /** 相机拍照 */
    public static final int REQUEST_CAMERA = 3001;
    /** 相册选图 */
    public static final int REQUEST_GALLERY = 3002;
    /** 系统裁剪 */
    public static final int REQUEST_CROP = 3003;

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    private Activity activity;
    private PhotoCropCallBack callBack;
    /** 裁剪输出尺寸，默认正方形 */
    private int cropWidth = 300;
    private int cropHeight = 300;
    /** 拍照输出文件 */
    private Uri cameraUri;
    /** 裁剪输出文件 */
    private Uri cropUri;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * 设置裁剪输出的宽高（也是裁剪框的比例）
     */
    public void setCropSize(int width, int height) {
        // Non-positive sizes are ignored and the previous size is kept, which also keeps the ratio
        // arithmetic in cropLocally from dividing by zero.
        if (width > 0 && height > 0) {
            this.cropWidth = width;
            this.cropHeight = height;
        }
    }

    /**
     * 拍照后裁剪
     */
    public void cropForCamera() {
        // The file Uri is kept because the camera result does not have to carry data, so success
        // is judged later by this file's length.
        cameraUri = Uri.fromFile(newFile("camera_"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        start(intent, REQUEST_CAMERA, "没有可用的相机");
    }

    /**
     * 从相册选图后裁剪
     */
    public void cropForGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // ACTION_PICK is tried first; the broader GET_CONTENT picker is used only if no
            // activity handles the pick.
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.addCategory(Intent.CATEGORY_OPENABLE);
            content.setType("image/*");
            start(content, REQUEST_GALLERY, "没有可用的相册");
        }
    }

    /**
     * 在Activity的onActivityResult中调用；不是本类发起的请求直接忽略
     */
    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return untouched, so the Activity may pass every result
        // through this method.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY
                && requestCode != REQUEST_CROP) {
            return;
        }
        // Any non-OK result, including a cancelled crop, is reported as a failure.
        if (resultCode != Activity.RESULT_OK) {
            callBack.onFailed("已取消");
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                File photo = cameraUri == null ? null : new File(cameraUri.getPath());
                // An empty or missing file means the camera returned OK without writing the photo.
                if (photo == null || photo.length() == 0) {
                    callBack.onFailed("拍照失败");
                } else {
                    startCrop(cameraUri);
                }
                break;
            case REQUEST_GALLERY:
                if (data == null || data.getData() == null) {
                    callBack.onFailed("获取图片失败");
                } else {
                    startCrop(data.getData());
                }
                break;
            default:
                // 裁剪程序写入了输出文件，或者把结果放在data里返回
                if (cropUri != null && new File(cropUri.getPath()).length() > 0) {
                    callBack.onPhotoCropped(cropUri);
                } else if (data != null && data.getData() != null) {
                    callBack.onPhotoCropped(data.getData());
                } else {
                    callBack.onFailed("裁剪失败");
                }
                break;
        }
    }

    /**
     * 调用系统裁剪；没有裁剪程序时自己按比例居中裁剪
     */
    private void startCrop(Uri source) {
        // A fresh timestamped output file is made for each crop, so successive crops do not
        // overwrite each other.
        cropUri = Uri.fromFile(newFile("crop_"));
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect and output use the same pair, so a 300 by 300 setting gives a square crop frame
        // and a 300 by 300 image.
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (RuntimeException e) {
            // 没有裁剪程序，或者系统不允许把file Uri交给其他应用(7.0及以上)
            cropLocally(source);
        }
    }

    private void cropLocally(Uri source) {
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            callBack.onFailed("获取图片失败");
            return;
        }
        // 取与输出比例相同的最大居中区域
        int w = bitmap.getWidth();
        // For a 1000 x 800 bitmap and a 300 x 300 target, h = min(800, 1000*300/300) = 800 and
        // then w = min(1000, 800*300/300) = 800, so the 800 x 800 square at offset (100, 0) is
        // cut. Integer division can floor w or h to 0 on tiny images, which is why the size is
        // clamped to at least 1.
        int h = Math.min(bitmap.getHeight(), w * cropHeight / cropWidth);
        w = Math.min(w, h * cropWidth / cropHeight);
        Bitmap part = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2,
                (bitmap.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
        // The cut region is scaled to the exact output size before it is written as JPEG at
        // quality 90.
        Bitmap out = Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
        try (FileOutputStream os = new FileOutputStream(cropUri.getPath())) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            callBack.onFailed("裁剪失败");
            return;
        }
        callBack.onPhotoCropped(cropUri);
    }

    private void start(Intent intent, int requestCode, String error) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // 没有对应程序，或者系统不允许把file Uri交给其他应用(7.0及以上)
            callBack.onFailed(error);
        }
    }

    /**
     * 应用缓存目录下的新图片文件（优先外部缓存，不需要存储权限）
     */
    private File newFile(String prefix) {
        File root = activity.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (root == null) {
            root = activity.getCacheDir();
        }
        File dir = new File(root, "photo");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
