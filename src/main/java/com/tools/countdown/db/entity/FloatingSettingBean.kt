package com.tools.countdown.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by the SettingType name, so saving a type again replaces its row. The defaults pass the
 * COMMON limits of CommonSettingViewModel. Times are milliseconds.
 */
@Entity(tableName = "floating_setting_table")
data class FloatingSettingBean(
    @PrimaryKey
    @ColumnInfo(name = "type_name") var typeName: String
) {
    @ColumnInfo(name = "offset_time_in_step")
    var offsetTimeInStep: Int = 0
    @ColumnInfo(name = "waiting_time_out_step")
    var waitingTimeOutStep: Int = 100
    @ColumnInfo(name = "offset_time_out_step")
    var offsetTimeOutStep: Int = 0
    @ColumnInfo(name = "is_loop")
    var isLoop: Boolean = false
    @ColumnInfo(name = "loop_waiting_time")
    var loopWaitingTime: Int = 1000
    @ColumnInfo(name = "loop_offset_time")
    var loopOffsetTime: Int = 0
    @ColumnInfo(name = "pixels_offset")
    var pixelsOffset: Int = 0
    @ColumnInfo(name = "offset_time")
    var offsetTime: Int = 0

    val settingTypeEnum: SettingType
        get() = SettingType.valueOf(typeName)
}
