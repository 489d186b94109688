package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * The STATUS constants cover 0, 10, 20, 30, 40 and 99. The value 90 listed for PRState in POInfo
 * has no constant in this class.
 */
public class PRRecordInfo {

    /**
     * 已取消
     */
    public static final int STATUS_CANCEL = 0;

    /**
     * 等待同意:对方已申请，等待我同意；未结束
     */
    public static final int STATUS_WAITING = 10;

    /**
     * 双方同意：确认配对成功，协调员开始服务；未结束
     */
    public static final int STATUS_BOTH_AGREE = 20;

    /**
     * 不同意:我拒绝了对方，申请已失败；结束
     */
    public static final int STATUS_REFUSE = 30;

    /**
     * 时间确认:双方都同意见面，已约定时间；未结束
     */
    public static final int STATUS_TIME_CONFIRM = 40;

    /**
     * 完成
     */
    public static final int STATUS_FINISH = 99;

    /**
     * PR ID
     */
    @SerializedName("PRID")
    private String PRId;

    /**
     * PR编码
     */
    @SerializedName("PRNumber")
    private String PRNumber;

    /**
     * 配对状态：
     * <p>
     * 0、已取消
     * 10、等待同意:对方已申请，等待我同意；未结束
     * 20、双方同意：确认配对成功，协调员开始服务；未结束
     * 30、不同意:我拒绝了对方，申请已失败；结束
     * 40、时间确认:双方都同意见面，已约定时间；未结束
     * 99、完成
     */
    @SerializedName("StateID")
    private int stateId;

    /**
     * 服务协调员ID
     */
    @SerializedName("CoordinatorID")
    private String coordinatorId;

    /**
     * 服务协调员编号
     */
    @SerializedName("CoordinatorIDNO")
    private String coordinatorIdNo;

    /**
     * 服务协调员姓名
     */
    @SerializedName("CoordinatorName")
    private String coordinatorName;

    /**
     * 协调员头像
     */
    @SerializedName("CoordinatorPortraitFilePath")
    private String coordinatorPortraitFilePath;

    /**
     * 协调员头像图IMG ID
     */
    @SerializedName("CoordinatorPortraitImageID")
    private String coordinatorPortraitImageID;

    /**
     * 本用户ID
     */
    @SerializedName("UserID")
    private String userId;

    /**
     * 本用户会员编号
     */
    @SerializedName("UserIDNO")
    private String userIdNo;

    /**
     * 本用户姓名
     */
    @SerializedName("UserName")
    private String userName;

    /**
     * 本用户头像IMG ID
     */
    @SerializedName("UserPortraitImageID")
    private String userPortraitImageID;

    /**
     * 本用户头像路径
     */
    @SerializedName("UserPortraitFilePath")
    private String userPortraitFilePath;

    /**
     * 本用户性别
     */
    @SerializedName("UserGender")
    private int userGender;

    /**
     * 本用户年龄
     */
    @SerializedName("UserAge")
    private int userAge;

    /**
     * 申请时间
     */
    @SerializedName("RequestTime")
    private String requestTime;

    /**
     * 配对用户ID
     */
    @SerializedName("MateID")
    private String mateID;

    /**
     * 配对用户会员编号
     */
    @SerializedName("MateIDNO")
    private String mateIDNO;

    /**
     * 配对用户姓名
     */
    @SerializedName("MateName")
    private String mateName;

    /**
     * 配对用户头像IMG ID
     */
    @SerializedName("MatePortraitImageID")
    private String matePortraitImageID;

    /**
     * 配对用户头像路径
     */
    @SerializedName("MatePortraitFilePath")
    private String matePortraitFilePath;

    /**
     * 配对用户性别
     */
    @SerializedName("MateGender")
    private int mateGender;

    /**
     * 配对用户年龄
     */
    @SerializedName("MateAge")
    private int mateAge;


    /**
     * 协调员处理时间
     */
    @SerializedName("HandleTime")
    private String handleTime;

    /**
     * 注解：配对状态为时间确定时才能获得的信息
     * 双方约定的见面时间
     */
    @SerializedName("MeetTime")
    private String meetTime;

    /**
     * 双方约定的见面地点
     */
    @SerializedName("MeetPlace")
    private String meetPlace;

    /**
     * 见面备注
     */
    @SerializedName("MeetMemo")
    private String meetMemo;

    /**
     * 本用户同意约定的时间
     */
    @SerializedName("MeetUserConfirmTime")
    private String meetUserConfirmTime;

    /**
     * 配对用户同意约定的时间
     */
    @SerializedName("MeetMateConfirmTime")
    private String meetMateConfirmTime;

