/*
 * Reads and saves the floating-window setting for a SettingType through floatingSettingDao, on
 * Dispatchers.Default. Reads fall back to a new FloatingSettingBean when nothing is stored. Saves
 * of COMMON settings are first checked against upper limits, and a failed check comes back as a
 * failed Result holding a ValidationException, not as a thrown error.
 */
package com.tools.countdown.ui.home.viewmodel

import com.cssq.base.base.BaseViewModel
import com.tools.countdown.db.entity.FloatingSettingBean
import com.tools.countdown.db.entity.SettingType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LazyInstance
import unnamed.SdkInitializer
import unnamed.ValidationException

class CommonSettingViewModel : BaseViewModel<LazyInstance<*>>() {

    /**
     * 获取悬浮窗设置
     */
    suspend fun getFloatingSetting(type : SettingType) : FloatingSettingBean = withContext(Dispatchers.Default){
        val list = SdkInitializer.getInstance().getDatabase().floatingSettingDao().query(type.name)
        // If several rows match the type name, the first one returned is used. An empty list gives
        // a bean built from the name alone, with that class's defaults.
        return@withContext if (list.isNotEmpty()) {
            list.first()
        } else {
            FloatingSettingBean(type.name)
        }
    }

    /**
     * 修改悬浮窗设置
     */
    suspend fun modifyFloatingSetting(bean: FloatingSettingBean):Result<Boolean> = withContext(Dispatchers.Default) {
        // Only COMMON settings are range-checked; any other type is inserted as given. The first
        // failing field decides the message, e.g. offsetTimeInStep 150 is reported even if
        // loopWaitingTime is also too large.
        if (bean.settingTypeEnum == SettingType.COMMON) {
            // 普通模版
            if (bean.offsetTimeInStep > 100) {
                return@withContext Result.failure(ValidationException("步骤内偏移时间最大值为100毫秒"))
            } else if (bean.waitingTimeOutStep > 999999) {
                return@withContext Result.failure(ValidationException("步骤间隔时间最大值为999999毫秒"))
            } else if (bean.offsetTimeOutStep > 100) {
                return@withContext Result.failure(ValidationException("步骤间隔偏移时间最大值为100毫秒"))
            } else if (bean.loopWaitingTime > 999999) {
                return@withContext Result.failure(ValidationException("循环间隔时间最大值为999999毫秒"))
            }
        }
        SdkInitializer.getInstance().getDatabase().floatingSettingDao().insert(bean)
        return@withContext Result.success(true)
    }

}
