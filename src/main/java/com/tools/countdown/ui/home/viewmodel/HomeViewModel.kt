/*
 * Adds nothing to BaseViewModel beyond fixing its type argument.
 */
package com.tools.countdown.ui.home.viewmodel

import com.cssq.base.base.BaseViewModel
import unnamed.LazyInstance

class HomeViewModel : BaseViewModel<LazyInstance<*>>()
