/*
 * Process-wide singleton over the default EventBus instance. register and unregister check
 * isRegistered first, so repeating either call does nothing. Each sendEvent overload wraps its
 * arguments in an Event and posts it to the subscribers of that class.
 */
package com.app.framework.mvvm.event

import org.greenrobot.eventbus.EventBus as EventHub

class EventManager private constructor() {

    companion object {

        private val instance = EventManager()

        @JvmStatic
        fun getInstance(): EventManager {
            return instance
        }
    }

    private fun isRegistered(subscriber: Any): Boolean {
        return EventHub.getDefault().isRegistered(subscriber)
    }

    fun register(subscriber: Any) {
        if (!isRegistered(subscriber)) {
            EventHub.getDefault().register(subscriber)
        }
    }

    fun sendEvent(event: Event<*>) {
        EventHub.getDefault().post(event)
    }

    fun unregister(subscriber: Any) {
        if (isRegistered(subscriber)) {
            EventHub.getDefault().unregister(subscriber)
        }
    }

    /**
     * Without a payload the event is built as Event<Any> and its data stays null.
     */
    fun sendEvent(eventType: Int) {
        sendEvent(Event<Any>(eventType))
    }

    fun sendEvent(eventType: Int, msg: String?) {
        sendEvent(Event<Any>(eventType, msg))
    }

    fun <T> sendEvent(eventType: Int, data: T) {
        sendEvent(Event(eventType, data))
    }

    fun <T> sendEvent(eventType: Int, msg: String?, data: T) {
        sendEvent(Event(eventType, msg, data))

    }
}
