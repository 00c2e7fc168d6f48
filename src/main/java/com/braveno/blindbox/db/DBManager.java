/*
 * Initialises the asset database manager on each call, then returns its handle to the bundled
 * china_citys_name.sqlite database.
 */
package com.braveno.blindbox.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    public static SQLiteDatabase getdb(Application application){
        AssetsDatabaseManager.initManager(application);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        return mg.getDatabase("china_citys_name.sqlite");
    }
}
