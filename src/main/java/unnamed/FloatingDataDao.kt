/*
 * Room data-access interface for floating_data_table rows, keyed and filtered by model_id.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tools.countdown.db.entity.FloatingDataBean

@Dao
interface FloatingDataDao {


    /**
     * A conflicting row is replaced instead of raising an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: FloatingDataBean)


    @Query("DELETE FROM floating_data_table WHERE model_id=:modelId")
    fun delete(modelId: Int)

    /**
     * Rows come back sorted by position ascending, or as an empty list when none match.
     */
    @Query("SELECT * FROM floating_data_table WHERE model_id=:modelId ORDER BY position ASC")
    fun findByModelId(modelId: Int): List<FloatingDataBean>


}
