/*
 * Keeps call records in a SQLite table and answers time-range queries on them. All database work
 * runs as tasks on one ThreadHandler per helper, and the database is opened lazily by the first
 * task. Query results are posted back through mMainHandler to the DortaNexCallback. createInstance
 * builds the shared instance that getInstance returns.
 */
package com.dortanex.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.common.log.CRLog;
import com.common.tool.ThreadHandler;

import java.util.ArrayList;
import java.util.Locale;

public class LocalCallLogHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "LocalCallLogHelper";
	private static final String DATABASE_NAME = "LocalCallLog.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "calllog";
	
	
	private static LocalCallLogHelper minstance = null;
	
	private DortaNexCallback mCallLogCallback = null;
	private ThreadHandler mThreadHandler = null;
	/**
	 * Bound to the Looper of the thread that constructs the helper, so results arrive on that
	 * thread, which must have a Looper.
	 */
	private Handler mMainHandler = new Handler();
	private SQLiteDatabase mDB = null;

	public LocalCallLogHelper(Context context,DortaNexCallback callback) {

		super(context, DATABASE_NAME, null,DATABASE_VERSION);
		
		mCallLogCallback = callback;
		mThreadHandler = ThreadHandler.createHandler("LocalCallLogHelper");
	}
	
	/**
	 * Runs on the worker thread. Opens the database once, then posts a clearCalllog task with a
	 * cutoff 30 days before now. The L suffix keeps the product long, because 2,592,000,000 ms
	 * would overflow an int.
	 */
	private void OpenDatabase(){
		
		if(mDB == null){
			
			mDB = getWritableDatabase();
		}
		
		clearCalllog(System.currentTimeMillis()-30*24*60*60*1000L);
	}

	public static LocalCallLogHelper createInstance(CustomPathDatabaseContext context,DortaNexCallback callback) {

		// Later calls return the first instance and ignore their context and callback.
		if(minstance == null){
			
			minstance = new LocalCallLogHelper(context,callback);
		}

		return minstance;
	}
	
	public static LocalCallLogHelper getInstance() {
		
		return minstance;
	}
	
	private void onGetLocalCallLog(final ArrayList<LocalCallLog> callLogs){
		
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				if(mCallLogCallback != null){
					
					mCallLogCallback.onGetLocalCallLog(callLogs);
				}
			}
		});
	}

	public void addCalllog(final LocalCallLog callLog) {
		
		mThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {

				// Any exception, including a failure to open the database, is dropped, so a failed
				// insert is silent.
				try {
					
					OpenDatabase();
					
					ContentValues values = new ContentValues();  
					values.put("peerName", String.format("%d",callLog.callVer));
					values.put("peerNum", callLog.peerNum);
					values.put("state", callLog.state.value());  
					values.put("startTime", callLog.startTime);
					values.put("duration", callLog.duration);  
					
					mDB.insert(TABLE_NAME, null,values);
					
				}catch (Exception e) {}
			}
		});
	}

	public void clearCalllog(final long startTime) {
		
		mThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	public void getCallog(final long startTime,final long endTime) {
		
		mThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				ArrayList<LocalCallLog> logs = new ArrayList<LocalCallLog>();
				
				Cursor cursor = null;
				
				try {
					
					OpenDatabase();
					
					// Both bounds are exclusive: with 1000 and 2000, a row at 1500 is returned but
					// rows at 1000 or 2000 are not. Rows come newest first. Locale.US keeps the
					// digits ASCII whatever the device locale.
					String expr =  String.format(Locale.US,"startTime>%d and startTime<%d",startTime,endTime);
					cursor = mDB.query(TABLE_NAME, null,expr, null, null, null, "startTime desc");
					
				    if (cursor != null) {
				    	
				    	cursor.moveToFirst();
				    	
				    	int count = cursor.getCount();
				    	
				    	for (int i = 0; i < count; i++) {
							
				    	    cursor.moveToPosition(i);
				    	    
				    	    LocalCallLog log = new LocalCallLog();				    	   
				    	    
				    	    log.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
				    	    
				    	    log.callVer = 1;
				    	    
				    	    try{
				    	    	
				    	    	// A peerName that does not parse as an integer leaves the version
				    	    	// at 1.
				    	    	log.callVer = Integer.parseInt(cursor.getString(cursor.getColumnIndex("peerName")));
				    	    }catch (Exception e) {}
				    	    
				    	    log.peerNum = cursor.getString(cursor.getColumnIndex("peerNum"));
				    	    // state sits in a TEXT column, yet getInt reads the stored digits back
				    	    // as the integer code.
				    	    log.state = LOCAL_CALL_STATE.valueOf(cursor.getInt(cursor.getColumnIndex("state")));
				    	    log.duration = cursor.getInt(cursor.getColumnIndex("duration"));
				    	    
				    	    logs.add(log);
						}
				    }
					
				}catch (Exception e) {
					CRLog.w(TAG,"getCallog ex:"+e.getMessage());
				}finally{

					if (cursor != null) {

						cursor.close();
					}
					// The callback runs even after an exception, with whatever rows were read so
					// far, possibly none.
					onGetLocalCallLog(logs);
				}
			}
		});
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuffer ddl = new StringBuffer();

		ddl.append("CREATE TABLE ").append(TABLE_NAME).append("(")
		.append("_id INTEGER PRIMARY KEY")
		.append(", peerName TEXT")
		.append(", peerNum TEXT")
		.append(", state TEXT")
		.append(", startTime INTEGER")
		.append(", duration INTEGER")
		.append(");");

		db.execSQL(ddl.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Any version change drops and recreates the table, which discards stored calls.
		db.execSQL("drop table "+TABLE_NAME);

		onCreate(db);
	}

	public void onUpgrade() {
		
		// Rebuilds the table on mDB; the version arguments are not used.
		onUpgrade(mDB, 0, 0);
	}
}
