package com.example.expensemanager.tracker.util;

import com.example.expensemanager.tracker.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Finds database files for the import screen.
 */
public class FileUtils {

    /**
     * Every ".db" file under root, in all its folders, newest first. Journal and WAL files end
     * otherwise and are left out. Empty, never null, when root holds none or cannot be read.
     */
    public static ArrayList<MyFile> getDatabaseList(String root) {
        ArrayList<MyFile> myFiles = new ArrayList<>();
        addDatabaseFiles(new File(root), myFiles);
        Collections.sort(myFiles, new MyFile.CompDate(true));
        return myFiles;
    }

    private static void addDatabaseFiles(File folder, ArrayList<MyFile> myFiles) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addDatabaseFiles(file, myFiles);
            } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".db")) {
                MyFile myFile = new MyFile();
                myFile.setFile_name(file.getName());
                myFile.setFile_path(file.getAbsolutePath());
                myFile.setFile_size(getFileSize(file.length()));
                myFile.setLast_modified_date(new Date(file.lastModified()));
                myFile.setSelected(false);
                myFiles.add(myFile);
            }
        }
    }

    // 512 gives "512 B", 20480 gives "20.0 KB".
    private static String getFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.1f MB", size / (1024.0 * 1024.0));
    }
}
