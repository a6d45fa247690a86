/*
 * Shared keys and codes: Intent extra names for passing data between screens, request codes for
 * started activities, JSON field names of API replies, the list kinds a dialog screen can load,
 * and result codes. Keeping them in one place lets the sender and the receiver use the same string
 * or number.
 */
package vn.welrivel.nascoexpress;

public class Constants {
    /**
     * Extra names: sender and receiver must use the same key, or the value reads back as absent or
     * as its default.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    public static final String EXTRA_CITY_FROM = "EXTRA_CITY_FROM";
    public static final String EXTRA_CITY_TO = "EXTRA_CITY_TO";
    public static final String EXTRA_WEIGHT = "EXTRA_WEIGHT";
    public static final String EXTRA_DELIVERY_RECEIVE = "EXTRA_DELIVERY_RECEIVE";
    public static final String EXTRA_BYTEARRAY = "EXTRA_BYTEARRAY";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_PARENT_ID = "EXTRA_PARENT_ID";
    public static final String EXTRA_OK = "EXTRA_OK";
    public static final String EXTRA_BARCODE = "EXTRA_BARCODE";
    public static final String EXTRA_ARRAYLIST = "EXTRA_ARRAYLIST";

    /**
     * Request codes hold distinct values, so each returned result can be matched to the screen
     * that was started.
     */
    public static final int EXTRA_RESULT_NUM = 1;
    public static final int SIGNATURE_ACTIVITY = 2;
    public static final int CAPTURE_MEDIA = 368;
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 9999;
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_2 = 9998;

    public static final int NEW = 3;

    public class ApiResult {
        public static final String DATAS = "datas";
        public static final String DATA = "data";
        public static final String MESSAGE = "message";
        public static final String ERROR = "error";
    }

    /**
     * Kinds passed as EXTRA_TYPE; DialogListViewMultipleActivity loads data only for STATUS,
     * SERVICEDVGT and STATUS_COD.
     */
    public class TypeDialog {
        public static final int CITY = 1;
        public static final int DISTRICT = 2;
        public static final int AREA = 3;
        public static final int STATUS = 4;
        public static final int SERVICE = 5;
        public static final int TYPEPAY = 6;
        public static final int SERVICEDVGT = 7;
        public static final int TYPEPACK = 8;
        public static final int STATUS_COD = 9;
        public static final int DELIVERYRECEIVE = 10;
        public static final int POST_OFFICE = 11;
    }

    public class ErrorCode {
        public static final int SUCCESS = 0;
        public static final int ERROR = 1;
    }
}
