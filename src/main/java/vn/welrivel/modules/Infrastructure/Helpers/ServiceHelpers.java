/*
 * Holds one shared string constant, the text errorMessage, for code elsewhere to reference by
 * name.
 */
package vn.welrivel.modules.Infrastructure.Helpers;

public class ServiceHelpers {

    public static final String PARAM_ERROR_MESSGAGE = "errorMessage";
}
