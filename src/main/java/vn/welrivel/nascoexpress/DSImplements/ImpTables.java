/*
 * Declares a create-columns string plus label and data-type lookups by column name.
 */
package vn.welrivel.nascoexpress.DSImplements;

public interface ImpTables {
    String getDatabaseCreateColumnsString();
    String getLabel(String columnName);
    String getDataType(String columnName);
}
