package com.brivitro.renretia.flutter.channel

/**
 * The channel and method names that the native side and Dart share, with the payload each one
 * carries (send/ models go to Dart as toMap(), accept/ models come from Dart's arguments).
 */
object ChannelMethods {
    /** Native to Dart (unnamed.CallStateController). */
    const val CALL_STATE_CHANNEL = "starknight/call_state"
    const val ON_DEEP_LINK = "onDeepLink"                    // the starknight:// link, a String
    const val UPDATE = "update"                              // scale: weight, status, message
    const val SUBMIT_OPERATION = "submitOperation"           // plugin/ChannelDeliveryOperationData; Dart replies ChannelDeliveryOperationResult
    const val ON_NOTIFICATION_ARRIVED = "onNotificationArrived" // push extras, a Map
    const val ON_NOTIFICATION_OPENED = "onNotificationOpened"   // push extras, a Map
    const val ON_PEER_ACCEPT = "onPeerAccept"
    const val FINISH_CALL = "finishCall"
    const val END_CALL = "endCall"                           // the end reason code, an Int
    const val SET_CALL_STATE = "setCallState"                // the call state, an Int

    /** Dart to native (unnamed.ExtraPlugin dispatches each to its handler). */
    const val EXTRA_CHANNEL = "starknight/extra"
    const val LOG = "log"                                    // msg, module
    const val GET_ENVIRONMENT = "getEnvironment"             // replies send/ChannelEnvironmentModel
    const val GET_VERSION = "getVersion"                     // replies send/ChannelVersionModel
    const val SET_USER_INFO = "setUserInfo"                  // takes accept/ChannelUserInfo
    const val GET_LOGIN_VERIFY = "getLoginVerify"            // takes accept/ChannelGetLoginVerify, replies send/ChannelLoginVerifyResult
    const val LIVENESS_VERIFY = "livenessVerify"             // replies send/ChannelLivenessVerifyResultModel
    const val CHOOSE_PHOTO = "choosePhoto"                   // takes accept/ChannelChoosePhoto, replies send/ChannelSendChooseImageListModel
    const val IS_PRINTER_CONNECTED = "isPrinterConnected"    // replies send/ChannelIsPrinterConnectedModel
    const val GET_JPUSH_ID = "getJPushId"                    // replies send/ChannelJPushIdModel (the push register id)
    const val SCAN = "scan"                                  // scan_type, title; replies send/ChannelScanModel when the waybill scan closes
    const val SCAN_SINGLE_CODE = "scanSingleCode"            // replies send/ChannelScanDeliverySingleCodeModel
    const val GET_BLUE_SCALE = "getBlueScale"                // blueNameRegular, action (BlueToothScaleUtils.ACTION_*); weights follow through update
    const val BLUETOOTH_PRINT = "bluetoothPrint"
    const val MAKE_CALL = "makeCall"
    const val END_CALL_REQUEST = "hangUp"
    const val LOGOUT = "logout"

    /** Scan platform views: view types, and channel scanview_<id> per view. */
    const val SCAN_VIEW = "NativeScanView"
    const val COMMON_SCAN_VIEW = "NativeCommonScanView"
}
