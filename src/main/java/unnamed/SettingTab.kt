package unnamed

import com.tools.countdown.db.entity.SettingType

/** One tab of the anti-detection settings: its setting type and title. */
data class SettingTab(val type: SettingType, val title: String)
