/*
 * A closed set of two singleton options, so a when over them can be exhaustive without an else
 * branch.
 */
package com.brivitro.print.transmit.sealed

sealed class DataMismatchStrategy {
  // 丢失
  object Lost : DataMismatchStrategy()

  // 抛出异常
  object Error : DataMismatchStrategy()
}
