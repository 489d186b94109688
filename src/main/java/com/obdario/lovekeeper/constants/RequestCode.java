/*
 * Distinct int request codes, 1 to 7, that tell a result handler which started request a returned
 * result answers.
 */
package com.obdario.lovekeeper.constants;

public class RequestCode {

    public static final int CROP = 0x01;
    public static final int CROP_PICTURE = 0x02;
    public static final int CAPTURE_PICTURE = 0x03;
    public static final int SELECT_PICTURE = 0x04;
    public static final int REGION_SECTION = 0x05;
    public static final int DOMICILE_SECTION = 0x06;
    public static final int FROM_DAILY_LIST = 0x07;
}
