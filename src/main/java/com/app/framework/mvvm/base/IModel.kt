/*
 * Single cleanup callback that models implement, as BaseModel does.
 */
package com.app.framework.mvvm.base

interface IModel {
    fun onCleared()
}
