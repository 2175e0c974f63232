/*
 * Reads and writes rows of the T_USER table in a local SQLite database, translating between JSON
 * objects and the table's columns. Before touching the data, getAllUsers, updatePassword and
 * replaceUser call tableExists and, if the table is missing, createTable with the schema text from
 * UserTableSchema; deleteUser skips this check. Each method asks the shared helper for a database,
 * keeps it in the db field and closes it in a finally block, so one instance should not be used
 * from several threads at once. Exceptions are caught and printed, and the caller gets a false,
 * empty or partial result rather than an exception.
 */
package com.fenvevio.userdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private static final String TAG = UserDao.class.getSimpleName();

    // android.database.sqlite.SQLiteDatabase 数据库的操作
    private SQLiteDatabase db;

    // UserDatabaseHelper 数据库的创建与版本
    private UserDatabaseHelper helper;




	/**
	 * Only builds the helper; no database is opened until a method asks the helper for one.
	 */
	public	UserDao(Context context) {
        helper = new UserDatabaseHelper(context);
    }

    /**
     * 读取所有用户
     * 
     * @return 返回所有用户信息
     */
    public JSONArray getAllUsers() {
        // Rows are added in the order the query returns them, and the query has no ORDER BY. If an
        // error occurs partway through, the array keeps the rows already added, so a caller can
        // receive a partial list.
        JSONArray ret = new JSONArray();

        JSONObject jObj;

        // tableExists opens and closes its own handle, so any missing table is created before the
        // read handle below is opened.
        if (!tableExists("T_USER")) {
            String sql = UserTableSchema.appendUserTableSql(new StringBuffer()).toString();
            createTable(sql);
        }

        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            String _sql = "select KID,C_USER_CODE,TEL,MAIL,C_PWD,ADDRESS,BIRTHDAY,"
            		+ "BLOOD,CONS,NAME,POST_ADDRESS,ZODIAC,VIP "
            		+ "from T_USER ";

            cursor = db.rawQuery(_sql, null);

            // 把Cursor中当前指向的一条记录中的数据放到JSON对象中
            while (cursor.moveToNext()) {
                jObj = new JSONObject();
                // Columns are read by position, so indexes 0 to 12 must follow the select list
                // above: KID at 0 becomes id, C_PWD at 4 becomes password, and VIP at 12 becomes
                // vip. A NULL column gives a null string, and putting null leaves that key out of
                // the object.
                jObj.put("id", cursor.getString(0));
                jObj.put("username", cursor.getString(1));
                jObj.put("tel", cursor.getString(2));
                jObj.put("mail", cursor.getString(3));
                jObj.put("password", cursor.getString(4));
                jObj.put("address", cursor.getString(5));
                jObj.put("birthday", cursor.getString(6));
                jObj.put("blood", cursor.getString(7));
                jObj.put("cons", cursor.getString(8));
                jObj.put("name", cursor.getString(9));
                jObj.put("post_address", cursor.getString(10));
                jObj.put("zodiac", cursor.getString(11));
                jObj.put("vip", cursor.getString(12));
                ret.put(jObj);
            }
        } catch (Exception e) {
            Log.e(TAG, "--Get Logins Info Error occur: ");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return ret;
    }

    
    public JSONObject updatePassword(String kid,String password,String lastpwd){
    	// The same empty object is returned whether or not the update succeeds.
    	JSONObject jObj = new JSONObject();

        if (!tableExists("T_USER")) {
            String sql = UserTableSchema.appendUserTableSql(new StringBuffer()).toString();
            createTable(sql);
        }

        String _sql = "UPDATE T_USER SET C_PWD = ? WHERE KID = ?";
        
        try {
            db = helper.getWritableDatabase();
            // String.valueOf turns a null argument into the text "null", which is then bound as
            // the value. Every row with that KID is updated, and because the schema does not make
            // KID unique, more than one row can change.
            db.execSQL(_sql, new Object[] { String.valueOf(password), String.valueOf(kid) });
        } catch (Exception e) {
            Log.e(TAG, "--Login Error occur: ");
            e.printStackTrace();
        } finally {
            db.close();
        }
        
        return jObj;
    }
    
    
    public boolean deleteUser(String kid) {
        String _sql = "DELETE FROM T_USER WHERE KID = ?";
        // Becomes true once the statement runs, even if no row had that KID. It stays false only
        // if opening the database or executing the statement fails.
        boolean _ret = false;

        try {
            db = helper.getWritableDatabase();
            db.execSQL(_sql, new Object[] { String.valueOf(kid) });
            _ret = true;
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return _ret;
    }
    
    public boolean replaceUser(JSONObject user) {

        if (!tableExists("T_USER")) {
            String sql = UserTableSchema.appendUserTableSql(new StringBuffer()).toString();
            createTable(sql);
        }

        String _sql = null;
       
        // Starts with an always-true condition so that each match below can be added with AND. The
        // delete removes only rows that match all of the given username, tel and mail together,
        // not rows that match any one of them.
        String delSql = "DELETE FROM T_USER WHERE 1=1 ";
        List<Object> delArgs = new ArrayList<Object>();
        
        
        // optString returns an empty string for a missing key, so the emptiness test is what
        // decides whether a condition is added.
        if(user.optString("username")!=null&&!user.optString("username").equals("")){
        	delSql +=" AND C_USER_CODE = ? ";
        	delArgs.add(user.optString("username"));
        }
        
        if(user.optString("tel")!=null&&!user.optString("tel").equals("")){
        	delSql +=" AND TEL = ?";
        	delArgs.add(user.optString("tel"));
        }
        
        if(user.optString("mail")!=null&&!user.optString("mail").equals("")){
        	delSql +=" AND MAIL = ?";
        	delArgs.add(user.optString("mail"));
        }

        // 没有用户名、电话和邮箱时只替换同一KID的记录
        if(delArgs.isEmpty()){
        	// For example, with user {"id":"7"} and no username, tel or mail, the delete becomes
        	// "DELETE FROM T_USER WHERE 1=1  AND KID = ?" with arguments ["7"]. If id is also
        	// missing, an empty string is bound.
        	delSql +=" AND KID = ?";
        	delArgs.add(user.optString("id"));
        }
        
        _sql = "INSERT INTO T_USER(" + "KID,C_USER_CODE,TEL,MAIL,C_PWD,"
            		+ "ADDRESS,BIRTHDAY,BLOOD,CONS,NAME,"
            		+ "POST_ADDRESS,ZODIAC,VIP) " + "VALUES ("
                + "?,?,?,?,?,?,?,?,?,?,?,?,?"
                + ")";
        // The order must match the column list above, id first and vip last. Keys missing from
        // user are stored as empty strings, not NULL.
        Object[] insertArgs = new Object[] {
                user.optString("id"), user.optString("username"), user.optString("tel"),
                user.optString("mail"), user.optString("password"), user.optString("address"),
                user.optString("birthday"), user.optString("blood"), user.optString("cons"),
                user.optString("name"), user.optString("post_address"), user.optString("zodiac"),
                user.optString("vip") };
        boolean _ret = false;
        try {
            db = helper.getWritableDatabase();
            // The delete and the insert run in one transaction. If the insert fails,
            // setTransactionSuccessful is never reached, endTransaction rolls back, and the old
            // row is kept.
            db.beginTransaction();
            db.execSQL(delSql, delArgs.toArray());
            db.execSQL(_sql, insertArgs);
            // The commit itself happens in endTransaction in the finally block, after this flag is
            // set.
            _ret = true;
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "--Login Error occur: "
                    + e.getMessage());
            Log.e(TAG, "--Login Error occur $delSql: "
                    + delSql);
            Log.e(TAG, "--Login Error occur $delSql: "
                    + _sql);
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return _ret;
    }

    /**
     * 判断某张表是否存在
     * 
     * @param tabName
     *            表名
     * @return
     */
    public boolean tableExists(String tabName) {
        boolean _ret = false;
        Cursor cursor = null;
        // Matches the trimmed name against the table entries in sqlite_master. A count above zero
        // means the table exists; any error gives false, which makes callers try to create the
        // table.
        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
        String name = tabName.trim();
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] { name });
            if (cursor.moveToNext() && cursor.getInt(0) > 0)
                _ret = true;
        } catch (Exception e) {
            Log.e(TAG, "--TBIsExist$Exception Message"
                    + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return _ret;
    }

    /**
     * 创建表（了解表名和sql数据库才能创建正确的表结构）
     * 
     * @param sql
     *            创建表的sql语句
     * @return
     */
    public boolean createTable(String sql) {
        boolean _ret = false;
        try {
            db = helper.getWritableDatabase();// 执行了oncreate
            // getWritableDatabase may already have run the helper's onCreate or onUpgrade, which
            // build T_USER themselves. Running the schema text again therefore succeeds only
            // because it says IF NOT EXISTS.
            db.execSQL(sql.trim());
            _ret = true;
        } catch (Exception e) {
            Log.e(TAG, "--CreTable$Exception Message"
                    + e.getMessage());
            e.printStackTrace();
            _ret = false;
        } finally {
            db.close();
        }
        return _ret;
    }

}
