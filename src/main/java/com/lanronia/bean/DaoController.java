package com.lanronia.bean;

import android.content.Context;

import com.lanronia.dao.DaoMaster;
import com.lanronia.dao.DaoSession;

/**
 * Holds the one greenDAO session of the app; MyApplication opens it at start.
 */
public class DaoController {

    public static DaoSession daoSession;

    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "ponder-db", null);
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows are lost.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }
}
