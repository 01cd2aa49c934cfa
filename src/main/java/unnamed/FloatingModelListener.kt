/*
 * Callback interface notified when a FloatingModelBean is inserted, updated or deleted.
 */
package unnamed

import com.tools.countdown.db.entity.FloatingModelBean

interface FloatingModelListener {


    fun onInsert(model: FloatingModelBean)
    fun onUpdate(model: FloatingModelBean)
    fun onDelete(model: FloatingModelBean)

}
