/*
 * Stores the current user's session data in a local SQLite table through DatabaseHelper and reads
 * it back. insert clears the table and writes one row from this object's fields, and getCurrent
 * reads that table into a new User. The nested Table class describes the table to the helper: its
 * Columns enum gives each column's name, SQL type, key and label. getDatabaseCreateColumnsString
 * joins those into the column list used to create the table. Response and Message are not columns,
 * so they exist only in memory.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import vn.welrivel.nascoexpress.DSImplements.ImpEnumColumns;
import vn.welrivel.nascoexpress.DSImplements.ImpTables;
import vn.welrivel.nascoexpress.Models.DatabaseHelper;

public class User {

    private int userID;
    private String userName;
    private String userFullName;
    private String token;
    private String roles;
    private String dateExpire;
    private String MenuName;
    private int Response;
    private String Message;

    /**
     * Always returns a User, even when nothing is stored. An empty table gives userID 0 with every
     * string field null. A failing query is printed, and the partly filled User is returned.
     */
    public static User getCurrent(Context context) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        User user = new User();
        Cursor c = null;
        try {
            // Values are read by the names in Table.Columns. Renaming a column there changes the
            // schema, this read and insert together.
            c = db.getSqlLiteData("", User.class, "*", "", "");

            if (c.getCount() > 0) {
                // Every row overwrites the same User, so with several rows the last one read would
                // be kept. insert keeps the table to one row.
                while (c.moveToNext()) {
                    user.setUserID(c.getInt(c.getColumnIndex(Table.Columns.UserID.toString())));
                    user.setUserName(c.getString(c.getColumnIndex(Table.Columns.UserName.toString())));
                    user.setUserFullName(c.getString(c.getColumnIndex(Table.Columns.UserFullName.toString())));
                    user.setToken(c.getString(c.getColumnIndex(Table.Columns.Token.toString())));
                    user.setRoles(c.getString(c.getColumnIndex(Table.Columns.Roles.toString())));
                    user.setDateExpire(c.getString(c.getColumnIndex(Table.Columns.DateExpire.toString())));
                    user.setMenuName(c.getString(c.getColumnIndex(Table.Columns.MenuName.toString())));
                }
            } else {
                user.setUserID(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path. c stays null if the query call itself threw.
            if (c != null) {
                c.close();
            }
        }

        return user;
    }

    /**
     * Replaces the stored user: the table is cleared first so that only one row ever exists.
     */
    public long insert(Context context) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        db.deleteSqlLiteData(Table.TABLE_NAME);
        ContentValues cValues = new ContentValues();

        // UserID goes into the primary-key column. Response and Message are not written.
        cValues.put(Table.Columns.UserID.toString(), this.userID);
        cValues.put(Table.Columns.UserName.toString(), this.userName);
        cValues.put(Table.Columns.UserFullName.toString(), this.userFullName);
        cValues.put(Table.Columns.Token.toString(), this.token);
        cValues.put(Table.Columns.Roles.toString(), this.roles);
        cValues.put(Table.Columns.DateExpire.toString(), this.dateExpire);
        cValues.put(Table.Columns.MenuName.toString(), this.MenuName);

        // insert to database
        return db.insertSqlLiteData(Table.TABLE_NAME, cValues);
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    /**
     * Schema descriptor for ctb_User, used by the helper through the ImpTables interface.
     */
    public static class Table implements ImpTables {

        public static final String TABLE_NAME = "ctb_User";

        @Override
        public String getDatabaseCreateColumnsString() {
            // Each entry is formatted as name, type and key separated by single spaces, with the
            // key rendered through its toString. ", " is added only between entries, so with two
            // columns the result is "A t k, B t k" and nothing trails the last one.
            StringBuilder columns = new StringBuilder();

            Columns[] columnses = Columns.values();
            for (int i = 0; i < columnses.length; i++) {
                columns.append(String.format("%s %s %s", columnses[i].getColumnName(), columnses[i].getDataType(), columnses[i].getKey()));

                if (i < columnses.length - 1)
                    columns.append(", ");
            }
            return columns.toString();
        }

        @Override
        public String getDataType(String columnName) {
            // Columns.valueOf matches the enum constant name, which equals the column name for
            // every constant here. An unknown name throws IllegalArgumentException.
            return Columns.valueOf(columnName).getDataType();
        }

        @Override
        public String getLabel(String columnName) {
            return Columns.valueOf(columnName).getLabel();
        }


        /**
         * Declaration order is the order in which columns appear in the create string. Only
         * UserName has a label that differs from its column name.
         */
        public enum Columns implements ImpEnumColumns {
            UserID("UserID", DatabaseHelper.DATA_TYPE.INTEGER, DatabaseHelper.DATA_KEY.PRIMARYKEY, "UserID")
            , UserName("UserName", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "Tên đăng nhập")
            , UserFullName("UserFullName", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "UserFullName")
            , Token("Token", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "Token")
            , Roles("Roles", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "Roles")
            , DateExpire("DateExpire", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "DateExpire")
            , MenuName("MenuName", DatabaseHelper.DATA_TYPE.TEXT, DatabaseHelper.DATA_KEY.NONE, "MenuName");

            private String _columnName;
            private String _dataType;
            private DatabaseHelper.DATA_KEY _dataKey;
            private String _label;

            Columns(String columnName, DatabaseHelper.DATA_TYPE dataType, DatabaseHelper.DATA_KEY dataKey, String label) {
                this._columnName = columnName;
                // The type is kept as its string form, while the key stays an enum, matching the
                // String and DATA_KEY return types of the getters.
                this._dataType = dataType.toString();
                this._dataKey = dataKey;
                this._label = label;
            }

            @Override
            public String getColumnName() {
                return this._columnName;
            }

            @Override
            public String getDataType() {
                return this._dataType;
            }

            @Override
            public DatabaseHelper.DATA_KEY getKey() {
                return this._dataKey;
            }

            @Override
            public String getLabel() {
                return this._label;
            }
        }
    }
}
