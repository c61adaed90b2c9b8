/*
 * Renders a list of print models onto one page-sized ARGB bitmap and blocks the caller until it is
 * done. Text, QR code and barcode models go through their toImage calls in coroutines on a shared
 * CPU scope. Other models pass through unchanged. Results are awaited in list order and drawn in
 * that order, so later models paint over earlier ones. Only LineModel, BoxModel and ImageModel
 * results are drawn, and anything else is skipped. With showReact set, green outlines of each
 * image's print pieces and red outlines of each text image are drawn on top at the end.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brivitro.print.core.CpuScope
import com.brivitro.print.core.PrintSettings
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.Rect
import com.brivitro.print.core.models.Size
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.toBitmap
import com.brivitro.print.core.models.utlis.toPrintImageModelList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

/**
 * 超大图片转换为图片
 * 文本 则转换为图片
 *
 */

private val scope = CpuScope()

/**
 * pageWidth and pageHeight set the bitmap size in pixels and are also passed to text and barcode
 * conversion. Because of runBlocking, the calling thread waits until every conversion has
 * finished.
 */
internal fun  List<BaseModel>.toBitmap(
    pageWidth: Int,
    pageHeight: Int,
    sheetExtrasModel: SheetExtrasModel,
    showReact: Boolean = true
): Bitmap = runBlocking {
    // Start time, read only by the debug timing print at the end.
    val start = System.currentTimeMillis()
    val bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.color = Color.WHITE
    // Fills the whole page white first, because a new ARGB_8888 bitmap starts transparent. The
    // paint is then switched to black for drawing.
    canvas.drawRect(0f, 0f, pageWidth.toFloat(), pageHeight.toFloat(), paint)
    paint.color = Color.BLACK

    // Outline pieces for image models. These are filled only when showReact is true and are
    // awaited after the main drawing, so the green boxes land on top.
    val imageModelArray = ArrayList<Deferred<List<ImageModel>>>()

    // A concurrent list, because text conversions append their bounds from async blocks that can
    // run at the same time. Its order follows completion, not input order.
    val textReacts = CopyOnWriteArrayList<Rect>()

    this@toBitmap
        .map { models ->

            when (models) {

                is TextModel -> {
                    scope.async {
                        // Records each converted text's bounds as its point plus the size of its
                        // data, for the red outlines.
                        models.toImage(pageWidth, pageHeight, sheetExtrasModel).apply {
                            textReacts.add(
                                Rect(
                                    this.point,
                                    Size(this.data.width, this.data.height)
                                )
                            )
                        }
                    }
                }

                is QRCodeModel -> scope.async {
                    models.toImage()
                }

                is BarcodeModel -> scope.async {
                    models.toImage(pageWidth)
                }

                is ImageModel -> {

                    // Splitting the image into print pieces is extra work, done only to draw the
                    // outlines.
                    if (showReact) {
                        imageModelArray.add(scope.async {
                            models.toPrintImageModelList()
                        })
                    }

                    // The image itself is returned unchanged, so it is still drawn at its list
                    // position.
                    scope.async {
                        models
                    }

                }


                else -> {
                    scope.async {
                        models
                    }
                }
            }
        }.awaitAll().forEach { models ->
            paint.color = Color.BLACK
            // The colour is reset to black for each model because the outline passes change it.
            // Stroke width and style are set per shape.
            when (models) {
                is LineModel -> {
                    // The stroke is one pixel wider than lineWidth. For example, lineWidth 2 draws
                    // a 3-pixel line, and lineWidth 0 still draws 1 pixel.
                    paint.strokeWidth = (models.lineWidth + 1).toFloat()
                    canvas.drawLine(
                        models.point.x.toFloat(),
                        models.point.y.toFloat(),
                        models.endPoint.x.toFloat(),
                        models.endPoint.y.toFloat(),
                        paint
                    )
                }
                is BoxModel -> {
                    paint.strokeWidth = (models.lineWidth + 1).toFloat()
                    // Inverse boxes are filled solid and other boxes are drawn as outlines only.
                    // The chosen style stays on the paint for the models that follow.
                    paint.style =
                        if (models.isInverse) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
                    canvas.drawRect(
                        models.point.x.toFloat(),
                        models.point.y.toFloat(),
                        models.endPoint.x.toFloat(),
                        models.endPoint.y.toFloat(),
                        paint
                    )
                }

                is ImageModel -> canvas.drawBitmap(
                    models.data.toBitmap(),
                    models.point.x.toFloat(),
                    models.point.y.toFloat(),
                    paint
                )
            }
        }

    // Waits for all image piece lists, then gives each piece a 1-pixel green rectangle made of
    // four lines.
    imageModelArray.awaitAll().forEach {
        paint.color = Color.GREEN
        paint.strokeWidth = 1f
        it.forEach { imageModel ->
            val point = imageModel.point
            // A piece at (10, 20) with data 100×40 gives endPoint (110, 60). The four lines then
            // trace the left, top, right and bottom edges.
            val endPoint = Point(
                point.x + imageModel.data.width,
                point.y + imageModel.data.height
            )
            canvas.drawLine(
                point.x.toFloat(),
                point.y.toFloat(),
                point.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
            canvas.drawLine(
                point.x.toFloat(),
                point.y.toFloat(),
                endPoint.x.toFloat(),
                point.y.toFloat(),
                paint
            )
            canvas.drawLine(
                endPoint.x.toFloat(),
                point.y.toFloat(),
                endPoint.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
            canvas.drawLine(
                point.x.toFloat(),
                endPoint.y.toFloat(),
                endPoint.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
        }
    }

    // Red text outlines are drawn last, so they sit above everything else, including the green
    // boxes.
    if (showReact) {
        textReacts.forEach { textRact ->
            paint.color = Color.RED
            paint.strokeWidth = 1f
            val point = textRact.point
            val endPoint = Point(
                point.x + textRact.size.width,
                point.y + textRact.size.height
            )
            canvas.drawLine(
                point.x.toFloat(),
                point.y.toFloat(),
                point.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
            canvas.drawLine(
                point.x.toFloat(),
                point.y.toFloat(),
                endPoint.x.toFloat(),
                point.y.toFloat(),
                paint
            )
            canvas.drawLine(
                endPoint.x.toFloat(),
                point.y.toFloat(),
                endPoint.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
            canvas.drawLine(
                point.x.toFloat(),
                endPoint.y.toFloat(),
                endPoint.x.toFloat(),
                endPoint.y.toFloat(),
                paint
            )
        }
    }

    canvas.save()

    // Elapsed time is printed only when debug settings are on.
    if (PrintSettings.isDebug) {
        val endTime = (System.currentTimeMillis() - start).toString()
        println("OnceBigImage, drawn in $endTime ms")
    }


    // The bitmap is the runBlocking result and becomes the function's return value.
    bitmap
}
