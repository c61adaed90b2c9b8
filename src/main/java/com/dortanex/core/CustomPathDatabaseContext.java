/*
 * Sends database file lookups to a directory given by the caller and passes every other call to
 * the wrapped context, so SQLite databases opened through it live under that directory.
 * getDatabasePath creates the directory when needed, and both openOrCreateDatabase overrides open
 * the file it returns.
 */
package com.dortanex.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class CustomPathDatabaseContext extends ContextWrapper {
    private String mDirPath = null;
    
    public CustomPathDatabaseContext(Context base,String dirPath) {
        super(base);
        this.mDirPath=dirPath;
    }

    @Override
    public File getDatabasePath(String name) {
    	// The name is joined under mDirPath, so name 'a.db' with directory d resolves to d/a.db;
    	// the mode argument is not used by either override.
    	File dbFile=new File(mDirPath + File.separator + name);
    	// make sure path is exist!
    	if(!dbFile.getParentFile().exists()){
			dbFile.getParentFile().mkdirs();
    	}
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }
}
