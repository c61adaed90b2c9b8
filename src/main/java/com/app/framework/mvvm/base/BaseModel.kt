/*
 * Base model with a no-op onCleared for subclasses to override.
 */
package com.app.framework.mvvm.base

open class BaseModel : IModel {
    override fun onCleared() {}
}
