/*
 * Static helpers for '/'-separated path strings, file copying, MD5 hashing and media scanning on
 * Android. The path helpers work only on strings and never touch the disk. copyFile uses
 * getFileDirectoryWithOutSlash to create the target folder before it writes. The MD5 methods pass
 * MessageDigest output to bytesToHexString or toHex, which both write two lowercase hex digits per
 * byte. Checked I/O and digest errors are logged through LogUtil and reported as false, null or a
 * fixed string instead of being thrown. Every field is a constant except MIN_SDCARD_SIZE.
 */
package com.fendelia.meiqiao.other.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fendelia.lib.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;

public class FileHelper {
    private static final String TAG = "FileHelper";
    /**
     * 50 * 1024 * 1024 is computed as an int and then widened, giving 52,428,800 bytes.
     */
    public static final long FILE_INSIDE_ZIP_MAX_SIZE = 50 * 1024 * 1024;
    /**
     * The product is 524,288,000 bytes, which is still below the int limit of 2,147,483,647, so
     * the int product does not overflow before it is widened.
     */
    public static final long ZIP_MAX_SIZE = 500 * 1024 * 1024;

    private static final String ALBUM_PATH = ".album";

    /**
     * The value is 4,194,304 bytes. The field is public and not final, so any caller can change it
     * for every user of the class.
     */
    public static int MIN_SDCARD_SIZE = 4 * 1024 * 1024;
    /**
     * appendHex indexes this string with a nibble value from 0 to 15 to get one lowercase hex
     * digit.
     */
    private static final String HEX = "0123456789abcdef";
    private static final String SEPARATOR = "/";

    /**
     * Writes the high nibble and then the low nibble. Masking with 0x0f removes the sign extension
     * of negative bytes, so byte -91 gives (b >> 4) & 0x0f = 10 -> 'a' and b & 0x0f = 5 -> '5',
     * which produces "a5".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 将字节转换成十六进制字符串
     *
     * @param bytes : byte[]
     * @return String
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;

        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Maps a signed byte into the range 0 to 255, so -1 becomes 255 and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // toHexString leaves out leading zeros, so values 0 to 15 get a '0' pad to keep two
            // digits per byte, e.g. 10 -> "0a". A 16-byte digest therefore always gives 32
            // characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Combine one path to another path.
     *
     * @param path1 path1
     * @param path2 path2
     * @return the result path
     */
    public static String combinePath(String path1, String path2) {

        // Exactly one separator is kept at the join: "a/" + "/b" drops one slash to give "a/b",
        // and "a" + "b" inserts one to give "a/b". Only a single leading slash of path2 is
        // removed, so "a/" + "//b" gives "a//b".
        if (path1.endsWith(SEPARATOR)) {

            if (path2.startsWith(SEPARATOR)) {
                return path1.concat(path2.substring(1));
            } else {
                return path1.concat(path2);
            }

        } else {

            if (path2.startsWith(SEPARATOR)) {
                return path1.concat(path2);
            } else {
                return path1.concat(SEPARATOR).concat(path2);
            }
        }
    }

    /**
     * Combine multi paths
     *
     * @param path       path1
     * @param extraPaths multi path
     * @return the result path
     */
    public static String combinePath(String path, String... extraPaths) {
        // Folds from left to right through the two-argument overload, so ("a", "b/", "c") gives
        // "a/b/c". With no extra paths, path is returned unchanged.
        for (String extraPath : extraPaths) {
            path = combinePath(path, extraPath);
        }
        return path;
    }

