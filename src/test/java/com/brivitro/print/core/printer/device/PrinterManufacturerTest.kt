package com.brivitro.print.core.printer.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrinterManufacturerTest {

    @Test
    fun makerFoundFromDeviceNameFirstMatchWins() {
        assertEquals(PrinterManufacturer.ZK, "ZTO-QR".manufacturerByName())
        assertEquals(PrinterManufacturer.HM, "HM-A300".manufacturerByName())
        assertEquals(PrinterManufacturer.QR, "QR-380A".manufacturerByName())
        assertEquals(PrinterManufacturer.Unknown, "hm-a300".manufacturerByName())
        assertEquals(PrinterManufacturer.Unknown, "".manufacturerByName())
        // maker and model agree on the same name
        assertEquals(PrinterManufacturer.AY to PrinterModel.AYOfP30, "AY-P30".let { it.manufacturerByName() to it.modelByName() })
        assertEquals(PrinterManufacturer.JQ to PrinterModel.JQOf352, "JLP352".let { it.manufacturerByName() to it.modelByName() })
    }

    @Test
    fun offsetsFollowMakerModelAndPaper() {
        assertEquals(24, PrinterManufacturer.JQ.parseOffsetY(600, PrinterModel.Unknown))
        assertEquals(32, PrinterManufacturer.JQ.parseOffsetY(800, PrinterModel.Unknown))
        assertEquals(8, PrinterManufacturer.QR.parseOffsetY(800, PrinterModel.QROf368))
        assertEquals(28, PrinterManufacturer.QR.parseOffsetY(800, PrinterModel.QROf380A))
        assertEquals(0, PrinterManufacturer.QR.parseTopY(PrinterModel.QROf368))
        assertFalse(PrinterManufacturer.HM.parseImageSlice())
        assertTrue(PrinterManufacturer.Unknown.parseImageSlice())
    }
}
