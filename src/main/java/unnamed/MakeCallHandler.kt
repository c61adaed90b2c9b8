/*
 * Handles a Flutter method call that starts an outgoing VoIP call. It copies string arguments from
 * the call's map into a VoipCallBean and asks UserInfo to verify the balance. When the balance is
 * approved, it asks UserInfo to place the call. Peer acceptance, call end, state changes and
 * balance failures go to the shared CallStateController singleton, while the other callbacks are
 * logged or left empty. The channel result is answered with null before the method returns,
 * however setup went.
 */
package unnamed

import android.app.Activity
import android.app.Notification
import android.content.Context
import com.brivitro.framework.voip.VoipCallBean
import com.brivitro.operation.utils.callLog
import com.brivitro.operation.utils.callLogW
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MakeCallHandler(context: Context, call: MethodCall) :
    MethodCallHandler(context, call) {
    /**
     * Reads the arguments, starts the balance check and the call, then replies to Flutter; setup
     * errors are logged and not rethrown.
     */
    override fun handleCall(result: MethodChannel.Result): ResultViewBase {

        try {
            // With null arguments nothing is set up, yet the result below still reports success.
            call.arguments?.let {
                // A non-map argument throws ClassCastException here, which the catch below
                // handles; a missing key or a non-string value becomes an empty string, so an
                // absent cityName sets an empty city.
                val argMap = it as Map<*, *>
                val callBean = VoipCallBean()
                callBean.setCallerNum((argMap["callerNum"] as? String) ?: "")
                callBean.setCalledNum((argMap["calleeNum"] as? String) ?: "")
                callBean.setCallType(1)
                callBean.setCalledCity((argMap["cityName"] as? String) ?: "")
                // The single billCodeList string is passed as a one-element vararg and is not
                // split into separate codes.
                callBean.setCodeList(*arrayOf((argMap["billCodeList"] as? String) ?: ""))
                callBean.setSceneCode("gco-llf-2021926")
                callBean.setCalledBillCode((argMap["calledBillCode"] as? String) ?: "")
                callBean.addSearchKey((argMap["searchKeys"] as? String) ?: "")
                callBean.setBizExtend((argMap["extData"] as? String) ?: "")

                "start call callBean:$argMap".callLog()

                // Casting a non-null context that isn't an Activity throws here and is caught
                // below, so no call starts.
                UserInfo.getInstance().verifyBalance(context as Activity?, callBean, object : UserInfo.BalanceListener {
                    override fun onEnableUse(callBean: VoipCallBean) {
                        "verifyBalance onEnableUse".callLogW()

                        // The call is placed only after the balance check approves it, inside
                        // onEnableUse.
                        UserInfo.getInstance().makeCall(callBean, object : UserInfo.CallListener {
                            override fun notifyPeerAccept() {
                                "makeCall notifyPeerAccept".callLog()
                                // instance is nullable; if no controller exists, the event is
                                // dropped without notice.
                                CallStateController.instance?.onPeerAccept()
                            }

                            override fun onNewIncomingArrived() {
                                "makeCall onNewIncomingArrived".callLog()
                            }

                            /**
                             * 结束通话回调
                             * @param eventCode  若为0正常挂断
                             * @param callId     通话id
                             */
                            override fun onCallEnd(callId: String, eventCode: Int) {
                                "makeCall onCallEnd:$callId,$eventCode".callLog()
                                // Code 0 is a normal hang-up and finishes the call; any other
                                // code, such as 3, is passed on as endCall(3).
                                if(eventCode == 0) {
                                    CallStateController.instance?.finishCall()
                                }else{
                                    CallStateController.instance?.endCall(eventCode)
                                }
                            }

                            override fun onCallFailed(msg: String) {

                            }

                            override fun onPeerEvent(msg: String) {
                            }

                            override fun onCallRinging(msg: String) {
                            }

                            /**
                             * 登陆失败
                             */
                            override fun onLoginFail(msg: String) {
                                "makeCall onLoginFail:$msg".callLogW()
                            }

                            override fun onHandUpSuccess() {
                                "makeCall onHandUpSuccess".callLog()
                            }

                            override fun onHandUpFail(msg: String) {
                                "makeCall onHandUpFail:$msg".callLogW()
                            }

                            /**
                             * 运营商错误
                             */
                            override fun onCarrierError(msg: String) {
                                "makeCall onCarrierError:$msg".callLogW()
                            }

                            /**
                             * 调用成功
                             */
                            override fun onCallSuccess() {
                                "makeCall onCallSuccess".callLog()
                            }

                            /**
                             * 呼叫状态变化回调，转换为上层的通话状态
                             * @param code       状态码
                             * @param msg        状态描述
                             */
                            override fun onCallStateChanged(code: Int, msg: String) {
                                "makeCall notifyCallStateChanged:$code,$msg".callLog()
                                // Maps incoming codes onto controller states: -100 gives 1, -101
                                // gives 4, and anything else, such as 7, gives 0.
                                CallStateController.instance?.setCallState(when(code){
                                    -100 -> 1
                                    -101 -> 4
                                    else -> 0
                                })
                            }

                            /**
                             * 扬声器状态变化
                             * @param speakerOut 扬声器状态
                             */
                            override fun notifySpeakerChanged(speakerOut: Int) {
                                "makeCall notifySpeakerChanged:$speakerOut".callLog()
                            }

                            /**
                             * 登录成功
                             */

                            override fun onLoginSuccess() {
                                "makeCall onLoginSuccess".callLog()
                            }

                            /**
                             * 转原生通话
                             * @param number 需要呼叫的号码
                             * @param msg    状态描述
                             */
                            override fun makeNativeCall(number: String, msg: String) {
                                "makeCall makeNativeCall:$number,$msg".callLogW()
                            }

                            override fun onNotificationBuilt(notification: Notification.Builder) {
                            }

                        })
                    }

                    override fun onNoBalance(msg: String) {
                        "verifyBalance onNoBalance:$msg".callLogW()
                        // A missing balance always ends the call with the fixed code 208.
                        CallStateController.instance?.endCall(208);
                    }

                    override fun onError(code: Int, msg: String) {
                        "verifyBalance onError:$code,$msg".callLogW()
                        // Unlike onNoBalance, this forwards the error code from the balance check
                        // unchanged.
                        CallStateController.instance?.endCall(code);
                    }
                })
            }

        } catch (e: Exception) {
            "start call error:${e.javaClass},${e.message}".callLogW()
        }
        // Replies null whether the arguments were absent or setup threw; the call's outcome is
        // reported through CallStateController instead.
        result.success(null)
        return super.handleCall(result)
    }
}
