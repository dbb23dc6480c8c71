package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.os.Environment;

import com.example.expensemanager.tracker.common.CommonVars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Copies an app database file to external storage.
 */
public class DBImportExport {

    public static final String TAG = "com.daily.expensemanagerand.tracker.database.DBImportExport";
    public static final String PACKAGE_NAME = "com.example.expensemanager.tracker";
    public static final String DATABASE_NAME = "db_dem";
    public static final String DATABASE_TABLE = "entryTable";
    // SD directory for backup
    protected static final File DATABASE_DIRECTORY;
    static {

        // Resolved once, when the class loads, to the external storage root plus "/DEM".
        final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        DATABASE_DIRECTORY = new File(baseDir + "/DEM");
    }


    // Source for backup
    private static final File DATA_DIRECTORY_DATABASE;
    static {
        // Use our PACKAGE_NAME
        // to get the database from our data directory
        final String baseDir = String.valueOf(Environment.getDataDirectory());
        // Built from the PACKAGE_NAME and DATABASE_NAME constants, which name this app and the
        // db_dem file that DatabaseHelper opens.
        DATA_DIRECTORY_DATABASE = new File(baseDir + "/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME);
    }


    public static boolean SdIsPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Copies the whole file in a single transfer. Once both channels are open, both are closed
     * even if the transfer throws.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

    }

    /**
     * Copies db_dem, the file DatabaseHelper opens, to database_copy.db under
     * CommonVars.ExternalPath. Errors are only printed.
     */
    private void exportDB(Context context) {
        File data = context.getDatabasePath(DATABASE_NAME);
        File backupDB = new File(CommonVars.ExternalPath, "/database_copy.db");


        try (FileChannel src = new FileInputStream(data).getChannel();
             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
            dst.transferFrom(src, 0, src.size());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when external storage is not mounted or the copy throws, and true otherwise.
     * An existing MyDb.db is overwritten.
     */
    protected static boolean exportDb() {
        // check for SD-Card
        if (!SdIsPresent()) {
            return false;
        }

        // Get the destination
        File dst = DATABASE_DIRECTORY;

        // check of destination exists, if not create
        if (!dst.exists()) {
            // The result is not checked; createNewFile below throws if the directory still does
            // not exist.
            dst.mkdirs();
        }

        // to the destination file with a static name
        dst = new File(dst, "MyDb.db");

        File src = DATA_DIRECTORY_DATABASE;

        // copy file
        try {
            // Create new File, to trigger Exception
            // if Destination couldn't be created.
            dst.createNewFile();
            copyFile(src, dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Same copy as exportDB, but streamed in 1024-byte chunks.
     */
    private void export_database(Context context) throws IOException {
        File data = null;
        try {

            data = context.getDatabasePath(DATABASE_NAME);

            FileInputStream fileInputStream = new FileInputStream(data);
            String out = CommonVars.ExternalPath +"/database_copy.db";

            FileOutputStream fileOutputStream = new FileOutputStream(out);

            int DEFAULT_BUFFER_SIZE = 1024;

            int n = 0;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            while (-1 != (n = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, n);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            fileInputStream.close();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
