package com.brivitro.print.core

/**
 * A printer that keeps a result of the last sheet it was given (CPCL text, a preview bitmap...).
 */
interface IResult<T> {
    var data: T?
}
