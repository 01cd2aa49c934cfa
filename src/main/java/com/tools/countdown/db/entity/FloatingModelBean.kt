package com.tools.countdown.db.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a new id on insert.
 */
@Entity(tableName = "floating_model_table")
data class FloatingModelBean(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Int = 0,
    @ColumnInfo(name = "model_name") var modelName: String,
    @ColumnInfo(name = "operate_num") var operateNum: Int,
    @ColumnInfo(name = "create_timestamp") var createTimestamp: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in createFromParcel, which pass id first to follow the
     * constructor's parameter order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(modelName)
        dest.writeInt(operateNum)
        dest.writeLong(createTimestamp)
    }

    companion object CREATOR : Parcelable.Creator<FloatingModelBean> {
        override fun createFromParcel(parcel: Parcel): FloatingModelBean {
            return FloatingModelBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FloatingModelBean?> {
            return arrayOfNulls(size)
        }
    }
}
