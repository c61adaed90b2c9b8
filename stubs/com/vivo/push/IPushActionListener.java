/* Stand-in for vivo push's IPushActionListener (not served): a state of 0 is success. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
