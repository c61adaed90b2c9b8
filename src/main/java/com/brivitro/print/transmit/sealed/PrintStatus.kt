/*
 * Four singleton states, Start, Printing, Complete and End; because the class is sealed, a when on
 * them can be exhaustive.
 */
package com.brivitro.print.transmit.sealed

sealed class PrintStatus {

  object Start : PrintStatus()

  object Printing : PrintStatus()

  object Complete : PrintStatus()

  object End : PrintStatus()
}
