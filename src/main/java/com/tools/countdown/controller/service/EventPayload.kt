package com.tools.countdown.controller.service

/**
 * One event on EventChannel: its name (ACTION_SHOW, ACTION_PLAY, ...) and optional data.
 */
data class EventPayload(val name: String, val data: Any?)
