/*
 * Holds two private Boolean live-data slots for edit and delete outcomes on the shared base view
 * model.
 */
package com.tools.countdown.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cssq.base.base.BaseViewModel

class MineViewModel : BaseViewModel<Any>() {
    private val editResult = MutableLiveData<Boolean>()
    private val deleteResult = MutableLiveData<Boolean>()
}
