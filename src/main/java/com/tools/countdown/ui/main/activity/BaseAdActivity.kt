/*
 * Turns the base class's ad flag on before the base onCreate runs, and otherwise keeps
 * BaseActivity's behaviour.
 */
package com.tools.countdown.ui.main.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel

/**
* Mvvm.
*
*/
abstract class BaseAdActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> :
    BaseActivity<VM, DB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setAdEnabled(true)
        super.onCreate(savedInstanceState)
    }

}
