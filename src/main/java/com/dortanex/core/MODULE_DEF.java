/*
 * Module names; Login sends login's toString() as each command's module field.
 */
package com.dortanex.core;

public enum MODULE_DEF {
    login,
    call;
}
