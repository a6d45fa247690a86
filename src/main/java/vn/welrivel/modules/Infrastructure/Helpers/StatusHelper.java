/*
 * Names eighteen int status codes so callers can compare and store statuses as plain numbers.
 */
package vn.welrivel.modules.Infrastructure.Helpers;

public class StatusHelper {
    /**
     * The values run from 1 to 18 in declaration order with no gaps and no repeats, so each number
     * maps to exactly one name and 0 matches none.
     */
    public static final int DANG_LAY_HANG = 1;
    public static final int DA_LAY_HANG = 2;
    public static final int DANG_TRUNG_CHUYEN = 3;
    public static final int DA_NHAN_TAI_CHI_NHANH_PHAT = 4;
    public static final int DANG_PHAT = 5;
    public static final int PHAT_THANH_CONG = 6;
    public static final int KHAI_THAC_LAI_THONG_TIN_GOC = 7;
    public static final int HOAN_GOC = 8;
    public static final int DON_HANG_MOI = 9;
    public static final int NHAN_VIEN_TU_CHOI_LAY_HANG = 10;
    public static final int BILL_CHUA_DU_THONG_TIN = 11;
    public static final int CHUA_NHAP_KHO = 12;
    public static final int DA_CHUYEN_HOAN = 13;
    public static final int LAY_HANG_KHONG_THANH_CONG = 14;
    public static final int NHAP_KHO = 15;
    public static final int XUAT_KHO = 16;
    public static final int PHAT_KHONG_THANH_CONG = 17;
    public static final int CHO_LAY_HANG = 18;
}
