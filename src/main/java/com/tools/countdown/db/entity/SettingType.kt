package com.tools.countdown.db.entity

/**
 * One anti-detection setting per type; COMMON holds the step and loop waits shared by all types.
 */
enum class SettingType {
    COMMON,
    SINGLE_CLICK,
    DOUBLE_CLICK,
    LONG_CLICK,
    SLIDE,
    MULTIPLE_CLICK
}
