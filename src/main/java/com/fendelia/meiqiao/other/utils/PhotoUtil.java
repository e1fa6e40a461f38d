/*
 * Provides the app's folder paths on external storage, copies files through NIO channels, and
 * makes a Uri for a new timestamped avatar image in the pictures folder.
 */
package com.fendelia.meiqiao.other.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtil {
    /**
     * Evaluated once when the class loads: the external storage root, then meiqiao, then a
     * trailing separator.
     */
    public static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "meiqiao" + File.separator;

    /** 图片目录，在meiqiao目录下的pictures目录中 */
    public static final String IMAGE_SAVE_PATH = FILE_SAVEPATH + "pictures"
            + File.separator;
    /**
     * 复制文件
     */
    public static void copyFileUsingFileChannels(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies from position 0 for the source's full size into a new or truncated
            // destination; IOExceptions are printed and swallowed, so the method returns normally
            // either way.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 创建存放图像文件的目录，并返回图像文件的Uri
     * @return Uri
     */
    public static Uri createImageFile() {
        // Returns null when external storage is not mounted. Only the folder is created, not the
        // image file, and the name has second resolution, so two calls in the same second return
        // the same Uri.
        Uri imageUri = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(IMAGE_SAVE_PATH);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.ENGLISH);
            String filename = "avatar_" + dateFormat.format(new Date()) + ".jpg";
            imageUri = Uri.fromFile(new File(IMAGE_SAVE_PATH + filename));
        }
        return imageUri;
    }
}
