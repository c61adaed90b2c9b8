/*
 * Two singleton strategy objects; the class is sealed, so only these two exist and when checks can
 * be exhaustive.
 */
package com.brivitro.print.transmit.sealed

sealed class PrintStrategy {
  object AllDataComplete : PrintStrategy()

  object OneDataComplete : PrintStrategy()
}