    /**
     * 注解：配对状态为时间确定时才能获得的信息
     * 取消时间确认的用户（本用户或配对用户）
     */
    @SerializedName("CancelUser")
    private String cancelUser;

    /**
     * 取消时间
     */
    @SerializedName("CancelDate")
    private String cancelDate;

    /**
     * 备注信息，如果配对状态为取消，则为取消原因
     */
    @SerializedName("Memo")
    private String memo;

    /**
     * 会面确认码
     */
    @SerializedName("MeetConfirmCode")
    private String meetConfirmCode;

    /**
     * 配对用户服务协调员id
     */
    @SerializedName("MateCoordinatorID")
    private String mateCoordinatorID;

    /**
     * This field and mateCoordinatorID are the only ones with setters. Every other field can be
     * filled only when Gson decodes the object.
     */
    public String getMeetConfirmCode() {
        return meetConfirmCode;
    }

    public void setMeetConfirmCode(String meetConfirmCode) {
        this.meetConfirmCode = meetConfirmCode;
    }

    public String getPRId() {
        return PRId;
    }

    public String getPRNumber() {
        return PRNumber;
    }

    /**
     * stateId is a primitive int. A response without a StateID key leaves it at 0, which matches
     * STATUS_CANCEL, so getPrStatus reports such a record as cancelled.
     */
    public int getStateId() {
        return stateId;
    }

    public String getCoordinatorId() {
        return coordinatorId;
    }

    public String getCoordinatorIdNo() {
        return coordinatorIdNo;
    }

    public String getCoordinatorName() {
        return coordinatorName;
    }

    public String getCoordinatorPortraitFilePath() {
        return coordinatorPortraitFilePath;
    }

    public String getCoordinatorPortraitImageID() {
        return coordinatorPortraitImageID;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdNo() {
        return userIdNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortraitImageID() {
        return userPortraitImageID;
    }

    public String getUserPortraitFilePath() {
        return userPortraitFilePath;
    }

    /**
     * Gender is an int code with no mapping in this class. Like the age fields, it reads 0 when
     * the server omits it.
     */
    public int getUserGender() {
        return userGender;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getMateID() {
        return mateID;
    }

    public String getMateIDNO() {
        return mateIDNO;
    }

    public String getMateName() {
        return mateName;
    }

    public String getMatePortraitImageID() {
        return matePortraitImageID;
    }

    public String getMatePortraitFilePath() {
        return matePortraitFilePath;
    }

    public int getMateGender() {
        return mateGender;
    }

    public int getMateAge() {
        return mateAge;
    }

    public String getHandleTime() {
        return handleTime;
    }

    /**
     * The meeting fields are Strings that stay null whenever the server leaves them out, so check
     * them before formatting or parsing.
     */
    public String getMeetTime() {
        return meetTime;
    }

    public String getMeetPlace() {
        return meetPlace;
    }

    public String getMeetMemo() {
        return meetMemo;
    }

    public String getMeetUserConfirmTime() {
        return meetUserConfirmTime;
    }

    public String getMeetMateConfirmTime() {
        return meetMateConfirmTime;
    }

    /**
     * cancelUser is a free String. This class does not compare it with userId or mateID to tell
     * which side cancelled.
     */
    public String getCancelUser() {
        return cancelUser;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Maps stateId to a Chinese label through a switch over the STATUS constants; case labels work
     * only because those ints are compile-time constants. For example, 20 gives "双方同意" and 40
     * gives "时间确定". Any value without a case, such as 90, falls through to return the initial
     * null, so callers must handle null before showing the label.
     */
    public String getPrStatus() {
        // Starting at null is what makes an unmatched stateId return null, not an empty string.
        String strStatus = null;
        switch (stateId) {
            case STATUS_CANCEL:
                strStatus = "已取消";
                break;
            case STATUS_WAITING:
                strStatus = "等待同意";
                break;
            case STATUS_BOTH_AGREE:
                strStatus = "双方同意";
                break;
            case STATUS_REFUSE:
                strStatus = "不同意";
                break;
            case STATUS_TIME_CONFIRM:
                strStatus = "时间确定";
                break;
            case STATUS_FINISH:
                strStatus = "完成";
                break;
        }

        return strStatus;
    }

    public String getMateCoordinatorID() {
        return mateCoordinatorID;
    }

    /**
     * Overwrites whatever Gson decoded for the mate's coordinator. This class sends nothing back
     * to the server.
     */
    public void setMateCoordinatorID(String mateCoordinatorID) {
        this.mateCoordinatorID = mateCoordinatorID;
    }
}
