/*
 * Carries a bus message made of an int type, optional text and an optional payload. Each
 * constructor sets only the fields it is given, so the others keep type -1, data null and msg
 * null. The predefined types are negative, from -100 to -103.
 */
package com.app.framework.mvvm.event

class Event<T>() {

    companion object {
        const val TOKEN_REFRESH_SUCCESS = -100
        const val TOKEN_REFRESH_FAIL = -101
        const val NETWORK_CHANGE = -102
        const val PAGE_REFRESH = -103
    }

    constructor(type: Int, msg: String?, data: T) : this() {
        this.type = type
        this.msg = msg
        this.data = data
    }

    constructor(type: Int, msg: String?) : this() {
        this.type = type
        this.msg = msg
    }

    constructor(type: Int, data: T) : this() {
        this.type = type
        this.data = data
    }

    constructor(type: Int) : this() {
        this.type = type
    }

    constructor(data: T) : this() {
        this.data = data
    }

    var type: Int? = -1
    var data: T? = null
    var msg: String? = null
}
