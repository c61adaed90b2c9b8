package com.brivitro.print.core.printer.device

import com.brivitro.starunion.starKnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrinterManufacturerTest {

    @Test
    fun makerFoundFromDeviceNameFirstMatchWins() {
        assertEquals(PrinterManufacturer.ZK, "ZTO-QR".manufacturerByName())
        assertEquals(PrinterManufacturer.HM, "HM-A300".manufacturerByName())
        assertEquals(PrinterManufacturer.QR, "QR-380A".manufacturerByName())
        assertEquals(PrinterManufacturer.Unknown, "hm-a300".manufacturerByName())
        assertEquals(PrinterManufacturer.Unknown, "".manufacturerByName())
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

    @Test
    fun appResourcesReachRobolectric() {
        assertEquals("starKnight", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
