/*
 * Static helpers used across the app. They cover empty checks, lenient parsing of untyped values
 * into numbers, dates, booleans and strings, and conversion of the web service's
 * yyyy-MM-dd'T'HH:mm:ss timestamps into display formats. They also format money and handle Android
 * chores: network checks with error toasts, reading the app version, and sending the user to
 * LoginActivity. Parse failures fall back to 0, false, null or an empty string. The getSafe*
 * methods rely on the is* checks and isNull, and both checkAlertConnection overloads rely on
 * isNetworkConnected.
 */
package vn.welrivel.modules.Infrastructure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import vn.welrivel.nascoexpress.LoginActivity;
import vn.welrivel.nascoexpress.Models.DatabaseHelper;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.UserProcess;
import vn.welrivel.nascoexpress.R;

public class CMSUtils {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * True only for the text "null"; an actual null reference gives false.
     */
    public static boolean isApiDataNull(Object object){
        return  object != null && "null".equals(object);
    }

    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNull(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Treats null and the empty string as null. When the argument's static type is String,
     * Collection, Map or an array, the more specific overload is chosen at compile time instead.
     */
    public static boolean isNull(Object object) {
        return object == null || "".equals(object);
    }

    public static boolean isNull(Object[] object) {
        return object == null || object.length == 0;
    }

    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Any exception counts as false: a NullPointerException from a null value, or a
     * NumberFormatException for "12.5" or a number outside int range.
     */
    public static boolean isInteger(Object value) {
        boolean bOK = false;
        try {
            Integer.parseInt(value.toString());
            bOK = true;
        } catch (Exception e) {
            //Do nothing
        }

        return bOK;
    }

    /**
     * Same pattern as isInteger; "1e3" and "NaN" parse, so both count as floats.
     */
    public static boolean isFloat(Object value) {
        boolean bOK = false;
        try {
            Float.parseFloat(value.toString());
            bOK = true;
        } catch (Exception e) {
            //Do nothing
        }

        return bOK;
    }

    public static boolean isDouble(Object value) {
        boolean bOK = false;
        try {
            Double.parseDouble(value.toString());
            bOK = true;
        } catch (Exception e) {
            //Do nothing
        }

        return bOK;
    }

    /**
     * Only ParseException is caught, so a null value throws NullPointerException. Trailing text
     * after a full match is ignored, so "2020-03-05 10:00:00xyz" passes.
     */
    public static boolean isDate(Object value) {
        boolean bOK = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.parse(value.toString());
            bOK = true;
        } catch (ParseException e) {
            //Do nothing
        }

        return bOK;
    }

    /**
     * Boolean.parseBoolean never throws on text, so this is false only when value is null and
     * toString throws.
     */
    public static boolean isBoolean(Object value) {
        boolean bOK = false;
        try {
            Boolean.parseBoolean(value.toString());
            bOK = true;
        } catch (Exception e) {
            //Do nothing
        }

        return bOK;
    }

    /**
     * Parses twice, once to check and once to convert; "42" gives 42, while "abc" or null gives 0.
     */
    public static int getSafeInt(Object value) {
        return (isInteger(value)) ? Integer.parseInt(value.toString()) : 0;
    }

    public static float getSafeFloat(Object value) {
        return isFloat(value) ? Float.parseFloat(value.toString()) : 0;
    }

    public static double getSafeDouble(Object value) {
        return isDouble(value) ? Double.parseDouble(value.toString()) : 0;
    }

    /**
     * Text after the date is ignored, so "2020-03-05T14:30:00" gives 5 March 2020 at midnight; an
     * unparsable value gives null.
     */
    public static Date getSafeDate(Object value) {
        if (!isNull(value)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return dateFormat.parse(value.toString());
            } catch (ParseException e) {
                //Do nothing
            }
        }

