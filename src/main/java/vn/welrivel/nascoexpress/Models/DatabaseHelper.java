/*
 * Wraps one SQLite database behind a process-wide singleton and offers generic query, insert,
 * update and delete helpers. Read helpers find a table name by reflection: for a model class X
 * they load its nested class X$Table and read its static TABLE_NAME. They return an open Cursor,
 * which the caller must close. Write helpers open a writable database and close it again before
 * returning. CheckAuthentication treats exactly one stored User row as a signed-in session.
 */
package vn.welrivel.nascoexpress.Models;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import java.lang.reflect.Field;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.Models.Tables.User;

public class DatabaseHelper extends SQLiteOpenHelper {
    /*
     * Change this to each database version of your app, 
     * when you want Android to call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "nasco_customer_db";

    /**
     * Set only by getInstance(Context).
     */
    private static DatabaseHelper sInstance;

    // All your tables Classes here
	private final Class[] _classes = {
            User.class,
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static synchronized DatabaseHelper getInstance() {
        return sInstance;
    }
	
	public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the singleton keeps no Activity alive.
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }
	
	// Define one of the types supported by SQL. 
	public enum DATA_TYPE {
		// INTEGER is a signed integer, between 8-byte or 0, 1, 2, 3, 4, 5, or 6 octets 
		// depending upon the magnitude of the value.
		INTEGER("INTEGER"), 
		// TEXT is a text string, stored using the database encoding.
		TEXT("TEXT"),
		// BLOB is the sequence of bytes exactly as entered. Type BLOB has no type affinity.
	    BLOB("BLOB"), 
	    // REAL is a floating point value
	    REAL("REAL"),
	    // NUMERIC is treated as REAL
	    NUMERIC("NUMERIC");
	    
	    private String _dataTypeName;
	    
	    private DATA_TYPE(String dataTypeName) {
	    	_dataTypeName = dataTypeName;
	    }
	    
	    /**
	     * Yields the SQL keyword text, so a constant can be formatted straight into a DDL string.
	     */
	    public String toString() {
	        return _dataTypeName;
	    }
	}

    // Define one of the types supported by SQL Key.
    public enum DATA_KEY {
        PRIMARYKEY("PRIMARY KEY"),
        /**
         * No key clause at all, so it contributes an empty string.
         */
        NONE("");
        private String _dataKey;

        private DATA_KEY(String dataKey) {
            _dataKey = dataKey;
        }

        public String toString() {
            return _dataKey;
        }
    }

    // Check Table Exist
    public boolean isTableExists(SQLiteDatabase db, String tableName)
    {
        // sqlite_master also lists indexes and triggers by tbl_name, so any schema entry naming
        // this table counts as existing.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] {tableName});
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        // The database is the caller's, and stays open for it.
        return false;
    }

