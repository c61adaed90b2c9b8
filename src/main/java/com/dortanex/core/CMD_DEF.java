package com.dortanex.core;

/**
 * Commands between the SDK and the call server. The names are the wire strings of the JSON "cmd"
 * value (CmdImpl decodes them with valueOf), so renaming one changes the protocol.
 */
public enum CMD_DEF {
    login,
    logout,
    handshake,
    statusreport,
    kickout,
    callout,
    callout2,
    accept,
    release,
    alert,
    callin,
    rtpactive,
    checkStatus,
    synclocalcall,
    senddtmf;
}
