package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tools.countdown.db.entity.FloatingSettingBean

/**
 * The anti-detection settings, one row per SettingType name.
 */
@Dao
interface FloatingSettingDao {

    @Query("SELECT * FROM floating_setting_table WHERE type_name = :name")
    fun query(name: String): List<FloatingSettingBean>

    /**
     * Saving a type again replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: FloatingSettingBean)
}
