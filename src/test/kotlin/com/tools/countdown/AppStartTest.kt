/*
 * Runs the App class under Robolectric and checks its start-up, its background and foreground
 * switches, its ad and request hooks, and memory trimming. StatusRecorder sits on the default
 * EventBus and keeps each status flag in arrival order. idle lets posted main-looper work run
 * before each check, and warmSplashShown reads the queue of started activities for FrontActivity.
 * Several checks rest on earlier steps in the same test, such as KvStore writes and UserSession
 * sign-in, so their order matters.
 */
package com.tools.countdown

import android.app.Activity
import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.os.Looper
import androidx.startup.InitializationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.cssq.ad.startover.AdInit
import com.tools.countdown.event.AppStatusChangedEvent
import com.tools.countdown.ui.main.activity.FrontActivity
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.KvStore
import unnamed.SdkInitializer
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * EventBus calls onStatus for each posted AppStatusChangedEvent, and events grows in arrival
     * order, with true meaning background.
     */
    class StatusRecorder {
        val events = mutableListOf<Boolean>()

        @Subscribe
        fun onStatus(event: AppStatusChangedEvent) {
            events += event.isBackground
        }
    }

    /**
     * Runs main-looper tasks due within one simulated second, so delayed posts arrive before the
     * next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the warm splash if it was started; its splash ad stand-in finishes it at once. */
    private fun warmSplashShown(): Boolean {
        // Pulls started intents until the queue yields null, so every intent before the splash is
        // consumed; with no FrontActivity intent it returns false.
        val splash = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == FrontActivity::class.java.name } ?: return false
        assertTrue(Robolectric.buildActivity(FrontActivity::class.java, splash).setup().get().isFinishing)
        return true
    }

    @Test
    fun appStartInitializesAndOpensTheDatabase() {
        assertTrue(app.isInitialized())
        assertTrue(SdkInitializer.getInstance().database.openHelper.writableDatabase.isOpen)
    }

    @Test
    fun backgroundAndForegroundPostStatusStoreUseTimeAndShowWarmSplash() {
        // Starts the androidx.startup provider so the initializers listed in the manifest run.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val recorder = StatusRecorder()
        // Registered before the activity starts so the first foreground event is caught; finally
        // unregisters it even when an assert fails.
        EventBus.getDefault().register(recorder)
        try {
            val controller = Robolectric.buildActivity(launcher, launch).setup()
            idle()
            assertEquals(false, recorder.events.last())
            assertFalse(warmSplashShown()) // cold start: no warm splash

            controller.pause().stop()
            idle()
            assertEquals(true, recorder.events.last())
            // -1 is only the default handed to get, so any other value shows a stored total use
            // time.
            assertNotEquals(-1L, KvStore.get("total_use_time", -1L))

            // Bringing the same activity back is a warm start, which must open FrontActivity.
            controller.restart().resume()
            idle()
            assertEquals(false, recorder.events.last())
            assertTrue(warmSplashShown())
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }

    @Test
    fun appInfoForTheSdk() {
        assertTrue(app.canShowAd()) // plain user
        AdInit.setBlackAd(true)
        assertFalse(app.canShowAd()) // blacklist first
        AdInit.setBlackAd(false)
        UserSession.login()
        assertFalse(app.canShowAd()) // signed-in users get no ads

        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // Replaces version with the package's version code, keeps unrelated keys such as keep, and
        // adds the sign-in token under Authorization.
        val params = app.addCommonParams(hashMapOf("version" to "old", "keep" to 1))
        assertEquals(UserSession.getToken(), params["Authorization"])
        assertEquals(info.longVersionCode.toString(), params["version"])
        assertEquals(1, params["keep"])
        assertTrue(params.keys.containsAll(listOf("channel", "appClient", "projectId")))

        val keys = app.getRequestKeyMap()!!
        assertEquals(10, keys.size)
        assertEquals(arrayListOf("keyword"), keys["search/search"])
        assertEquals(arrayListOf<String>(), keys["feedback/submit"])
    }

    @Test
    fun trimMemoryClearsGlide() {
        val pool = Glide.get(app).bitmapPool as LruBitmapPool
        pool.put(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        assertTrue(pool.currentSize > 0)
        // TRIM_MEMORY_UI_HIDDEN must empty Glide's bitmap pool, so its size falls from above zero
        // to 0.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertEquals(0L, pool.currentSize)
    }
}
