/*
 * Boolean extension giving 1 for true and 0 for false.
 */
package com.brivitro.operation.utils

fun Boolean.toInt():Int {
    return if (this) 1 else 0
}
