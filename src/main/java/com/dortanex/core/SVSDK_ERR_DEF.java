package com.dortanex.core;

/**
 * Errors of the SDK. NOERR must stay first: CmdImpl compares a reply's "result" with its ordinal.
 * valueOf(int) turns the server's call result codes (Call.CallResult) and its AuthFail RspCode
 * into these constants; an unknown code is UNKNOWN_ERR. Codes 0, 100, 119 and 200-209 are those of
 * CallResult; the 300s are the RspCode values that AuthFail may carry.
 */
public enum SVSDK_ERR_DEF {
    NOERR(0),
    UNKNOWN_ERR(100),
    UNKNOWN_CMD(-1),
    DATA_ERR(-1),
    RSP_DATA_ERR(-1),
    NETWORK_ERR(-1),
    NETWORK_UNSUPPORT(-1),
    CONNECT_LOST(-1),
    BEEN_KICKOUT(-1),
    LOGIN_STATE_ERR(-1),
    CALL_STATE_ERR(-1),
    NULL_PHNOE_NUM(-1),
    NULL_USERID(-1),
    ERR_CARRIER_ERROR(119),
    REASON_BUSY(200),
    REASON_NOTFOUND(201),
    REASON_NOANSWER(202),
    REASON_OFFLINE(203),
    REASON_BADVOICE(204),
    REASON_SESSION_EXIST(205),
    REASON_AUTH_FAIL(206),
    REASON_FORBIDDEN(207),
    REASON_NOMONEY(208),
    REASON_NOPHONENUM(209),
    REASON_CALLER_NUM_ERR(300),
    REASON_ACCOUNT_NOTEXIST(309),
    REASON_NUM_FORMAT_ERR(-1),
    REASON_TOKEN_ERR(301),
    REASON_DEVICEID_ERR(302),
    REASON_PARAM_ERR(303),
    REASON_CALLED_NUM_ERR(304),
    REASON_REMOTE_SERVER_ERR(305),
    REASON_UNSUPPORT_NUM_ERR(306),
    REASON_CDRSN_ERR(307),
    REASON_CALL_TYPE_ERR(308),
    REASON_NUM_TOOLONG_ERR(-1),
    REASON_VOICE_PERMISSION_ERR(-1);

    private final int code;

    SVSDK_ERR_DEF(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static SVSDK_ERR_DEF valueOf(int code) {
        for (SVSDK_ERR_DEF item : values()) {
            if (item.code >= 0 && item.code == code) {
                return item;
            }
        }
        return UNKNOWN_ERR;
    }
}