        return null;
    }

    /**
     * Needs a space between date and time; a value with 'T' fails and gives null.
     */
    public static Date getSafeDateTime(Object value) {
        if (!isNull(value)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return dateFormat.parse(value.toString());
            } catch (ParseException e) {
                //Do nothing
            }
        }

        return null;
    }

    public static Date getSafeDateTime(Object value, String formatString) {
        if (!isNull(value)) {
            // A malformed pattern throws IllegalArgumentException here, outside the try.
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
            try {
                return dateFormat.parse(value.toString());
            } catch (ParseException e) {
                //Do nothing
            }
        }

        return null;
    }

    /**
     * A Date argument selects this overload over the Object one; null gives "".
     */
    public static String valueOfDateTimeWS(Date value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (value != null) {
            return format.format(value);
        }

        return "";
    }

    public static String valueOfDateTimeWS(Object value) {
        if (!isNull(value)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsedDate = format.parse(value.toString());
                //check date
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);

                // A parsed year of 1, as in "0001-01-01T00:00:00", is treated as no date and shown
                // as "".
                if (cal.get(Calendar.YEAR) == 1) {
                    return "";
                }

                // For example "2020-03-05T14:30:00" becomes "05/03/2020 14:30".
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                return dateFormat.format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String valueOfDateTimeWS(Object value, String formatString) {
        if (!isNull(value)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsedDate = format.parse(value.toString());
                //check date
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);

                if (cal.get(Calendar.YEAR) == 1) {
                    return "";
                }

                // Same year-1 rule as the previous overload, but with the caller's output pattern.
                SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
                return dateFormat.format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String getSafeString(Object value) {
        if (!isNull(value)) {
            // The cast requires a String; another non-empty type throws ClassCastException. For
            // example "it's 50%" becomes "its 50".
            String data = ((String) value).replace("'", "");
            return data.replace("\"", "").replace("%", "");
        }
        return null;
    }

    public static String getSafeAndTrimString(Object value) {
        if (!isNull(value)) {
            // Trims before stripping, so a value that is only spaces returns "", not null.
            String data = ((String) value).trim().replace("'", "");
            return data.replace("\"", "").replace("%", "");
        }
        return null;
    }

    public static boolean getSafeBoolean(Object value) {
        // Only "true" in any letter case gives true; null, "" and "yes" give false.
        return (!isNull(value)) ? Boolean.parseBoolean(value.toString()) : false;
    }

    // Get số tiền Ví dụ: 1.234.567
    public static String valueOfMoney(int value) {
        // No fraction digits are allowed, and the separator comes from the default locale, so
        // 1234567 gives "1,234,567" in English and "1.234.567" in Vietnamese.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(value);
    }

    public static String valueOfMoney(double value) {
        // Rounds half to even, so 1234.5 gives "1,234" and 1235.5 gives "1,236".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(value);
    }

    public static String valueOfMoney(String value) {
        String money = "0";
        try {
            // Null or non-numeric text throws here and is caught, leaving "0".
            double valueDouble = Double.valueOf(value);
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            money = formatter.format(valueDouble);
        } catch (Exception e) {

        }

        return money;
    }

    public static Bitmap convertBinaryToBitmap(String encodedImage) {
        // Malformed Base64 throws IllegalArgumentException. Bytes that are not an image make
        // decodeByteArray return null.
        byte[] byteArray = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Gives one date when both fall on the same day, otherwise "from - to", e.g.
     * 01/03/2020 - 05/03/2020.
     */
    public static String getFromToDateFormat(String valueFrom, String valueTo) {
        if (!isNull(valueFrom) && !isNull(valueTo)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Calendar calFrom = Calendar.getInstance();
                Date parsedDateFrom = format.parse(valueFrom);
                calFrom.setTime(parsedDateFrom);

                Calendar calTo = Calendar.getInstance();
                Date parsedDateTo = format.parse(valueTo);
                calTo.setTime(parsedDateTo);

                // Either year being 1 means one end is unset, so nothing is shown.
                if (calFrom.get(Calendar.YEAR) == 1 || calTo.get(Calendar.YEAR) == 1) {
                    return "";
                }

                // Compares only year, month and day, so two different times on one day print a
                // single date.
                if (calFrom.get(Calendar.YEAR) == calTo.get(Calendar.YEAR) && calFrom.get(Calendar.MONTH) == calTo.get(Calendar.MONTH) && calFrom.get(Calendar.DAY_OF_MONTH) == calTo.get(Calendar.DAY_OF_MONTH)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    return dateFormat.format(parsedDateFrom);
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    return String.format("%s - %s", dateFormat.format(parsedDateFrom), dateFormat.format(parsedDateTo));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String getWeightUnit(String weight) {
        try {
            // For example "2.5" gives "2.5 KG"; a null weight gives "null KG".
            weight = weight + " KG";
            return weight;
        } catch (Exception e) {

        }

        return weight;
    }

    public static String getStringEmptySoapObject(String value) {
        // Removes every literal "anyType{}"; null or "" is returned unchanged.
        return (!isNull(value)) ? value.replace("anyType{}", "") : value;
    }

    public static int indexOfIgnoreCase(String[] strs, String text) {
        int index = -1;
        // Returns the first case-insensitive match or -1; a null array element throws
        // NullPointerException.
        for (int i = 0, n = strs.length; i < n; i++) {
            if (strs[i].equalsIgnoreCase(text)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static int indexOfIgnoreCase(List<String> strs, String text) {
        int index = -1;
        for (int i = 0, n = strs.size(); i < n; i++) {
            if (strs.get(i).equalsIgnoreCase(text)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static boolean authenticationAndSignOut(Activity activity) {
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        Context context = activity.getBaseContext();
        boolean bOK = true;

        // When the helper exists and authentication is not Success, LoginActivity opens in a new
        // task and this activity finishes. Callers should stop their own work when false is
        // returned. A null helper counts as signed in.
        if (db != null && db.CheckAuthentication() != DatabaseHelper.AUTHENTICATIONENUM.Success) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activity.finish();

            bOK = false;
        }

        return bOK;
    }

    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network exists, not that it reaches any server.
        return cm.getActiveNetworkInfo() != null;
    }


    public static boolean checkAlertConnection(final Context context) {
        boolean bOK = true;
        if (!isNetworkConnected(context)) {
            ToastUtils.error(context, "Không có kết nối mạng!");
            bOK = false;
        }

        return bOK;
    }

    /**
     * Also stops the pull-to-refresh spinner when offline, since no request will follow to stop
     * it.
     */
    public static boolean checkAlertConnection(final Context context, SwipeRefreshLayout layout) {
        boolean bOK = false;
        if (!isNetworkConnected(context)) {
            ToastUtils.error(context, "Không có kết nối mạng!");

            if (layout.isRefreshing()) {
                layout.setRefreshing(false);
            }
        } else {
            bOK = true;
        }

        return bOK;
    }

    public static void showAppVersion(Activity mainActivity, NavigationView navigation) {
        try {
            PackageManager manager = mainActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);
            String version = info.versionName;

            // Expects the version TextView in the navigation header at index 0. Any failure, such
            // as a missing header, is printed and skipped.
            TextView txtVersion = (TextView) navigation.getHeaderView(0).findViewById(R.id.textView_version);
            txtVersion.setVisibility(View.VISIBLE);
            txtVersion.setText("Phiên bản hiện tại: " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppVersion(Activity mainActivity) {
        try {
            PackageManager manager = mainActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);

            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the package lookup fails.
        return "";
    }
    /**
     * Reads the current token, passes it with "" to updateInstanceIDToken, deletes the local user
     * table, then opens login. Unlike authenticationAndSignOut it sets no flags and does not
     * finish any activity.
     */
    public static void signOut(Context context){
        String token = User.getCurrent(context).getToken();
        new UserProcess(context).updateInstanceIDToken(token,"");
        new DatabaseHelper(context).deleteSqlLiteData(User.Table.TABLE_NAME);

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
