package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's liveness actions (not served). Only the type is used
 * (unnamed/LivenessConfig keeps a list of them); the constants are the SDK's.
 */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadRight, HeadLeft, HeadUp, HeadDown, HeadLeftOrRight
}
