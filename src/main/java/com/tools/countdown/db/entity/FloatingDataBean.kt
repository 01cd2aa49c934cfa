package com.tools.countdown.db.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import unnamed.ClickType
import unnamed.GravyType

@Entity(tableName = "floating_data_table")
data class FloatingDataBean(
    @ColumnInfo(name = "position") var position: Int,
    @ColumnInfo(name = "type") var type: String,
    @ColumnInfo(name = "gravy") var gravy: String?,
    @ColumnInfo(name = "x") var x: Int,
    @ColumnInfo(name = "y") var y: Int,
    @ColumnInfo(name = "spacing_time") var spacingTime: Long?,
    @ColumnInfo(name = "operate_count") var operateCount: Int?,
    @ColumnInfo(name = "operate_time") var operateTime: Long?,
    @ColumnInfo(name = "create_timestamp") var createTimestamp: Long,
    @ColumnInfo(name = "model_id") var modelId: Int = -1,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Int = 0
) : Parcelable {
    val gravyEnum: GravyType?
        get() {
            // Null or empty gives null; any other text must exactly match a GravyType constant
            // name, or valueOf throws IllegalArgumentException.
            return if (gravy.isNullOrEmpty()) null else GravyType.valueOf(gravy!!)
        }

    val typeEnum: ClickType
        get() {
            // Throws IllegalArgumentException unless type exactly matches a ClickType constant
            // name.
            return ClickType.valueOf(type)
        }

    /**
     * Body properties are not stored by Room, not parceled, and not part of the data-class equals,
     * hashCode or toString.
     */
    @Ignore
    var startX: Int = 0
    @Ignore
    var startY: Int = 0
    @Ignore
    var endX: Int = 0
    @Ignore
    var endY: Int = 0

    /**
     * Leaves modelId at -1 and id at 0, so inserting the copy makes Room generate a new row id;
     * the ignored start/end values reset to 0.
     */
    fun copy(): FloatingDataBean {
        return FloatingDataBean(
            position, type, gravy, x, y,
            spacingTime, operateCount, operateTime, createTimestamp
        )
    }

    /**
     * Only the timing and count settings are taken; position, type and coordinates stay unchanged.
     */
    fun copySetting(bean: FloatingDataBean) {
        spacingTime = bean.spacingTime
        operateTime = bean.operateTime
        operateCount = bean.operateCount
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel exactly; reordering corrupts every
     * later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeString(type)
        dest.writeString(gravy)
        dest.writeInt(x)
        dest.writeInt(y)
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        if (spacingTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(spacingTime ?: 0)
        }
        if (operateCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(operateCount ?: 0)
        }
        if (operateTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(operateTime ?: 0)
        }
        dest.writeLong(createTimestamp)
        dest.writeInt(modelId)
        dest.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<FloatingDataBean> {
        override fun createFromParcel(parcel: Parcel): FloatingDataBean {
            return FloatingDataBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FloatingDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
