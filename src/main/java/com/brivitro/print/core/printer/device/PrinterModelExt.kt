/*
 * Maps a printer's advertised name to a PrinterModel, then derives the per-device choices the
 * print pipeline needs from that model: how text fonts are parsed, whether images are split, which
 * image command (EG or CG) to send and how inverse text is handled. modelByName is the entry
 * point, and the other four functions are pure lookups on its result.
 */
@file:JvmName("PrinterModelKt")

package com.brivitro.print.core.printer.device

import com.brivitro.print.core.models.ImageType
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextInverseType

/**
 * Checks are case-sensitive substring tests taken top to bottom, and the first match wins. For
 * example, "HM-A300S-01" also contains "HM-A300" but reaches the A300S branch first, so new
 * entries must sit above any shorter name they contain. A name matching nothing gives Unknown.
 */
fun String.modelByName(): PrinterModel = when {
    contains("CC3") -> PrinterModel.ZKOfCC3
    contains("XT423") -> PrinterModel.ZKOfXT423
    contains("ZTO588") -> PrinterModel.ZKOfZTO588
    contains("ZTO688") -> PrinterModel.ZKOfZTO688
    contains("JQ352") || contains("JLP352") -> PrinterModel.JQOf352
    contains("QR380A") -> PrinterModel.QROf380A
    contains("QR-380A") -> PrinterModel.QROf380A
    contains("QR380B") -> PrinterModel.QROf380B
    contains("QR-380B") -> PrinterModel.QROf380B
    contains("QR-386A") -> PrinterModel.QROf386A
    contains("QR-368") -> PrinterModel.QROf368
    contains("QR-365") -> PrinterModel.QROf365
    contains("HM-A320") -> PrinterModel.HMOfA320
    contains("HM-A300S") -> PrinterModel.HMOfA300S
    contains("HM-A300") -> PrinterModel.HMOfA300
    contains("N31BT") -> PrinterModel.HMOfN31BT
    contains("HM-A310") -> PrinterModel.HMOfA310
    contains("KM-300S") -> PrinterModel.KMOf300S
    contains("KM-360") -> PrinterModel.KMOf360
    contains("ELP333") -> PrinterModel.GPOfPT381
    contains("MobilePrinter-5E6C") -> PrinterModel.RTOfP322
    contains("P80AL") -> PrinterModel.YNOfP80AL
    contains("CP80A") -> PrinterModel.YNOfCP80A
    contains("L31") -> PrinterModel.SPRTOfL31
    contains("L36") -> PrinterModel.SPRTOfL36
    contains("_AY-P30") -> PrinterModel.AYOfP30
    contains("AY-P30") -> PrinterModel.AYOfP30
    else -> PrinterModel.Unknown//暂不支持
}

/**
 * 解析文字文本
 */
fun PrinterModel.parseFontType(): TextFontParseType = when(this) {
    // The when has no else branch, so a new PrinterModel constant will not compile until it is
    // placed in one of these groups. Unknown shares Type1 with the listed models.
    PrinterModel.Unknown,
    PrinterModel.JQOf352,
    PrinterModel.ZKOfCC3,
    PrinterModel.ZKOfXT423,
    PrinterModel.RTOfP322,
    PrinterModel.ZKOfZTO588 -> TextFontParseType.Type1

    PrinterModel.ZKOfZTO688 -> TextFontParseType.Type2

    PrinterModel.KMOf360,
    PrinterModel.QROf386A,
    PrinterModel.QROf365,
    PrinterModel.YNOfP80AL,
    PrinterModel.YNOfCP80A -> TextFontParseType.Type3

    PrinterModel.KMOf300S,
    PrinterModel.HMOfN31BT,
    PrinterModel.HMOfA320,
    PrinterModel.HMOfA300S,
    PrinterModel.HMOfA300,
    PrinterModel.HMOfA310 -> TextFontParseType.Type4

    PrinterModel.GPOfPT381 -> TextFontParseType.Type5

    PrinterModel.QROf380A -> TextFontParseType.Type6
    PrinterModel.QROf380B,
    PrinterModel.QROf368,
    PrinterModel.AYOfP30 -> TextFontParseType.Type6

    PrinterModel.SPRTOfL31,
    PrinterModel.SPRTOfL36 -> TextFontParseType.Type7
}

/**
 * 是否需要切割图片 不然就是不分割
 */
fun PrinterModel.parseImageSplit(): Boolean = when (this) {
     // Only the HM-A300S sends images unsplit, and every other model, Unknown included, splits
     // them.
     PrinterModel.HMOfA300S -> false
    else -> true
}

/**
 * The five QR models plus ZTO588 and XT423 use EG, and all others, including ZTO688 and Unknown,
 * fall back to CG.
 */
fun PrinterModel.parseImageType(): ImageType = when(this) {
    PrinterModel.QROf380A,
    PrinterModel.QROf380B ,
    PrinterModel.QROf368 ,
    PrinterModel.QROf365 ,
    PrinterModel.QROf386A,
    PrinterModel.ZKOfZTO588,
    PrinterModel.ZKOfXT423-> ImageType.EG

    else -> ImageType.CG
}

/**
 * TextInverseType#Type2 - QR380A QR380B QR368
 * TextInverseType#Type1 - 其余
 */
fun PrinterModel.parseInverseType():TextInverseType = when (this) {
    PrinterModel.QROf380A,
    PrinterModel.QROf380B,
    PrinterModel.QROf368->TextInverseType.Type2
    else -> TextInverseType.Type1
}
