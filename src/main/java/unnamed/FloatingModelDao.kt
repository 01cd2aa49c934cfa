package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tools.countdown.db.entity.FloatingModelBean

@Dao
interface FloatingModelDao {

    /**
     * A rename inserts the same id again, so an existing row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: FloatingModelBean)

    @Delete
    fun delete(bean: FloatingModelBean)

    /**
     * Newest template first.
     */
    @Query("SELECT * FROM floating_model_table ORDER BY create_timestamp DESC, id DESC")
    fun getAll(): List<FloatingModelBean>

    @Query("SELECT * FROM floating_model_table WHERE model_name = :name")
    fun findByName(name: String): List<FloatingModelBean>

    /**
     * The same query as findByName, under the name the floating menu's save path uses.
     */
    fun getModelsByName(name: String): List<FloatingModelBean> = findByName(name)
}
