/*
 * Builds signed request URLs for the server's named actions. Each constant pairs an action name
 * with an HTTP verb. getUrl appends the name to the base address taken from F, builds OAuthUtil
 * key-value pairs from the user at F.mUser and the current time in seconds, then signs them
 * together with the URL and verb. Each call therefore yields a fresh timestamp and signature. The
 * user object must be set before any URL is requested.
 */
package com.obdario.lovekeeper.constants;

import com.obdario.common.util.L;
import com.obdario.common.util.OAuthUtil;
import com.obdario.common.util.OAuthUtil.HttpMethod;
import com.obdario.lovekeeper.F;

public enum  API {

    /**
     * The first argument is appended unchanged to the base address to form the endpoint path. The
     * second is the verb that goes into the signed string.
     */
    LOGIN("Login", HttpMethod.GET),
    GET_CUSTOMER("GetCustomer", HttpMethod.GET),
    GET_CUSTOMER_LIST("GetCustomerList", HttpMethod.POST),
    GET_MATCHER_LIST("GetCoordinatorList", HttpMethod.POST),
    GET_PROMOTION_LIST("GetPromotionList", HttpMethod.POST),
    GET_JOURNAL_LIST("GetJournalList", HttpMethod.POST),
    ADD_JOURNAL("AddJournal", HttpMethod.POST),
    DELETE_JOURNAL("DeleteJournal", HttpMethod.POST),
    ADD_THUMBS_UP("AddThumbsUp", HttpMethod.POST),
    GET_THUMBS_UP_MESSAGE_ID("GetThumbsUpMessageID", HttpMethod.POST),
    GET_THUMBS_UP_LIST("GetThumbsUpList", HttpMethod.POST),
    ADD_DAILY_REPLY("AddReply", HttpMethod.POST),
    GET_DAILY_REPLY_LIST("GetReplyList", HttpMethod.POST),
    DELETE_THUMBS_UP_OR_REPLY("DeleteThumbsUpOrReply", HttpMethod.POST),
    GET_CUSTOMER_DETAIL("GetCustomerCommonInfo", HttpMethod.POST),
    GET_MATCH_MAKER_DETAIL("GetCoordinatorCommonInfo", HttpMethod.POST),
    GET_CUSTOMER_RECOMMENDED_LIST("GetCustomerRecommendedList", HttpMethod.POST),
    GET_VERIFICATION_CODE("GetVerificationCode", HttpMethod.POST),
    ADD_TO_FAVORITES("AddToFavorites", HttpMethod.POST),
    REMOVE_FROM_FAVORITES("RemoveFromFavorites", HttpMethod.POST),
    GET_REGION_LIST("GetRegionList", HttpMethod.POST),
    NEW_PR("NewPR", HttpMethod.POST),
    SET_PR_STATE_AGREED("SetPRStateAgreed", HttpMethod.POST),
    SET_PR_STATE_DISAGREED("SetPRStateDisagreed", HttpMethod.POST),
    SET_PR_STATE_CANCELED("SetPRStateCanceled", HttpMethod.POST),
    SET_PR_STATE_TIME_FIXED("SetPRStateTimeFixed", HttpMethod.POST),
    GET_PR_RECORD_INFO("GetPRRecordInfo", HttpMethod.POST),
    UPDATE_CUSTOMER("UpdateCustomer", HttpMethod.POST),
    ADD_CUSTOMER_IMAGE("AddCustomerImage", HttpMethod.POST),
    GET_NOTIFICATION_LIST("GetNotificationList", HttpMethod.POST),
    GET_NOTIFICATION_INFO("GetNotificationInfo", HttpMethod.POST),
    DELETE_NOTIFICATION("DeleteNotification", HttpMethod.POST),
    READ_NOTIFICATION("ReadNotification", HttpMethod.POST),
    UNREAD_NOTIFICATION("UnreadNotification", HttpMethod.POST),
    GET_PR_RECORD_LIST("GetPRRecordList", HttpMethod.POST),
    LOGON_INFO_IS_COMPLETE("LogonInfoIsComplete", HttpMethod.GET),
    CHANGE_USER_NAME("ChangeUserName", HttpMethod.POST),
    GET_FINANCE_RECORD_SUMMARY("GetFinanceRecordSummary", HttpMethod.GET),
    GET_FINANCE_RECORD_LIST("GetFinanceRecordList", HttpMethod.POST),
    GET_COMMODITY_LIST("GetCommodityList", HttpMethod.GET),
    GET_SELF_PO_RESIDUE_QUANTITY("GetSelfPOResidueQuantity", HttpMethod.GET),
    PURCHASE_PO("PurchasePO", HttpMethod.POST),
    PURCHASE_PO_VIA_ALIPAY("PurchasePOViaAlipay", HttpMethod.POST),
    PURCHASE_PO_VIA_WX("PurchasePOViaWxpay", HttpMethod.POST),
    GET_PO_LIST("GetPOList", HttpMethod.POST),
    GET_COORDINATOR_INFO_VIA_IDNO("GetCoordinatorInfoViaIDNO", HttpMethod.POST),
    SET_AS_COORDINATOR("SetAsCoordinator", HttpMethod.POST);


    /**
     * This is the same verb getUrl folds into the signature, so a request sent with another verb
     * would not match what was signed.
     */
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    /**
     * Endpoint name, joined directly to the base address with no separator added here.
     */
    private String act;
    private HttpMethod httpMethod;

    API(String act, HttpMethod httpMethod) {
        this.act = act;
        this.httpMethod = httpMethod;
    }

    /**
     * Computed on every call rather than stored, because the timestamp changes each second.
     */
    public String getUrl() {
        String baseURL = F.domain + act;
        // The arguments are the user's phone as consumer key, a fixed string, the signature method
        // name, the timestamp and the version string. Integer division drops the milliseconds, so
        // 1234567 ms becomes 1234 seconds.
        String parameterList = OAuthUtil.generateKeyValuePairs(F.mUser.getPhone(),
                "9560027", "HMAC-SHA1",
                System.currentTimeMillis() / 1000, "1.0");
        L.d("oauth_consumer_key", F.mUser.getPhone());
        // The URL, verb and parameter pairs are combined into the single string that is signed
        // next. Changing any of them changes the signature.
        String baseString = OAuthUtil.generateUri(baseURL, httpMethod, parameterList);
        // The user's captcha value is the key passed for signing, with null as the last argument.
        String signature = OAuthUtil.generateSignature(baseString,
                F.mUser.getCaptcha(), null);
        // The final URL carries the same parameter list that was signed plus the resulting
        // signature.
        return OAuthUtil.getRequestUrl(baseURL, parameterList, signature);
    }
}
