package unnamed

import com.chad.library.adapter.base.animation.BaseAnimation

typealias ViewAnimation = BaseAnimation
