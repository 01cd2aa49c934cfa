package com.cssq.base.base

import androidx.lifecycle.ViewModel

/**
 * Base of the screens' view models. Open with a no-argument constructor, so ViewModelProvider's
 * default factory can build it for screens that need no view model of their own.
 */
open class BaseViewModel<T> : ViewModel()
