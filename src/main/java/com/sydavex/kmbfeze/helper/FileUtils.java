package com.sydavex.kmbfeze.helper;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The last path segment of a URL without its query or fragment, e.g. "http://h/a/pic.png?x=1"
     * gives "pic.png".
     */
    public static String getFileName(String url) {
        if (url == null) return "";
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The image type told by the file's first bytes ("jpg", "png", "gif", "bmp", "webp"), or ""
     * when unknown or unreadable.
     */
    public static String getFileType(String path) {
        byte[] b = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(b);
        } catch (IOException e) {
            return "";
        }
        if (n >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) return "jpg";
        if (n >= 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (n >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "gif";
        if (n >= 2 && b[0] == 'B' && b[1] == 'M') return "bmp";
        if (n >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return "";
    }

    /**
     * Writes the bitmap as a JPEG to path, making its folder if needed.
     */
    public static boolean saveBitmap2File(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap to tempPath, then moves it into dir named by the MD5 of its bytes
     * ("<md5>.jpg"). Returns the final path, tempPath if the move fails, or null if nothing was saved.
     */
    public static String saveBitmap2MD5File(Bitmap bitmap, String tempPath, String dir) {
        if (!saveBitmap2File(bitmap, tempPath)) return null;
        File temp = new File(tempPath);
        String md5 = md5(temp);
        if (md5 == null) return tempPath;
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        File dest = new File(folder, md5 + ".jpg");
        if (dest.getAbsolutePath().equals(temp.getAbsolutePath())) return tempPath;
        if (dest.exists()) dest.delete();
        return temp.renameTo(dest) ? dest.getAbsolutePath() : tempPath;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte x : digest.digest()) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
