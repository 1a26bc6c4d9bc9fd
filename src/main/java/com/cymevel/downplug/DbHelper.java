/*
 * Keeps download tasks in one SQLite table (a new file is created through onCreate, and any
 * version change rebuilds it through onUpgrade) and maps its rows to and from TaskInfo objects.
 * Every data method opens the database, runs one insert, update, delete or query, and closes it
 * before returning. Writes find a row by item_id, or by pkg_name for the package lookup. getValues
 * turns each result row back into a TaskInfo. Comparing running_error_code with
 * TaskStatus.STATUS_FINISHED splits the rows into the unfinished list and the finished list.
 */
package com.cymevel.downplug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	/**
	 * Raising this number makes onUpgrade run, which drops the table and throws away every stored
	 * task.
	 */
	private static final int DB_VERSION = 4;
	private static final String DB_TABLE = "downTable";

    /**
     * The autoincrement primary key is never read or written here; rows are always addressed
     * through ITEM_ID.
     */
    private static final String KEY_ID = "key_id";
    /**
     * This column is UNIQUE, so adding a second task with the same item id makes insert fail and
     * return -1.
     */
    public static final String ITEM_ID = "item_id";
    public static final String NAME = "task_name";
    /**
     * These strings are the real column names, so a changed value only takes effect once
     * DB_VERSION also changes and the table is rebuilt.
     */
    public static final String FOLDERTYPE = "floder_type";
    public static final String URL = "url";
    public static final String STORE_FOLDER = "store_folder";
    public static final String IS_WIFI_TASK = "wifi_task";
    public static final String COLUMN_ID = "column_id";
    public static final String PKG_NAME = "pkg_name";
    public static final String ISVISIBLE = "isvisible";
    public static final String ICON_URL = "icon_url";
    public static final String HTTP_TAG = "tag";
    public static final String HTTP_REFERE = "referer";
    public static final String HTTP_LAST_MODIFY = "last_modify";
    public static final String TASK_FINISHED_TIME = "finished_time";
    public static final String TASK_START_TIME = "start_time";
    public static final String STORE_FILE_NAME = "store_file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String CONTROL_STATUS = "control_status";
    public static final String RUNNING_ERROR_CODE = "running_error_code";

	/**
	 * Boolean flags are stored as INTEGER 1 or 0. running_error_code defaults to 0 when an insert
	 * leaves it out.
	 */
	private static final String DB_CREATE = "CREATE TABLE "
            + DB_TABLE 
            + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ITEM_ID +" TEXT UNIQUE,"
            + NAME + " TEXT,"
            + FOLDERTYPE + " TEXT,"
            + URL + " TEXT,"
            + STORE_FOLDER + " TEXT,"
            + IS_WIFI_TASK + " INTEGER,"
            + COLUMN_ID + " TEXT,"
            + PKG_NAME + " TEXT,"
            + ISVISIBLE + " INTEGER,"
            + ICON_URL + " TEXT,"
            + HTTP_TAG + " TEXT,"
            + HTTP_REFERE + " TEXT,"
            + HTTP_LAST_MODIFY + " TEXT,"
            + TASK_FINISHED_TIME + " INTEGER,"
            + TASK_START_TIME + " INTEGER,"
            + STORE_FILE_NAME + " TEXT,"
            + FILE_SIZE + " INTEGER,"
            + DOWNLOAD_SIZE + " INTEGER,"
            + RUNNING_ERROR_CODE + " INTEGER  default '0',"
            + CONTROL_STATUS + " INTEGER "
            + ");";
    
	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds the table whatever the old and new versions are. Going from 3 to 4,
		// for example, keeps no rows.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		onCreate(db);
	}
	
	//更新下载完毕的任务的下载路径、文件名
	protected int updateDownloadedStorePath(String aItemId,String aPath,String aFileName) {
		// Returns the number of rows changed: 0 when no task has aItemId, and at most 1 because
		// item_id is unique.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues _values = new ContentValues();
		_values.put(STORE_FILE_NAME,aFileName);
		_values.put(STORE_FOLDER,aPath);		
		int code = db.update(DB_TABLE, _values, ITEM_ID + "=?", new String[] {String.valueOf(aItemId)});
		db.close();
		return code;
	}
	
	//把任务信息添加到数据库中
	protected long addTask(TaskInfo aTaskInfo) {
		// Null strings are left out, so those columns stay NULL. The two flags and both status
		// codes are always written. Returns the new row id, or -1 if the insert fails.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues _values = new ContentValues();
		if(aTaskInfo.getItemId()!=null)
			_values.put(ITEM_ID,aTaskInfo.getItemId());
		if(aTaskInfo.getName()!=null)
			_values.put(NAME,aTaskInfo.getName());
		if(aTaskInfo.getType()!=null)
			_values.put(FOLDERTYPE,aTaskInfo.getType());
		if(aTaskInfo.getUrl()!=null)
			_values.put(URL,aTaskInfo.getUrl());
		if(aTaskInfo.getStoreFolder()!=null)
			_values.put(STORE_FOLDER,aTaskInfo.getStoreFolder());
		
		_values.put(IS_WIFI_TASK,aTaskInfo.isIsWifiTask());
		if(aTaskInfo.getColumnId()!=null)
			_values.put(COLUMN_ID,aTaskInfo.getColumnId());
		if(aTaskInfo.getPkgName()!=null)
			_values.put(PKG_NAME,aTaskInfo.getPkgName());
		_values.put(ISVISIBLE,aTaskInfo.isIsVisible());
		if(aTaskInfo.getIconUrl()!=null)
			_values.put(ICON_URL,aTaskInfo.getIconUrl());
		if(aTaskInfo.getHttpTag()!=null)
			_values.put(HTTP_TAG,aTaskInfo.getHttpTag());
		if(aTaskInfo.getHttpRefere()!=null)
			_values.put(HTTP_REFERE,aTaskInfo.getHttpRefere());
		if(aTaskInfo.getHttpLastModify()!=null)
			_values.put(HTTP_LAST_MODIFY,aTaskInfo.getHttpLastModify());
		_values.put(CONTROL_STATUS, aTaskInfo.getControlStatus());
		_values.put(RUNNING_ERROR_CODE, aTaskInfo.getErrorStatus());
		// The start time is stamped here in milliseconds, and getDownloadingHisStoryList sorts by
		// it.
		_values.put(TASK_START_TIME, System.currentTimeMillis());
		long _retcode = db.insert(DB_TABLE, ITEM_ID, _values);
		db.close();
		return _retcode;
	}
	
	//更新任务的运行状态（已下载长度、文件长度、下载完毕的时间等）
	protected int updateStatusInfo(TaskStatus aStatusInfo) {
		// The download and file sizes and the error code are always overwritten. The file name and
		// finished time change only when given.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues _values = new ContentValues();
		if (aStatusInfo.getStoreFileName()!=null)
			_values.put(STORE_FILE_NAME, aStatusInfo.getStoreFileName());
		_values.put(DOWNLOAD_SIZE, aStatusInfo.getDownloadSize());
		_values.put(FILE_SIZE, aStatusInfo.getFileSize());
		_values.put(RUNNING_ERROR_CODE, aStatusInfo.getErrorStatus());
		// A finished time of 0 or less leaves the stored value as it was, so progress updates
		// before completion do not clear it.
		if(aStatusInfo.getTaskFinishedTime()>0)
			_values.put(TASK_FINISHED_TIME, aStatusInfo.getTaskFinishedTime());		
		int code = db.update(DB_TABLE, _values, ITEM_ID + "=?", new String[] {String.valueOf(aStatusInfo.getItemId())});
		db.close();
		return code;
	}
	
	//用新信息替换一个任务
	protected int updateTask(TaskInfo aTaskInfo) {
		// Writes the same fields as addTask except the item id, start time and error code. A null
		// string keeps the column's current value instead of clearing it.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues _values = new ContentValues();
		if(aTaskInfo.getName()!=null)
			_values.put(NAME,aTaskInfo.getName());
		if(aTaskInfo.getType()!=null)
			_values.put(FOLDERTYPE,aTaskInfo.getType());
		if(aTaskInfo.getUrl()!=null)
			_values.put(URL,aTaskInfo.getUrl());
		if(aTaskInfo.getStoreFolder()!=null)
			_values.put(STORE_FOLDER,aTaskInfo.getStoreFolder());
		
		_values.put(IS_WIFI_TASK,aTaskInfo.isIsWifiTask());
		if(aTaskInfo.getColumnId()!=null)
			_values.put(COLUMN_ID,aTaskInfo.getColumnId());
		if(aTaskInfo.getPkgName()!=null)
			_values.put(PKG_NAME,aTaskInfo.getPkgName());
		_values.put(ISVISIBLE,aTaskInfo.isIsVisible());
		if(aTaskInfo.getIconUrl()!=null)
			_values.put(ICON_URL,aTaskInfo.getIconUrl());
		if(aTaskInfo.getHttpTag()!=null)
			_values.put(HTTP_TAG,aTaskInfo.getHttpTag());
		if(aTaskInfo.getHttpRefere()!=null)
			_values.put(HTTP_REFERE,aTaskInfo.getHttpRefere());
		if(aTaskInfo.getHttpLastModify()!=null)
			_values.put(HTTP_LAST_MODIFY,aTaskInfo.getHttpLastModify());
		_values.put(CONTROL_STATUS, aTaskInfo.getControlStatus());	
		int code = db.update(DB_TABLE, _values, ITEM_ID + "=?", new String[] {String.valueOf(aTaskInfo.getItemId())});
		db.close();
		return code;
	}
	
	//删除数据库中指定的任务
	protected int delTask(String aItemId) {
		// Returns how many rows were deleted: 0 when no task has this id, otherwise 1.
		SQLiteDatabase mDb = this.getReadableDatabase();
		int _retCode =mDb.delete(DB_TABLE, ITEM_ID + "=?", new String[] {aItemId});
		mDb.close();
		return _retCode;
	}

	//获取正在下载的历史记录
	protected Vector<TaskInfo> getDownloadingHisStoryList() {
		SQLiteDatabase mDb = this.getReadableDatabase();
		Vector<TaskInfo> ret = new Vector<TaskInfo>();

		/*只选择未下载完毕的任务*/
		String sql = "select * from " + DB_TABLE
				+ " where running_error_code != ? order by " + TASK_START_TIME
				+ " desc";
		String[] selectionArgs = {String.valueOf(TaskStatus.STATUS_FINISHED)};
		Cursor _cursor = mDb.rawQuery(sql,selectionArgs);

		// When the query has no rows, moveToFirst fails and an empty Vector is returned.
		if (_cursor!=null&&_cursor.moveToFirst()) {
			do {
				TaskInfo location = getValues(_cursor);
				ret.add(location);
			} while (_cursor.moveToNext());
			_cursor.close();
		}else{
			_cursor.close();
		}
		
		mDb.close();
		return ret;
	}
	
	//获取已经下载完毕的记录
	protected Vector<TaskInfo> getDownloadedList() {
		SQLiteDatabase mDb = this.getReadableDatabase();		
		Vector<TaskInfo> ret = new Vector<TaskInfo>();
		//只选择下载成功的任务task
		String sql = "select * from " + DB_TABLE
				+ " where running_error_code = ? order by " + TASK_FINISHED_TIME
				+ " desc";
		String[] selectionArgs = {String.valueOf(TaskStatus.STATUS_FINISHED)};
		Cursor _cursor = mDb.rawQuery(sql,selectionArgs);
					
		if (_cursor!=null&&_cursor.moveToFirst()) {
			do {
				TaskInfo location = getValues(_cursor);
				ret.add(location);
			} while (_cursor.moveToNext());
			_cursor.close();
		}else{
			_cursor.close();
		}
		
		mDb.close();
		return ret;
	}
	
	//把一条数据库记录（Cursor形式类型）转换为task对象
	private TaskInfo getValues(Cursor c) {
		// Columns are looked up by name, so the select * queries do not depend on column order.
		String _itemid 		= c.getString(c.getColumnIndex(ITEM_ID));
		String _nameInUi 	= c.getString(c.getColumnIndex(NAME));
		String _folderType 	= c.getString(c.getColumnIndex(FOLDERTYPE));
		String _url 		= c.getString(c.getColumnIndex(URL));
		String _storeFolder = c.getString(c.getColumnIndex(STORE_FOLDER));		
		// Only a stored 1 counts as true; any other value gives false.
		boolean _isWifiTask =false;
		if (c.getInt(c.getColumnIndex(IS_WIFI_TASK))==1)
			_isWifiTask=true;
		
		String _columnId 	= c.getString(c.getColumnIndex(COLUMN_ID));
		String _pkgName 	= c.getString(c.getColumnIndex(PKG_NAME));		
		boolean _isVisible	= (c.getInt(c.getColumnIndex(ISVISIBLE)) == 1);		
		String _iconUrl 	= c.getString(c.getColumnIndex(ICON_URL));
		String _httpTag 	= c.getString(c.getColumnIndex(HTTP_TAG));
		String _httpRefere 	= c.getString(c.getColumnIndex(HTTP_REFERE));
		String _httpLastModify = c.getString(c.getColumnIndex(HTTP_LAST_MODIFY));
		long _finishedTime	= c.getLong(c.getColumnIndex(TASK_FINISHED_TIME));
		long _taskStartTime		= c.getLong(c.getColumnIndex(TASK_START_TIME));
		String _storeFileName 	= c.getString(c.getColumnIndex(STORE_FILE_NAME));
		long _fileSize 		= c.getLong(c.getColumnIndex(FILE_SIZE));
		long _downloadSize 	= c.getLong(c.getColumnIndex(DOWNLOAD_SIZE));
		int _controlStatus 	= c.getInt(c.getColumnIndex(CONTROL_STATUS));
		int _runningErrorCode 	= c.getInt(c.getColumnIndex(RUNNING_ERROR_CODE));
		
		// The constructor takes the identity fields. The setters and add methods below fill in
		// storage, extra info, progress, times and HTTP check data.
		TaskInfo rsItem = new TaskInfo(_itemid, _nameInUi, _folderType, _url, _isWifiTask);
		rsItem.setStoreFolder(_storeFolder);
		rsItem.addMoreInfo(_columnId, _pkgName, _iconUrl, _isVisible);
		rsItem.updateProcessInfo(_storeFileName, _fileSize, _downloadSize, _controlStatus, 0, _runningErrorCode);
		rsItem.setTaskStartTime(_taskStartTime);
		rsItem.setTaskFinishedTime(_finishedTime);
		rsItem.addCheckInfo(_httpTag, _httpRefere, _httpLastModify);
		
		return rsItem;
	}

	//根据指定的包名，获取对应的任务信息
	public TaskInfo getInstalledTaskInfo(String packageName) {
		// Returns null when no row has this package name.
		SQLiteDatabase mDb = this.getReadableDatabase();
		TaskInfo aTaskInfo =null;
		String sql = "select * from " + DB_TABLE
				+ " where " + PKG_NAME + " = ?";
		String[] selectionArgs = {packageName};
		Cursor _cursor = mDb.rawQuery(sql, selectionArgs);
		if (_cursor!=null&&_cursor.moveToFirst()) {
			do {
				// Each matching row replaces the last one read, so the result is the final row the
				// cursor gives. The query has no ORDER BY, so which row that is is not fixed.
				aTaskInfo = getValues(_cursor);
			} while (_cursor.moveToNext());
			_cursor.close();
		} else if (_cursor != null) {
			_cursor.close();
		}
		
		mDb.close();
		return aTaskInfo;
	}
}
