package com.dortanex.core;

/**
 * State of the current call. The ordinal is what the local call log and the status report carry.
 */
public enum CALL_STATE {
    IDLE,
    CALLING,
    CALLRINGING,
    RINGING,
    TALKING,
    HANGUPING;
}
