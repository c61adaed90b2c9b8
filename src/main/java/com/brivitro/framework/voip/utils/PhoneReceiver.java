/*
 * Tracks one phone call for a listener by combining two sources. The outgoing-call broadcast
 * records the dialed number and marks the call as outgoing, while a call-state listener, attached
 * on phone-state broadcasts, reports ringing, off-hook and idle. Both paths share the connected,
 * ended and outgoing flags, so a connect is reported once per outgoing call. Unless notifyOnIdle
 * is set, an end is reported only after a connect. Call register before the call and unregister
 * afterwards to detach both sources.
 */
package com.brivitro.framework.voip.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PhoneReceiver extends BroadcastReceiver {

    public CallStateListener listener;
    public String phoneNumber;
    // 为true时每次回到空闲状态都回调挂断
    public boolean notifyOnIdle;

    /**
     * Set on the first off-hook of an outgoing call and cleared by each new outgoing-call
     * broadcast; when notifyOnIdle is false, it decides whether going idle counts as the end of
     * the call.
     */
    public boolean connected;
    /**
     * Limits the end callback to one per connected call, and is reset each time a new connect is
     * reported.
     */
    public boolean ended;
    /** 是否为呼出电话**/
    public boolean outgoing;
    public PhoneReceiver(CallStateListener listener, boolean notifyOnIdle) {
        this.listener = listener;
        this.notifyOnIdle = notifyOnIdle;
    }

    public void register(@NonNull Context context) {
        IntentFilter intentFilter =  new  IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Uses the highest priority for ordered broadcasts. A failed registration is only printed,
        // which leaves the receiver inactive.
        intentFilter.setPriority(Integer.MAX_VALUE);
        try {
            context.registerReceiver(this, intentFilter);
        }  catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unregister(@NonNull Context context){
        try {
            // Detaches the call-state listener before the receiver; if either step throws, the
            // rest is skipped and the error is only printed.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            context.unregisterReceiver(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)  {

        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            // Without a listener, the outgoing broadcast is ignored entirely, so phoneNumber and
            // outgoing keep their previous values.
            if (listener == null) return;
            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            outgoing = true;
            connected = false;
        } else {
            TelephonyManager tm = null;
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The call-state listener is attached here, on each phone-state broadcast, rather
                // than in register, so call-state callbacks begin only after the first such
                // broadcast.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    String msg = listener + "  incomingNumber" + incomingNumber;
                    if (listener == null) return;
                    // With notifyOnIdle, every idle state calls onCallEnded, even without a
                    // connect. Otherwise the end is reported once, and only after a connect: for
                    // an outgoing call, off-hook then idle gives one end, and a second idle gives
                    // none.
                    if (notifyOnIdle) {
                        listener.onCallEnded();
                    } else if (connected) {
                        if (!ended) {
                            listener.onCallEnded();
                            ended = true;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing means an incoming call, so a later off-hook is not taken as an
                    // outgoing call connecting.
                    outgoing = false;
                    if (listener != null) listener.onRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook is ignored when the call is not outgoing, so answering an incoming
                    // call reports nothing.
                    if (!outgoing) return;
                    // The connect is reported only once. The number passed comes from the
                    // outgoing-call broadcast and is null if that broadcast was not received
                    // first.
                    if (listener != null && !connected) {
                        connected = true;
                        ended = false;
                        listener.onCallConnected(phoneNumber);
                    }
                    break;
            }
        }
    };

    public interface CallStateListener {
        /** 电话接通**/
        void onCallConnected(String phoneNumber);
        /** 电话挂断**/
        void onCallEnded();
        /** 电话响铃**/
        void onRinging();
    }
}
