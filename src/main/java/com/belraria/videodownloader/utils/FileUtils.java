/*
 * Recursive file removal. The public String overloads reject null or empty paths and pass a File
 * to private helpers that call each other: delete empties a directory through deleteAllInDir
 * before removing it, and deleteAllInDir calls delete on each child.
 */
package com.belraria.videodownloader.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it. True when nothing is left at the
     * path; false for a null or empty path.
     */
    public static boolean delete(String path) {
        if (Utility.isNullOrEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            deleteAllInDir(file);
        }
        // A path that does not exist counts as deleted, because the second test then succeeds.
        return file.delete() || !file.exists();
    }

    public static boolean isFileExists(String path) {
        return !Utility.isNullOrEmpty(path) && new File(path).exists();
    }

    /**
     * Empties the directory but keeps it. True when it is empty afterwards.
     */
    public static boolean deleteAllInDir(String dir) {
        if (Utility.isNullOrEmpty(dir)) {
            return false;
        }
        return deleteAllInDir(new File(dir));
    }

    private static boolean deleteAllInDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            // &= keeps the loop going after a failure, so every child is still tried; a single
            // failure makes the whole result false.
            ok &= delete(file);
        }
        return ok;
    }
}
