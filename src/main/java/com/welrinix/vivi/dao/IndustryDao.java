/*
 * Reads industry rows from the SQLite file vivi.db in the app's files directory and turns each one
 * into an IndustryBean, taking the label from a column chosen by language code. The constructor
 * opens the file. Each query method reopens it when it is null or closed, runs the query, then
 * closes both cursor and database, so no handle stays open between calls. When the file is absent,
 * a ReloadDBEvent goes to the default EventBus, a short toast is shown, and the query returns
 * null.
 */
package com.welrinix.vivi.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.IndustryBean;
import com.welrinix.vivi.entity.ReloadDBEvent;
import com.syvovia.common.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IndustryDao {
	public static final String				DB_NAME			= "vivi.db";
	public static final String				TABLE_NAME		= "industry";

	/**
	 * Maps the lang argument (LANG_CH or LANG_EN) to the column read into the bean's value. Any
	 * other lang has no entry here and yields a null column name.
	 */
	private final static Map<Integer, String>	COLUMN_NAMES	= new HashMap<>();
	public final static int					LANG_CH			= 0;
	public final static int					LANG_EN			= 1;

	private SQLiteDatabase					database;
	private Context							context;

	static {
		COLUMN_NAMES.put(LANG_CH, "value_ch");
		COLUMN_NAMES.put(LANG_EN, "value_en");
	}

	public IndustryDao  (Context context) {
		this.context = context;
		initDatabase(context);
	}

	/**
	 * Opens the file read-write only if it exists. When it is missing, database is cleared and
	 * callers get no rows.
	 */
	private void initDatabase (Context context) {
		String path = context.getFilesDir().getAbsolutePath()
				+ "/" + DB_NAME;
		LogUtil.logError( "path:" + path );

		if ( new File( path ).exists() ) {
			database = SQLiteDatabase.openDatabase( path, null, SQLiteDatabase.OPEN_READWRITE );
		} else {
			database = null;
			// database file missing: ask for it to be reloaded
			EventBus.getDefault().post(new ReloadDBEvent());
			Toast.makeText( context, R.string.load_error, Toast.LENGTH_SHORT ).show();
		}
	}

	public List<IndustryBean> getIndustries (int lang) {
		IndustryBean bean;
		List<IndustryBean> list = new ArrayList<>();
		if ( database == null || !database.isOpen() ) {
			initDatabase( context );
		}
		if ( database != null ) {
			// A null column array selects every column of the table.
			String[] columns = null;
			Cursor cursor = database.query( TABLE_NAME, columns, null,
					null, null, null, null );
			while ( cursor.moveToNext() ) {
				bean = new IndustryBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setOid(cursor.getInt(cursor.getColumnIndex("oid")));
				bean.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				bean.setValue(cursor.getString(cursor.getColumnIndex(COLUMN_NAMES.get(lang))));
				list.add( bean );
			}
			cursor.close();
			database.close();
		} else {
			// Null rather than an empty list tells the caller the file was missing; an empty table
			// still gives an empty list.
			list = null;
		}
		return list;
	}

	public IndustryBean getIndustryByOid (String oid, int lang) {
		IndustryBean bean = null;
		if ( database == null || !database.isOpen() ) {
			initDatabase( context );
		}
		if ( database != null ) {
			String[] columns = null;
			String selection = "oid=?";
			String[] selectionArgs = {
					oid,
			};
			Cursor cursor = database.query( TABLE_NAME, columns, selection,
					selectionArgs, null, null, null );
			// If several rows share the oid, each pass replaces bean, so the last row returned
			// wins. With no match, bean stays null.
			while ( cursor.moveToNext() ) {
				bean = new IndustryBean();
				bean.setId( cursor.getInt( cursor.getColumnIndex( "id" ) ) );
				bean.setOid( cursor.getInt( cursor.getColumnIndex( "oid" ) ) );
				bean.setPid( cursor.getInt( cursor.getColumnIndex( "pid" ) ) );
				bean.setLevel( cursor.getInt( cursor.getColumnIndex( "level" ) ) );
				bean.setValue( cursor.getString( cursor.getColumnIndex( COLUMN_NAMES.get( lang ) ) ) );
			}
			cursor.close();
			database.close();
		}
		return bean;
	}
}
