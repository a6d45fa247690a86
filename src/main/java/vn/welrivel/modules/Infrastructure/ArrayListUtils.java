/*
 * Declares a public class that has no fields or methods.
 */
package vn.welrivel.modules.Infrastructure;

public class ArrayListUtils {
}
