/*
 * Opens the screens reachable from MainActivity's home tab under Robolectric and checks their
 * titles and basic behaviour: the tab labels, the guide, warning, settings and explanation pages,
 * the tap and long-press test pages, and the settings form's limit and stored value. openMain
 * drains activities started during setup, openFromHome taps an entry up to twice and returns the
 * intent it started, and build launches the target activity from that intent. Toasts are read from
 * the latest Toast or from a window's message view, and waitFor runs due looper work until a check
 * holds.
 */
package com.tools.countdown.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.google.android.material.tabs.TabLayout
import com.tools.countdown.ui.home.activity.CommonSettingActivity
import com.tools.countdown.ui.home.activity.GuideActivity
import com.tools.countdown.ui.home.activity.LongClickTestActivity
import com.tools.countdown.ui.home.activity.SettingExplanationActivity
import com.tools.countdown.ui.home.activity.SingleClickTestActivity
import com.tools.countdown.ui.home.activity.WarningActivity
import com.tools.countdown.ui.home.fragment.CommonSettingFragment
import com.tools.countdown.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drop what Home starts by itself for a new user (the overlay permission page).
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    /** Taps an entry on Home; a new user's first tap on a gated entry signs in, so tap again. */
    private fun openFromHome(main: MainActivity, id: Int, screen: Class<out Activity>): Intent {
        val entry = main.findViewById<View>(id)
        // The first tap on a gated entry may only sign in, so a second tap is allowed before
        // failing.
        repeat(2) {
            entry.performClick()
            val started = shadowOf(main).nextStartedActivity
            if (started != null) {
                // The started intent must target the expected screen.
                assertEquals(screen.name, started.component?.className)
                return started
            }
        }
        // The failure names the entry by its resource entry name.
        throw AssertionError("nothing started from " + main.resources.getResourceEntryName(id))
    }

    /**
     * Launches and fully sets up the activity from the captured intent, as the system would.
     */
    private fun <T : Activity> build(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    private fun waitFor(what: String, check: () -> Boolean) {
        // Up to 1000 rounds of running the work already due and sleeping 10 ms, about 10 s of real
        // time; unlike idleFor, idle() does not move the looper clock.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        // The failure message carries the last toast text, to show what was shown instead.
        throw AssertionError("timed out waiting for $what (last toast: ${toastText()})")
    }

    /** dokit's ToastUtils shows its toast as a window of its own once overlays are allowed. */
    private fun toastText(): String? {
        // A regular Toast wins; otherwise the last window holding a message text is used.
        ShadowToast.getTextOfLatestToast()?.let { return it }
        val app = RuntimeEnvironment.getApplication()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        return windows.views.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }.lastOrNull()
    }

    @Test
    fun launcherShowsHomeAndTemplateTabs() {
        val main = openMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // Exactly two tabs, in this order.
        assertEquals(listOf("首页", "模版"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Home is the first tab and shows the tap test entry.
        assertTrue(main.findViewById<View>(R.id.tv_single_click_test).isShown)
        tabs.getTabAt(1)!!.select()
        // A new user has no templates yet: the template tab shows its empty state.
        waitFor("empty template list") { main.findViewById<View>(R.id.ll_empty).isShown }
    }

    @Test
    fun homeOpensGuideWarningAndSettings() {
        val main = openMain()
        // Each entry is checked through the activity it starts, not only through the intent.
        val guide = build(GuideActivity::class.java, openFromHome(main, R.id.first_shape_linear, GuideActivity::class.java))
        assertEquals("如何开启辅助功能", title(guide))
        val warning = build(WarningActivity::class.java, openFromHome(main, R.id.fifth_shape_linear, WarningActivity::class.java))
        assertEquals("使用注意事项", title(warning))
        val settings = build(CommonSettingActivity::class.java, openFromHome(main, R.id.second_shape_text, CommonSettingActivity::class.java))
        assertEquals("防检测设置", title(settings))
        // The settings screen's action button opens the explanation page.
        settings.findViewById<View>(R.id.fl_action).performClick()
        val explanation = shadowOf(settings).nextStartedActivity
        assertEquals("设置详解", title(build(SettingExplanationActivity::class.java, explanation)))
    }

    @Test
    fun singleClickTestCountsTapsAndClears() {
        val main = openMain()
        val intent = openFromHome(main, R.id.tv_single_click_test, SingleClickTestActivity::class.java)
        val test = build(SingleClickTestActivity::class.java, intent)
        assertEquals("点击测试", title(test))
        val count = test.findViewById<TextView>(R.id.click_count_view)
        // Three clicks, then an idle so any posted count update runs.
        repeat(3) { test.findViewById<View>(R.id.test_image).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", count.text.toString())
        // Clear resets the count at once.
        test.findViewById<View>(R.id.clear_count_view).performClick()
        assertEquals("0", count.text.toString())
    }

    @Test
    fun longClickTestFillsWhileHeldAndResetsOnRelease() {
        val main = openMain()
        val intent = openFromHome(main, R.id.tv_long_click_test, LongClickTestActivity::class.java)
        val test = build(LongClickTestActivity::class.java, intent)
        assertEquals("长按测试", title(test))
        val image = test.findViewById<View>(R.id.iv_test)
        val bar = test.findViewById<ProgressBar>(R.id.progress)
        // Down and up share the same timestamps; only the action differs.
        val now = SystemClock.uptimeMillis()
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // After 1 s of looper time held down, progress must be between 10 and 30 of 100.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue("progress after 1 s: ${bar.progress}", bar.progress in 10..30)
        // Ten more seconds fill the bar to its cap of 100.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertEquals(100, bar.progress)
        // Release resets the bar at once.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(0, bar.progress)
    }

    @Test
    fun settingsRefuseOverLimitAndKeepAValidSave() {
        val main = openMain()
        val intent = openFromHome(main, R.id.second_shape_text, CommonSettingActivity::class.java)
        val controller = Robolectric.buildActivity(CommonSettingActivity::class.java, intent).setup()
        val tabs = controller.get().findViewById<TabLayout>(R.id.tab_layout)
        // Six tabs, one per setting type, in this order.
        assertEquals(
            listOf("通用配置", "单击", "双击", "长按", "滑动", "多点"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )
        val field = commonField(controller.get())
        // Stored values load asynchronously, so the test waits until the field is filled.
        waitFor("stored settings shown") { field.text.isNotEmpty() }

        // Over the COMMON limit: the permission page opens; the user grants it and comes back.
        field.setText("101")
        // This first save sends the user to the overlay permission page.
        commonView(controller.get(), R.id.save_layout).performClick()
        assertEquals(
            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            shadowOf(controller.get()).nextStartedActivity.action
        )
        // After the grant and the resume, the refusal of 101 shows as a toast.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        waitFor("refusal toast") { toastText() == "步骤内偏移时间最大值为100毫秒" }

        // 50 is within the limit and is saved.
        field.setText("50")
        commonView(controller.get(), R.id.save_layout).performClick()
        waitFor("save toast") { toastText() == "保存成功" }
        // The screen is torn down fully, so the reopened one has to read the value from storage.
        controller.pause().stop().destroy()

        val reopened = build(CommonSettingActivity::class.java, intent)
        val again = commonField(reopened)
        waitFor("saved value shown") { again.text.toString() == "50" }
    }

    private fun commonView(activity: CommonSettingActivity, id: Int): View {
        // Fragments are told apart by their TYPE argument, and the COMMON one is chosen.
        val fragment = activity.supportFragmentManager.fragments
            .filterIsInstance<CommonSettingFragment>()
            .first { it.arguments?.getString("TYPE") == "COMMON" }
        return fragment.requireView().findViewById(id)
    }

    private fun commonField(activity: CommonSettingActivity): EditText =
        commonView(activity, R.id.et_offset_time_in_step) as EditText
}
