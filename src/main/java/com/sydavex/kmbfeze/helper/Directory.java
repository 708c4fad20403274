/*
 * Builds the app's storage paths under the external storage root, then initDirectory creates the
 * missing folders and a marker file. The path constants are fixed when the class loads, so storage
 * must be available by then.
 */
package com.sydavex.kmbfeze.helper;

import android.os.Environment;

import java.io.File;

public class Directory {

    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String ROOT = SDCARD_PATH + File.separator + "xiaoyu";
    public static final String IMAGE_DIR = ROOT + File.separator + "image";
    public static final String TEMP_FILE = IMAGE_DIR + File.separator + "tmp.jpg";
    public static final String LOG_TXT = ROOT + File.separator + "log.txt";


    public static final String SYSTEM_CAMERA_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";

    private Directory() {
    }

    /**
     * mkdirs results are not checked, so a folder that cannot be created goes unnoticed here.
     */
    public static void initDirectory() {
        File rootDir = new File(ROOT);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File cameraDir = new File(SYSTEM_CAMERA_PATH);

        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }

        File imageDir = new File(IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // An empty ".nomedia" file tells the Android media scanner to skip this folder, keeping
        // the image dir out of the gallery.
        File file = new File(IMAGE_DIR + "/.nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
