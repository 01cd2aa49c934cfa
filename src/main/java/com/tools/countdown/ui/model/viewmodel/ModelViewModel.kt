/*
 * Reads and changes floating models and their floating data in the app database. Each method
 * launches in viewModelScope on Main, runs the DAO calls in a Dispatchers.IO block, then calls its
 * callback on Main, so callbacks can update UI and stop once the ViewModel's scope is cancelled.
 */
package com.tools.countdown.ui.model.viewmodel

import androidx.lifecycle.viewModelScope
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.db.entity.FloatingDataBean
import com.tools.countdown.db.entity.FloatingModelBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DatabaseManager
import unnamed.LazyInstance

class ModelViewModel : BaseViewModel<LazyInstance<*>>() {

    fun delete(bean: FloatingModelBean, onResult: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            // Both deletes run in one IO block, so onResult fires only after the model and its
            // data rows, matched by bean.id, are gone.
            withContext(Dispatchers.IO) {
                DatabaseManager.lazyInstance.database().modelDao().delete(bean)
                DatabaseManager.lazyInstance.database().floatingDataDao().delete(bean.id)
            }
            onResult()
        }
    }


    fun addModel(bean: FloatingModelBean, onResult: (isSuccess: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val insert = withContext(Dispatchers.IO) {
                // Only insert when no model with the same name exists yet
                val find = DatabaseManager.lazyInstance.database().modelDao().findByName(bean.modelName)
                // apply returns the Boolean itself, so a name already present, such as an existing
                // "Work", yields false and skips the insert.
                find.isEmpty().apply {
                    if (this) DatabaseManager.lazyInstance.database().modelDao().insert(bean)
                }
            }
            onResult(insert)
        }
    }

    fun getFloatingData(bean: FloatingModelBean, onResult: (List<FloatingDataBean>) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                DatabaseManager.lazyInstance.database().floatingDataDao()
                    .findByModelId(bean.id)
            }
            // Each row is copied with data-class copy(), so callers edit their own instances.
            val newList = arrayListOf<FloatingDataBean>()
            list.forEach {
                newList.add(it.copy())
            }
            onResult(newList)
        }
    }

    fun getModel(onResult: (List<FloatingModelBean>) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                DatabaseManager.lazyInstance.database().modelDao().getAll()
            }
            onResult(list)
        }
    }

}