    // The Configure Callback Is New For Jelly Bean And Newer
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs on every connection open, so foreign-key enforcement is active for all statements.
        db.setForeignKeyConstraintsEnabled(true);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
            // Columns are declared without types, which SQLite accepts. Any exception, such as the
            // table already existing, is printed and swallowed.
            String sql = String.format("CREATE TABLE %s (%s)", User.Table.TABLE_NAME,
                    "UserID,UserName,UserFullName,Token,Roles,DateExpire,MenuName");
            db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-runs onCreate without dropping anything; when the User table already exists its
		// CREATE throws and onCreate's catch swallows it, so existing rows stay.
		onCreate(db);
	}

	public Cursor getSqlLiteData(String limit, Class classInput, String[] columns, String where, String[] whereArg,
			String groupBy, String having, String orderBy) throws NoSuchFieldException, IllegalAccessException,
			ClassNotFoundException {
		String tableName = "";
	    SQLiteDatabase sql = getReadableDatabase();
		// For example, User.class resolves to the nested class User$Table, whose TABLE_NAME gives
		// the table to query.
		Class classTable = Class.forName(classInput.getName() + "$Table");
		Field field = classTable.getDeclaredField("TABLE_NAME");
		// TABLE_NAME is read as a static field; the argument passed to get is ignored for static
		// fields.
		tableName = field.get(classTable).toString();
        return sql.query(tableName, columns, where, whereArg, groupBy, having, orderBy, limit);
	}

    public Cursor getSqlLiteData(String limit, Class classInput, String column, String where, String orderBy) throws Exception{
        String tableName = "";
        Cursor result = null;
        SQLiteDatabase sql = getReadableDatabase();
        Class classTable = Class.forName(classInput.getName() + "$Table");
        Field field = classTable.getDeclaredField("TABLE_NAME");
        tableName = field.get(classTable).toString();
        // Placeholders are filled as plain text; for example, limit "5", column "*", where
        // "UserID=1" and orderBy "" produce "SELECT * FROM <table> WHERE UserID=1  LIMIT 5".
        String strStatement = "SELECT ##COLUMN## FROM ##TABLE## ##WHERE## ##ORDERBY## ##LIMIT##";

        if (!CMSUtils.isNull(limit)) {
            strStatement = strStatement.replace("##LIMIT##", String.format("LIMIT %s", limit));
        } else {
            strStatement = strStatement.replace("##LIMIT##", "");
        }

        strStatement = strStatement.replace("##COLUMN##", String.format("%s", column));

        strStatement = strStatement.replace("##TABLE##", String.format("%s", tableName));
        if (!CMSUtils.isNull(where)) {
            strStatement = strStatement.replace("##WHERE##", String.format("WHERE %s", where));
        } else {
            strStatement = strStatement.replace("##WHERE##", "");
        }

        if (!CMSUtils.isNull(orderBy)) {
            strStatement = strStatement.replace("##ORDERBY##", String.format("ORDER BY %s", orderBy));
        } else {
            strStatement = strStatement.replace("##ORDERBY##", "");
        }
        // No bind arguments are passed, so any values must already be written into the where text.
        result = sql.rawQuery(strStatement, null);
        return result;
    }

	public long insertSqlLiteData(String table, ContentValues cValues) {
		SQLiteDatabase sql = getWritableDatabase();
		long result = sql.insert (table, null, cValues);
		// The database is closed after every insert; the return value is the new row id, or -1 on
		// failure.
		sql.close();
		return result;
	}

    public int updateSqlLiteData(String itemID, String table, ContentValues cValues) {
        int result = 0;
        SQLiteDatabase sql = getWritableDatabase();
        // Matches rows by an ItemID column and returns how many were updated.
        result = sql.update(table, cValues, "ItemID=?", new String[]{itemID.toString()});
        sql.close();
        return result;
    }

    public int updateSqlLiteData(String table, ContentValues cValues, String where, String[] whereArg) {
        int result = 0;
        SQLiteDatabase sql = getWritableDatabase();
        result = sql.update(table, cValues, where, whereArg);
        sql.close();
        return result;
    }

	/**
	 * Removes every row but keeps the table itself.
	 */
	public int deleteSqlLiteData(String table) {
		int result = 0;
		SQLiteDatabase sql = getWritableDatabase();
		// Returns the number of deleted rows.
		SQLiteStatement statement = sql.compileStatement("DELETE FROM " + table);
        result = statement.executeUpdateDelete();
        statement.close();
		sql.close();
		return result;
	}

    public int deleteSqlLiteData(String table, String where, String[] whereArg) {
        int result = 0;
        SQLiteDatabase sql = getWritableDatabase();
        // Returns the number of rows deleted.
        result = sql.delete(table, where, whereArg);
        sql.close();
        return result;
    }


    // Check authentication enum
    public enum AUTHENTICATIONENUM { Success, Fail, Block };

    // Check User is Authentication
    public AUTHENTICATIONENUM CheckAuthentication() {
        // Starts as Fail; Block is never returned by this method.
        AUTHENTICATIONENUM result = AUTHENTICATIONENUM.Fail;
        try {
            Cursor cUser = getSqlLiteData("", User.class, "*", "", "");
            if (cUser == null) {
                result = AUTHENTICATIONENUM.Fail;
            } else if (cUser.getCount() == 1) {
                result = AUTHENTICATIONENUM.Success;
            }
            if (cUser != null) {
                cUser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
