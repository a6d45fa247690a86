/*
 * Declares accessors for a column's name, DatabaseHelper key, label and data type, and redeclares
 * toString.
 */
package vn.welrivel.nascoexpress.DSImplements;

import vn.welrivel.nascoexpress.Models.DatabaseHelper;

public interface ImpEnumColumns {

    public String toString();
    public String getColumnName();
    public DatabaseHelper.DATA_KEY getKey();
    public String getLabel();
    public String getDataType();

}
