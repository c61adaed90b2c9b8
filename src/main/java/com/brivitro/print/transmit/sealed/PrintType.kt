/*
 * A sealed pair of singleton transports, Bluetooth and USB, compared by identity and matched
 * exhaustively in when.
 */
package com.brivitro.print.transmit.sealed

sealed class PrintType {
  object Bluetooth : PrintType()

  object USB : PrintType()
}
