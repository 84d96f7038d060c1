/*
 * Stores remembered login accounts in an SQLite table named "userlogin" followed by
 * SdkConstant.HS_APPID, so each app id gets its own table. Both columns are written through
 * CredentialCodec.encode, and the password also gets a leading "@" that every reader strips with
 * substring(1) before calling decode. saveUser deletes any row with the same name first, so a
 * re-saved account becomes the cursor's last row. getAllUsers walks the cursor from the last row
 * backwards, and getLastUser reads only that last row. Each method opens and closes its own
 * database handle.
 */
package com.game.sdk.prefs.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.prefs.UserDbHelper;
import com.game.sdk.util.codec.CredentialCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏账户数据库处理
 */
public class UserLoginCache
{
    /**
     * Built with a null cursor factory and schema version 2.
     */
    private UserDbHelper dbHelper = null;
    private static UserLoginCache instance;
    public static final String tableName = "userlogin"+SdkConstant.HS_APPID;

    private UserLoginCache(Context context) {
        dbHelper = new UserDbHelper(context, null, 2);
    }

    /**
     * Only the context from the first call is passed to UserDbHelper; contexts passed in later
     * calls are ignored.
     */
    public static UserLoginCache getInstance(final Context context) {
        if (instance == null) {
            instance = new UserLoginCache(context);
        }
        return instance;
    }

 /**
     * 获取所有用户
     * 
     * @return 用户列表，从最后一条开始
     */
    public List<UserInfo> getAllUsers() {
        // The result is null if the database is not open, and an empty list if the table has no
        // rows.
        SQLiteDatabase dbDatabase = dbHelper.getReadableDatabase();
        List<UserInfo> users = null;
        if (dbDatabase.isOpen()) {
            String sql = "select * from " + tableName;
            UserInfo model=null;
            Cursor cursor = dbDatabase.rawQuery(sql, null);
            users=new ArrayList<UserInfo>();
            // An exception while reading the last row is swallowed, so that row is left out, but
            // the backward loop below still runs from the last position.
            try {
                // 游标滑动到最后一个数据项，并判断是否存在数据
                if (cursor.moveToLast()) {
                     model = new UserInfo();
                    // 根据这一行数据，获取某列值
                    String userName = cursor.getString(cursor
                            .getColumnIndex("username"));
                    String pass = cursor.getString(cursor
                            .getColumnIndex("password"));
                    model.username = userName;
                    model.password = pass;
                    // Drops the "@" that saveUser prepends, so only the encoded part is decoded.
                    model.password = model.password.substring(1,
                            model.password.length());
                    model.username = CredentialCodec.decode(model.username);
                    model.password = CredentialCodec.decode(model.password);
                    users.add(model);
                }
            } catch (Exception e) {

            }
        
            // 游标移向上一个
            while (cursor.moveToPrevious()) {
                 // Each earlier row is decoded the same way until moveToPrevious fails at the
                 // first row; for an empty cursor it fails at once.
                 model = new UserInfo();
                // 根据这一行数据，获取某列值
                String userName = cursor.getString(cursor
                        .getColumnIndex("username"));
                String pass = cursor.getString(cursor
                        .getColumnIndex("password"));
                model.username = userName;
                model.password = pass;
                model.password = model.password.substring(1,
                        model.password.length());
                model.username = CredentialCodec.decode(model.username);
                model.password = CredentialCodec.decode(model.password);
                users.add(model);
            }
            cursor.close();
        }
        dbDatabase.close();
        return users;
    }

    
    /**
     * 数据库添加用户
     * 
     * @param userName 用户名
     * @param userPass 密码
     */
    public void saveUser(String userName, String userPass) {
        // Deleting first keeps at most one row per name and moves the re-saved account to the end.
        deleteUser(userName);
        userName = CredentialCodec.encode(userName);
        userPass = CredentialCodec.encode(userPass);
        SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
        if (dbDatabase.isOpen()) {
            String sql = "insert into "+tableName+"(username,password) values(?,?)";
            // The "@" is stored before the encoded password, and every reader removes it again
            // with substring(1).
            dbDatabase.execSQL(sql, new Object[] { userName, "@" + userPass });

           
        }
        dbDatabase.close();
    }

    /**
     * 数据库删除用户
     * 
     * @param userName 用户名
     */
    public void deleteUser(String userName) {
        // The WHERE clause compares against the encoded name, because saveUser stores names in
        // encoded form.
        userName = CredentialCodec.encode(userName);

        SQLiteDatabase dbDatabase = dbHelper.getWritableDatabase();
        if (dbDatabase.isOpen()) {
            String sql = "delete from "+tableName+" where username=?";
            dbDatabase.execSQL(sql, new String[] { userName });
        }
        dbDatabase.close();
    }

    /**
     * 查询出该表的最后数据项
     * 
     * @return 用户信息
     */
    public UserInfo getLastUser() {
        // If the database is not open or the table is empty, a UserInfo with unset fields is
        // returned rather than null.
        UserInfo model = new UserInfo();
        SQLiteDatabase dbDatabase = dbHelper.getReadableDatabase();
        if (dbDatabase.isOpen()) {
            String sql = "select * from  " + tableName;
            
            Cursor cursor = dbDatabase.rawQuery(sql, null);
            // 游标滑动到最后一个数据项，并判断是否存在数据

            if (cursor.moveToLast()) {
                // 根据这一行数据，获取某列值
                String userName = cursor.getString(cursor
                        .getColumnIndex("username"));
                String pass = cursor.getString(cursor
                        .getColumnIndex("password"));
                model.username = userName;
                model.password = pass;
                model.password = model.password.substring(1,
                        model.password.length());
                model.username = CredentialCodec.decode(model.username);
                model.password = CredentialCodec.decode(model.password);
            }
            cursor.close();
        }
        dbDatabase.close();
        return model;
    }

    /**
     * 根据用户名查询用户
     * 
     * @param userName 用户名
     * @return true 表示存在，false 表示不存在
     */
    public boolean hasUser(String userName) {
        // The name is encoded so that it can be compared with the encoded values stored by
        // saveUser.
        userName = CredentialCodec.encode(userName);
        Cursor cursor = null;

        Boolean state = false; // 查询状态
        SQLiteDatabase dbDatabase = dbHelper.getReadableDatabase();
        if (dbDatabase.isOpen()) {
            String sql = "select * from " + tableName + " where username=?";
            cursor = dbDatabase.rawQuery(sql, new String[] { userName });
            // A single matching row is enough to return true.
            if (cursor.moveToNext()) {
                state = true;
            }
            cursor.close();
        }
        dbDatabase.close();
        return state;
    }

  
}
