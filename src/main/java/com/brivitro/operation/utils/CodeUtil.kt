/*
 * String rules for scanned codes and sub-order numbers: splitting input on ASCII or full-width
 * commas, length checks for code types, clamping a print count, and building three-digit sub-order
 * suffixes. No function keeps state.
 */
package com.brivitro.operation.utils

import android.text.TextUtils

object CodeUtil {
    const val MaxPrintCount = 999
    //根据给定字符串，返回一个字符串List
    @JvmStatic
    fun getStringList(str:String):List<String> {
        val trimStr = str.trim()
        val resultList: MutableList<String> = ArrayList()
        //如果含有","或"，"，则代表是多个，那么需要按逗号切割
        if (trimStr.contains(",") || trimStr.contains("，")) {
            // Each piece is trimmed and empty pieces are dropped. For example, " a,，b " gives "a"
            // and "b".
            val codeList = str.split(',', '，')
            for (code in codeList) {
                //字符串为空的话不进行添加
                if (!TextUtils.isEmpty(code.trim())) {
                    resultList.add(code.trim())
                }
            }
        } else {
            if (!TextUtils.isEmpty(trimStr)) {
                resultList.add(trimStr)
            }
        }
        return resultList
    }

    //是否是合法的星火码
    @JvmStatic
    fun isLegalCode(code:String?):Boolean {
        if (code == null) { return false }
        // Length is checked after trimming, so surrounding spaces are ignored here, while
        // isStarCode below counts them.
        return code.trim().length == 17 || code.trim().length == 20
    }


    //是否是星火码
    @JvmStatic
    fun isStarCode(code:String?):Boolean {
        if (code == null) { return false }
        return code.length == 17
    }

    //是否是第三方单号
    @JvmStatic
    fun isAirOrder(airNum:String):Boolean {
        return airNum.contains("-") && airNum.length == 12
    }


    //根据长度，判断打印个数
    @JvmStatic
    fun getSubOrderSize(quantity:Int?): Int {
        // Null, zero or negative gives 0. 1500 gives 999, and 5 stays 5.
        return if (quantity != null && quantity > 0) {
            if (quantity > MaxPrintCount) {
                MaxPrintCount
            } else {
                quantity
            }
        } else {
            0
        }
    }

    @JvmStatic
    fun transSubOrderText(mainOrderNum:String, index:Int): String {
        val subNum = StringBuilder()
        subNum.append(mainOrderNum)
        // The suffix is zero-padded to three digits: index 7 adds "007" and 42 adds "042". Zero, a
        // negative index or anything above 999 adds "999".
        if (index in 1..9) {
            subNum.append("00")
            subNum.append(index)
        } else if (index in 10..99) {
            subNum.append("0")
            subNum.append(index)
        } else if (index in 100..999) {
            subNum.append(index)
        } else {
            subNum.append(999)
        }
        return subNum.toString()
    }

    //将数字转化为三位数字符串，不够补零
    @JvmStatic
    fun transSubOrder(index:Int): String {
        // Same padding without the main number, so 5 gives "005" and 1000 gives "999".
        val subNum = StringBuilder()
        if (index in 1..9) {
            subNum.append("00")
            subNum.append(index)
        } else if (index in 10..99) {
            subNum.append("0")
            subNum.append(index)
        } else if (index in 100..999) {
            subNum.append(index)
        } else {
            subNum.append(999)
        }
        return subNum.toString()
    }

    /**
     * 截取前14位
     */
    @JvmStatic
    fun getDeliverNo(code:String):String {
        var code = code;
        // Shorter codes come back unchanged. The 14 characters are cut from the string as given,
        // including any leading spaces.
        if (code.trim().length >= 14) {
            code = code.substring(0, 14)
        }
        return code
    }
}
