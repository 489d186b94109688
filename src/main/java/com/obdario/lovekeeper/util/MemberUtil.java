/*
 * Turns the integer codes stored on member records into display labels and yes/no flags. Each get
 * method maps a fixed set of codes to a Chinese label through a switch. Any code outside that set
 * gets the same fallback label, and so does 0 wherever 0 is not one of the listed cases. Each is
 * method tests one value for equality with 1. Nothing is stored between calls, so the methods can
 * be called in any order.
 */
package com.obdario.lovekeeper.util;

import android.text.TextUtils;

public class MemberUtil {
    /**
     * Gender is the one field coded 0 and 1 rather than in steps of 10. Any other value, such as
     * -1 or 2, returns the fallback label.
     */
    public static String getGender(int inGender) {
        String genderStr = null;
        switch (inGender) {
            case 0:
                genderStr = "女";
                break;
            case 1:
                genderStr = "男";
                break;
            default:
                genderStr = "未填";
                break;
        }
        return genderStr;
    }

    /**
     * Salary bands use codes 10 through 110 in steps of 10, from the lowest band to the open-ended
     * top band. An in-between value such as 15 is not rounded to a band; it falls to the default.
     */
    public static String getSalary(int inSalary) {
        String salaryStr = null;
        switch (inSalary) {
            case 10:
                salaryStr = "2000元以下";
                break;
            case 20:
                salaryStr = "2000-3000元";
                break;
            case 30:
                salaryStr = "3000-4000元";
                break;
            case 40:
                salaryStr = "4000-5000元";
                break;
            case 50:
                salaryStr = "5000-6000元";
                break;
            case 60:
                salaryStr = "6000-7000元";
                break;
            case 70:
                salaryStr = "7000-8000元";
                break;
            case 80:
                salaryStr = "8000-9000元";
                break;
            case 90:
                salaryStr = "9000-10000元";
                break;
            case 100:
                salaryStr = "10000-20000元";
                break;
            case 110:
                salaryStr = "20000元以上";
                break;
            default:
                salaryStr = "未填";
                break;
        }
        return salaryStr;
    }

    /**
     * Only 10, 20 and 30 are mapped, so an unset field stored as 0 shows the fallback label.
     */
    public static String getMarriageStatus(int inMarriage) {
        String marriageStatus = null;
        switch (inMarriage) {
            case 10:
                marriageStatus = "未婚";
                break;
            case 20:
                marriageStatus = "离异";
                break;
            case 30:
                marriageStatus = "丧偶";
                break;
            default:
                marriageStatus = "未填";
                break;
        }
        return marriageStatus;
    }

    /**
     * Codes 10 to 40 cover no house, house with a mortgage, house without one, and living with
     * parents.
     */
    public static String getHouseStatus(int inHouse) {
        String houseStatus = null;
        switch (inHouse) {
            case 10:
                houseStatus = "未购房";
                break;
            case 20:
                houseStatus = "已购房(有房贷)";
                break;
            case 30:
                houseStatus = "已购房(无房贷)";
                break;
            case 40:
                houseStatus = "与父母同住";
                break;
            default:
                houseStatus = "未填";
                break;
        }
        return houseStatus;
    }

    public static String getCarStatus(int inCar) {
        String carStatus = null;
        switch (inCar) {
            case 10:
                carStatus = "未购车";
                break;
            case 20:
                carStatus = "已购车";
                break;
            default:
                carStatus = "未填";
                break;
        }
        return carStatus;
    }

    /**
     * Codes come in pairs: 20/25 mean a girl and 30/35 a boy. The +5 code means the child stays
     * with the other party rather than with the member, as the labels state.
     */
    public static String getChildrenStatus(int inChildren) {
        String childrenStatus = null;
        switch (inChildren) {
            case 10:
                childrenStatus = "无孩";
                break;
            case 20:
                childrenStatus = "女孩跟我";
                break;
            case 25:
                childrenStatus = "女孩跟对方";
                break;
            case 30:
                childrenStatus = "男孩跟我";
                break;
            case 35:
                childrenStatus = "男孩跟对方";
                break;
            default:
                childrenStatus = "未填";
                break;
        }
        return childrenStatus;
    }

    /**
     * Codes 10 to 40 run from only child to third-born. A fourth-born or later child has no code
     * and shows the fallback label.
     */
    public static String getHomeRanking(int inHomeRanking) {
        String homeRankingStatus = null;
        switch (inHomeRanking) {
            case 10:
                homeRankingStatus = "独生子女";
                break;
            case 20:
                homeRankingStatus = "老大";
                break;
            case 30:
                homeRankingStatus = "老二";
                break;
            case 40:
                homeRankingStatus = "老三";
                break;
            default:
                homeRankingStatus = "未填";
                break;
        }
        return homeRankingStatus;
    }

    /**
     * Education codes rise with level, from 10 (junior middle school) to 70 (doctorate). A caller
     * can compare two codes numerically to tell which level is higher.
     */
    public static String getEducation(int inEducation) {
        String eduStr = null;
        switch (inEducation) {
            case 10:
                eduStr = "初中";
                break;
            case 20:
                eduStr = "中专";
                break;
            case 30:
                eduStr = "高中";
                break;
            case 40:
                eduStr = "大专";
                break;
            case 50:
                eduStr = "本科";
                break;
            case 60:
                eduStr = "硕士";
                break;
            case 70:
                eduStr = "博士";
                break;
            default:
                eduStr = "未填";
                break;
        }
        return eduStr;
    }

    /**
     * Only 1 counts as male, which matches case 1 in getGender. Both 0 and any unknown code return
     * false.
     */
    public static boolean isMale(int gender) {
        return gender == 1;
    }

    /**
     * As with the other flag checks, only the exact value 1 counts as true; 0, 2 or -1 all return
     * false.
     */
    public static boolean isCertificated(int certificationStatus) {
        return certificationStatus == 1;
    }

    public static boolean isFavorite(int favoriteStatus) {
        return favoriteStatus == 1;
    }

    /**
     * The idno is appended unchanged after the "im" prefix. By Java string concatenation, a null
     * idno produces "imnull".
     */
    public static String getImName(String idno){
        return "im" + idno;
    }

    public static boolean isMyMember(int isMine) {
        return isMine == 1;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as no portrait. A string of spaces
     * counts as a portrait.
     */
    public static boolean isPortraitNone(String inPortrait) {
        return TextUtils.isEmpty(inPortrait);
    }
}
