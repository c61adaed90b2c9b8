/*
 * Stand-in for the call SDK's native media engine (HbMedia over libhbmedia, a device-side JNI
 * library no registry serves). It moves no sound: it keeps the state of the one call it carries
 * (started, local and peer SDP, connected, mute, earpiece) and offers a local SDP only while the
 * app holds RECORD_AUDIO, as the engine does when it can open the microphone.
 */
package org.selvonix.mediatest;

import android.Manifest;
import android.content.pm.PackageManager;

public final class HbMedia {
    private static HbMediaNofity notify;
    private static boolean started;
    private static boolean connected;
    private static String peerSdp;
    private static boolean inputMute;
    private static boolean outputMute;
    private static boolean earpiece;
    private static int ecDelayMs;
    private static int port = 20000;

    private HbMedia() {
    }

    public static int Init() {
        return 0;
    }

    public static void SetNofityHandle(HbMediaNofity handle) {
        notify = handle;
    }

    public static synchronized int StartCall(String sdp) {
        started = true;
        connected = false;
        peerSdp = sdp;
        port += 2;
        return 0;
    }

    public static synchronized int StopCall() {
        started = false;
        connected = false;
        peerSdp = null;
        return 0;
    }

    /** The local SDP of the started call; empty when the microphone can't be opened. */
    public static synchronized String GetCallSDP() {
        if (!started || HbMediaContextRegistry.context == null || HbMediaContextRegistry.context.checkSelfPermission(
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return "v=0\r\no=- " + port + " 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
                + "m=audio " + port + " RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\n";
    }

    public static synchronized int ModifyCall(String sdp) {
        peerSdp = sdp;
        return 0;
    }

    public static synchronized int SetCallConnected() {
        connected = started && peerSdp != null;
        return 0;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static void SetInputMute(boolean mute) {
        inputMute = mute;
    }

    public static void SetOutputMute(boolean mute) {
        outputMute = mute;
    }

    public static void UpdateEarphoneStatus(boolean useEarpiece) {
        earpiece = useEarpiece;
    }

    public static void SetECDelayOffsetMs(int delayMs) {
        ecDelayMs = delayMs;
    }
}
