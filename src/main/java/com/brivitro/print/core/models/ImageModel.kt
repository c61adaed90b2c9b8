/*
 * Describes a bitmap element at a point, with its image type, slice settings and colour flag; by
 * default the type is CG and slicing values are zero.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

import com.brivitro.print.core.models.utlis.BitImage

@Keep
class ImageModel(
        point: Point,
        val data: BitImage,
        var imageType: ImageType = ImageType.CG,
        var sliceLine: Int = 0,
        var sliceWhiteSize: Int = 0,
        val isColorful: Boolean = false
) : BaseModel(point)
