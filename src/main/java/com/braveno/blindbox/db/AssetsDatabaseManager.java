package com.braveno.blindbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the databases shipped in the app's assets: the first time, each is copied into the app's
 * database folder, and it is opened from there.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager mInstance;
    private final Context context;

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Safe to call before every getManager: the manager is kept while the context stays the same.
     */
    public static void initManager(Context context) {
        if (mInstance == null || mInstance.context != context) {
            mInstance = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    public SQLiteDatabase getDatabase(String name) {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
                throw new IllegalStateException("Cannot copy the database " + name + " from the assets", e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
