/*
 * Declares three write operations that take a DatabaseHelper and return a long; only
 * insertAndUpdate may throw.
 */
package vn.welrivel.nascoexpress.DSImplements;

import vn.welrivel.nascoexpress.Models.DatabaseHelper;

public interface IModels {
    long insert(DatabaseHelper dbHelper);

    long insertAndUpdate(DatabaseHelper dbHelper) throws Exception;

    long update(DatabaseHelper dbHelper);
}
