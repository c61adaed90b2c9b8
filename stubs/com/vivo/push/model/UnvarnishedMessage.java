/* Stand-in for vivo push's UnvarnishedMessage (not served): a pass-through message. */
package com.vivo.push.model;

import java.io.Serializable;

public class UnvarnishedMessage implements Serializable {
    public String message;

    public String getMessage() {
        return message;
    }
}
