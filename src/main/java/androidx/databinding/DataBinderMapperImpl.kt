package androidx.databinding

import android.view.View
import com.clickshkfy.intelligence.R
import com.tools.countdown.databinding.ActivityCommonSettingBinding
import com.tools.countdown.databinding.ActivityGuideBinding
import com.tools.countdown.databinding.ActivityLongClickTestBinding
import com.tools.countdown.databinding.ActivityMainBinding
import com.tools.countdown.databinding.ActivitySettingExplanationBinding
import com.tools.countdown.databinding.ActivitySingleClickTestBinding
import com.tools.countdown.databinding.ActivitySlideTestBinding
import com.tools.countdown.databinding.ActivitySplashBinding
import com.tools.countdown.databinding.ActivityWarningBinding
import com.tools.countdown.databinding.DialogGuideBinding
import com.tools.countdown.databinding.DialogModelDeleteBinding
import com.tools.countdown.databinding.DialogModelRenameBinding
import com.tools.countdown.databinding.FragmentCommonSettingBinding
import com.tools.countdown.databinding.FragmentHomeBinding
import com.tools.countdown.databinding.FragmentModelBinding
import com.tools.countdown.databinding.LayoutTitleBarBinding

// What the data-binding compiler generates into an app: each layout id to its binding class.
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(view: View, layoutId: Int): ViewDataBinding? {
        return when (layoutId) {
            R.layout.activity_main -> ActivityMainBinding.bind(view)
            R.layout.activity_common_setting -> ActivityCommonSettingBinding.bind(view)
            R.layout.activity_guide -> ActivityGuideBinding.bind(view)
            R.layout.activity_long_click_test -> ActivityLongClickTestBinding.bind(view)
            R.layout.activity_setting_explanation -> ActivitySettingExplanationBinding.bind(view)
            R.layout.activity_single_click_test -> ActivitySingleClickTestBinding.bind(view)
            R.layout.activity_slide_test -> ActivitySlideTestBinding.bind(view)
            R.layout.activity_splash -> ActivitySplashBinding.bind(view)
            R.layout.activity_warning -> ActivityWarningBinding.bind(view)
            R.layout.fragment_common_setting -> FragmentCommonSettingBinding.bind(view)
            R.layout.fragment_home -> FragmentHomeBinding.bind(view)
            R.layout.fragment_model -> FragmentModelBinding.bind(view)
            R.layout.dialog_guide -> DialogGuideBinding.bind(view)
            R.layout.dialog_model_delete -> DialogModelDeleteBinding.bind(view)
            R.layout.dialog_model_rename -> DialogModelRenameBinding.bind(view)
            R.layout.layout_title_bar -> LayoutTitleBarBinding.bind(view)
            else -> null
        }
    }
}