    /**
     * Flattens a path into one name by putting '$' before each non-empty segment, so "/sd/x/a.txt"
     * -> "$sd$x$a.txt". Empty segments from leading, trailing or doubled slashes are skipped. A
     * null input returns null.
     */
    public static String convertOpenFileName(String file_dir) {
        if (file_dir == null) {
            return null;
        }
        String author = "";
        for (String name : file_dir.split("/")) {
            if (!name.equals("")) {
                author = author + "$" + name;
            }
        }

        // A name over 255 characters is cut to 254 while the text from the last dot onward is
        // kept: a 300-character name ending in ".txt" keeps its first 250 characters and then gets
        // ".txt". If that suffix is 255 characters or longer, substring throws, the error is
        // logged and the full name is returned.
        if (author.length() > 255) {
            try {
                String suffix = "";
                String result = "";
                int i = author.lastIndexOf(".");
                if (i >= 0) {
                    suffix = author.substring(i);
                }
                result = author.substring(0, 254 - suffix.length());
                LogUtil.d(TAG, "*****************begin: " + result + "end: " + suffix);
                author = result + suffix;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
        return author;
    }

    /**
     * Creates the destination's parent folders, then copies the file in 10 KB chunks and
     * overwrites any existing file at destPath. It returns true once the copy loop finishes, even
     * if a later close fails, because close errors are only logged.
     */
    public static boolean copyFile(Context context, String soucePath, String destPath) {

        FileInputStream inputFiles = null;
        FileOutputStream outputFiles = null;
        boolean result = false;

        try {
            LogUtil.d(TAG, "movie file to " + soucePath + " " + destPath);
            // 验证目录是否存在，不存在的话创建目录
            File finder = new File(getFileDirectoryWithOutSlash(destPath));
            // The result of mkdirs is not checked. If the folder still cannot be made, the
            // FileOutputStream below throws FileNotFoundException and the method returns false.
            if (!finder.exists()) {
                finder.mkdirs();
            }
            // 完成copy动作
            inputFiles = new FileInputStream(new File(soucePath));
            outputFiles = new FileOutputStream(new File(destPath));
            byte[] buffer = new byte[10240];
            // read returns -1 only at end of stream. Each pass writes exactly the len bytes that
            // were read, so a short read is handled correctly.
            int len = inputFiles.read(buffer);

            while (len != -1) {
                outputFiles.write(buffer, 0, len);
                len = inputFiles.read(buffer);
            }

            result = true;
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (inputFiles != null) {
                    inputFiles.close();
                }
                if (outputFiles != null) {
                    outputFiles.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * Performs the same copy as copyFile, but opens the target through Context.openFileOutput.
     * destPath is therefore a file name inside the app's private files directory, and MODE_PRIVATE
     * replaces any existing file with that name. No folders are created.
     */
    public static boolean copyFileToData(Context context, String soucePath, String destPath) {

        FileInputStream inputFiles = null;
        FileOutputStream outputFiles = null;
        boolean result = false;

        try {
            LogUtil.d(TAG, "movie file to " + soucePath + " " + destPath);

            // 完成copy动作
            inputFiles = new FileInputStream(new File(soucePath));
            // 私有文件夹写文件
            outputFiles = context.openFileOutput(destPath, Context.MODE_PRIVATE);
            byte[] buffer = new byte[10240];
            int len = inputFiles.read(buffer);

            while (len != -1) {
                outputFiles.write(buffer, 0, len);
                len = inputFiles.read(buffer);
            }

            result = true;
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (inputFiles != null) {
                    inputFiles.close();
                }
                if (outputFiles != null) {
                    outputFiles.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * Returns pre if set does not contain it. Otherwise it returns the first free name from
     * "pre(1)" to "pre(499)": with set {"a", "a(1)"} and pre "a", the result is "a(2)". If all 499
     * names are taken, pre is returned even though it is a duplicate. The set is only read and
     * never updated.
     */
    public static String createUniqueName(Context context, String pre,
                                          HashSet<String> set) {
        if (set.contains(pre)) {
            int i;
            for (i = 1; i < 500; i++) {
                String next = pre + "(" + i + ")";
                if (!set.contains(next)) {
                    return next;
                }
            }
        }
        return pre;
    }

    /**
     * Recursively collects every regular file under cachePath into one flat list, depth first, in
     * the order listFiles returns them.
     */
    public static ArrayList<File> getCacheFileList(String cachePath) {
        File[] files = new File(cachePath).listFiles();
        // null when cachePath is not a readable directory; an empty directory returns an empty
        // list.
        if (files == null) {
            return null;
        }
        ArrayList<File> filelist = new ArrayList<File>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Files found under the subdirectory are added to this call's list; the contains
                // check skips files already collected.
                ArrayList<File> subList = getCacheFileList(files[i].getAbsolutePath());
                if (subList != null) {
                    filelist.addAll(subList);
                }
            } else {
                if (!filelist.contains(files[i])) {
                    filelist.add(files[i]);
                }
            }
        }
        return filelist;
    }

    public static String getCachePathFromPath(String filePath) {
        // Appends "/.cache" without checking for a trailing slash, so "x/" gives "x//.cache".
        return filePath + "/.cache";
    }

    /**
     * Returns the text after the last '/', so "/a/b" -> "b" and "/a/" -> "". defaultName is used
     * only when path is null or has no slash.
     */
    public static final String getDirctoryName(String path, String defaultName) {
        String shortName = defaultName;
        if (path != null) {
            int pos = path.lastIndexOf("/");

            if (pos != -1) {
                shortName = path.substring(pos + 1);
            }
        }

        return shortName;
    }

    /**
     * Get file extension.
     * <p/>
     * E.g. Extension name of "a.txt" is ".txt".
     *
     * @param fileName file name
     * @return file extension name. or {@code null} if file extension is not
     * found.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }

        // Returns "" instead of null when the name has no dot. null is returned only when fileName
        // is null.
        int index = fileName.lastIndexOf(".");
        return index >= 0 ? fileName.substring(index) : "";
    }

    public static File getFile(String parent, String fileName) {
        // Adds a '/' only when parent does not already end with one. A leading slash in fileName
        // is not removed.
        String slash = parent.endsWith("/") ? "" : "/";
        return new File(parent + slash + fileName);
    }

    /**
     * Keeps the trailing slash, so "/a/b.txt" -> "/a/", while getFileDirectoryWithOutSlash gives
     * "/a". Both return "" when the path has no '/'.
     */
    public static String getFileDirectory(String path) {
        String retPath = "";
        int pos = path.lastIndexOf('/');

        if (pos != -1) {
            retPath = path.substring(0, pos + 1);
        }

        return retPath;
    }

    public static String getFileDirectoryWithOutSlash(String path) {
        int pos = path.lastIndexOf('/');

        if (pos != -1) {
            return path.substring(0, pos);
        }

        return "";
    }

    /**
     * 获取目录,不带后缀名
     */
    public static String getFileDirectoryWithOutSuffix(String path) {
        // Cuts at the last dot anywhere in the path, so "/a/b.txt" -> "/a/b". Without a dot it
        // returns "", unlike getFileNameWithoutExtension, which returns its input.
        int pos = path.lastIndexOf('.');

        if (pos != -1) {
            return path.substring(0, pos);
        }

        return "";
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1 and substring(0) returns the whole string. A trailing
        // '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 获取文件名后缀
     */
    public static String getFileNameSuffix(String path) {
        String retPath = "";
        int pos = path.lastIndexOf('/');

        // Looks for a suffix only after a '/', so a bare "a.txt" gives "". "/x/a.txt" gives ".txt"
        // and "/x/a" gives "".
        if (pos != -1) {
            // Match, because length of "/" == 1
            retPath = path.substring(pos + 1);

            int i = retPath.lastIndexOf(".");
            if (i < 0) {
                retPath = "";
            } else {
                retPath = retPath.substring(i);
            }

        }

        return retPath;
    }

    /**
     * Get string of file name without extension.
     * <p/>
     * E.g. File name without extension of "a.txt" is "a";
     *
     * @param fileName file name
     * @return file name without extension
     */
    public static String getFileNameWithoutExtension(String fileName) {
        // Only the last dot counts, so "a.b.txt" -> "a.b".
        int index = fileName.lastIndexOf(".");
        return index >= 0 ? fileName.substring(0, index) : fileName;
    }

    public static String getFilePath(String cachePath, String FileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(cachePath);
        if (!cachePath.endsWith("/")) {
            sb.append("/");
        }
        sb.append(FileName);
        return sb.toString();
    }

    /**
     * Streams the file through MD5 in 32 KB chunks and returns the 32-character lowercase hex
     * digest. It returns null if the file cannot be opened or read.
     */
    public static String getMD5Digest(String file) {
        FileInputStream inputFiles = null;

        try {
            inputFiles = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[32 * 1024];
            int len;

            while ((len = inputFiles.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }

            byte[] md5vals = md.digest(); // 16底字节保存着128位的md5串

            return bytesToHexString(md5vals); // 把16字节转为32字节的16进制字符串

        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (inputFiles != null) {
                try {
                    inputFiles.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "", e);
                }
            }
        }

        return null;
    }

    // 计算传入字符串的MD5
    public static String getMD5DigestByContent(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] bytes = str.getBytes();
            md.update(bytes, 0, bytes.length);
            byte[] md5vals = md.digest(); // 16底字节保存着128位的md5串
            return bytesToHexString(md5vals); // 把16字节转为32字节的16进制字符串
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        // Reached only when MD5 is unavailable. In that case an empty string is returned instead
        // of null.
        return "";
    }

    /**
     * Get the parent of given path.
     * <p/>
     * The logic is:
     * <li>Find ":" in path, cut the string included.
     * <li>Find last "/" in path.
     * <li>If both exist, cut string from ":"'s next to "/"'s next;
     * <li>If only "/" exist, cut string from 0 to "/"'s next position.
     * <li>If neither exist, return null.
     */
    public static String getParentPath(String path) {
        // For "host:/a/b", colon is 4 and slash is 6, so substring(5, 7) gives "/a/". "/a/b" gives
        // "/a/", and a path with no slash gives null. Only the first ':' is used, and the result
        // is trimmed.
        int colon = path.indexOf(":");
        int slash = path.lastIndexOf("/");
        String parentPath = null;

        if ((slash != -1) && (colon != -1)) {
            parentPath = path.substring(colon + 1, slash + 1).trim();
        } else if (slash > -1) {
            parentPath = path.substring(0, slash + 1).trim();
        }

        return parentPath;
    }

    public static boolean isFileChanged(String path, long modifyTime) {
        if (path == null) {
            LogUtil.d(TAG, "isFileChanged path == null  return true");
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.d(TAG, "isFileChanged !file.exists()  return true");
            return true;
        }
        long lastModified = file.lastModified();
        LogUtil.d(TAG, "isFileChanged modifyTime = " + modifyTime);
        LogUtil.d(TAG, "isFileChanged lastModified = " + lastModified);
        // Compares exact milliseconds with File.lastModified. Any difference, in either direction,
        // counts as a change, as do a null path and a missing file.
        if (lastModified == modifyTime) {
            LogUtil.d(TAG, "isFileChanged lastModified == modifyTime return false");
            return false;
        }
        LogUtil.d(TAG, "isFileChanged  return true");
        return true;
    }

    public static boolean isFileExist(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists();
    }

    /**
     * Computes the same digest as getMD5DigestByContent but encodes it with toHex. Both give the
     * same lowercase output for the same input.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            return toHex(messageDigest);

        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "", e);
        }
        // Returned only when no MD5 implementation is found. It is not 32 characters long, so
        // callers can tell it apart from a real digest by its length.
        return "NUHC"; // 非法字
    }

    /**
     * A null path or an empty string does nothing. File.delete does not remove a non-empty
     * directory.
     */
    public static void removeFile(String path) {
        if (path == null || path.equalsIgnoreCase("")) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File srcFile = new File(oldPath);
        File destFile = new File(newPath);
        // Returns the result of File.renameTo, which is false when the rename did not happen.
        // There is no copy fallback.
        return srcFile.renameTo(destFile);
    }

    /**
     * 扫描SDCard中的文件
     */
    public static void scanFile(Context context, String filename) {
        Uri dataUri = Uri.parse("file://" + filename);

        Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dataUri);

        context.sendBroadcast(scanIntent);
        LogUtil.d(TAG, "scan file = " + filename);
    }

    public static String toHex(byte[] digest) {
        if (digest == null) {
            return "";
        }
        // The initial capacity of two characters per byte avoids regrowth. The output matches
        // bytesToHexString for the same bytes.
        StringBuffer sb = new StringBuffer(digest.length * 2);

        for (int i = 0; i < digest.length; i++) {
            appendHex(sb, digest[i]);
        }

        return sb.toString();
    }
}
