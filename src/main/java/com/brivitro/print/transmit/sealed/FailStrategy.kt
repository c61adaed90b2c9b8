/*
 * A closed set of three singleton failure options, so an exhaustive when over them needs no else
 * branch.
 */
package com.brivitro.print.transmit.sealed

sealed class FailStrategy {
  // 丢失
  object Loss : FailStrategy()

  // 单个保存
  object SaveSingle : FailStrategy()

  // 全局保存
  object SaveGlobal : FailStrategy()
}
