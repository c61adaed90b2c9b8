/*
 * Stand-in for the callback interface of the call SDK's native media engine (libhbmedia, a
 * device-side JNI library no registry serves): what the engine reports about the voice path.
 */
package org.selvonix.mediatest;

public interface HbMediaNofity {
    void OnLogOut(String reason);

    void OnNetVocBad();

    void OnNetVocLost();

    void OnRecvFirstVocPkt();
}
