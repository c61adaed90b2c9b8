/*
 * Maps each error code of the error enum to the Android string resource id that holds its message.
 * Most codes map to a resource with the same name. Codes without a case fall back to the
 * unknown-error string.
 */
package unnamed;

import com.dortanex.core.SVSDK_ERR_DEF;
import com.brivitro.framework.voip.R;

public class ErrorMessageMapper {

   public static int getErrorStringId(SVSDK_ERR_DEF errorCode) {
      int message;

      // A switch on a null code throws NullPointerException, so callers must pass a non-null
      // value.
      switch (errorCode) {
         // Case labels are unqualified enum constants, as Java requires inside a switch on an
         // enum.
         case UNKNOWN_CMD:
            message = R.string.UNKNOWN_CMD;
            break;
         case NETWORK_ERR:
            message = R.string.NETWORK_ERR;
            break;
         case LOGIN_STATE_ERR:
            message = R.string.LOGIN_STATE_ERR;
            break;
         case CONNECT_LOST:
            message = R.string.CONNECT_LOST;
            break;
         case BEEN_KICKOUT:
            message = R.string.BEEN_KICKOUT;
            break;
         case DATA_ERR:
            message = R.string.DATA_ERR;
            break;
         case RSP_DATA_ERR:
            message = R.string.RSP_DATA_ERR;
            break;
         case NULL_PHNOE_NUM:
            message = R.string.NULL_PHNOE_NUM;
            break;
         case NULL_USERID:
            message = R.string.NULL_USERID;
            break;
         case NETWORK_UNSUPPORT:
            message = R.string.NETWORK_UNSUPPORT;
            break;
         case CALL_STATE_ERR:
            message = R.string.CALL_STATE_ERR;
            break;
         case REASON_BUSY:
            message = R.string.REASON_BUSY;
            break;
         case REASON_NOTFOUND:
            message = R.string.REASON_NOTFOUND;
            break;
         case REASON_NOANSWER:
            message = R.string.REASON_NOANSWER;
            break;
         case REASON_OFFLINE:
            message = R.string.REASON_OFFLINE;
            break;
         case REASON_BADVOICE:
            message = R.string.REASON_BADVOICE;
            break;
         case REASON_SESSION_EXIST:
            message = R.string.REASON_SESSION_EXIST;
            break;
         // Authentication failure is shown with the token-expiry message, not a same-named
         // resource.
         case REASON_AUTH_FAIL:
            message = R.string.REASON_TOKEN_EXPIRE;
            break;
         case REASON_CALLER_NUM_ERR:
            message = R.string.REASON_CALLER_NUM_ERR;
            break;
         case REASON_TOKEN_ERR:
            message = R.string.REASON_TOKEN_ERR;
            break;
         case REASON_DEVICEID_ERR:
            message = R.string.REASON_DEVICEID_ERR;
            break;
         case REASON_ACCOUNT_NOTEXIST:
            message = R.string.REASON_ACCOUNT_NOTEXIST;
            break;
         case REASON_PARAM_ERR:
            message = R.string.REASON_PARAM_ERR;
            break;
         case REASON_CALLED_NUM_ERR:
            message = R.string.REASON_CALLED_NUM_ERR;
            break;
         case REASON_REMOTE_SERVER_ERR:
            message = R.string.REASON_REMOTE_SERVER_ERR;
            break;
         case REASON_UNSUPPORT_NUM_ERR:
            message = R.string.REASON_UNSUPPORT_NUM_ERR;
            break;
         case REASON_CDRSN_ERR:
            message = R.string.REASON_CDRSN_ERR;
            break;
         // This carrier error constant is spelled differently from its resource,
         // REASON_CARRIER_ERR.
         case ERR_CARRIER_ERROR:
            message = R.string.REASON_CARRIER_ERR;
            break;
         case REASON_CALL_TYPE_ERR:
            message = R.string.REASON_CALL_TYPE_ERR;
            break;
         // Every code without its own case returns the unknown-error string, so the method never
         // fails for a non-null enum value.
         default:
            message = R.string.UNKNOWN_ERR;
            break;
      }

      return message;
   }
}
