/*
 * Drives the accessibility service under Robolectric as the system and user would:
 * connectAccessService binds it, templates sent on EventChannel bring up the floating menu and its
 * point views, and menu taps start playback, whose dispatched gestures are read back from the
 * service's shadow. Settings are written through CommonSettingViewModel and announced with
 * ACTION_MODIFY_SETTING before a template is shown. Results arrive after posts, delays or other
 * threads, so every check goes through waitFor, which alternates 20 ms looper steps with short
 * real sleeps. The last test drives the templates tab's list, dialogs and toasts against the
 * database, and the After hook destroys each connected service.
 */
package com.tools.countdown.controller.service

import android.content.*
import android.graphics.PointF
import android.os.*
import android.provider.Settings
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.clickshkfy.intelligence.R
import com.example.helpdemo.FloatingMenuView
import com.tools.countdown.controller.view.*
import com.tools.countdown.db.entity.*
import com.tools.countdown.ui.home.viewmodel.CommonSettingViewModel
import com.tools.countdown.ui.main.activity.MainActivity
import com.tools.countdown.ui.model.fragment.ModelFragment
import java.time.Duration
import kotlin.math.hypot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import unnamed.ScreenMetrics
import unnamed.SdkInitializer

/** The service as the system connects it, driven through the overlay and Templates. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until connect() runs, so the After hook only destroys a service that a test actually
     * connected.
     */
    private var service: ServiceController<AccessService>? = null
    /**
     * A getter, so each access goes through whatever SdkInitializer instance exists at that
     * moment.
     */
    private val db get() = SdkInitializer.getInstance().database

    /** The user switches the service on; the system binds it and calls onServiceConnected. */
    private fun connect() {
        service = connectAccessService()
        idle()
    }

    /**
     * Destroying the service and then idling lets its teardown posts run on the main looper before
     * the next test starts.
     */
    @After
    fun unbind() { service?.destroy(); idle() }

    /**
     * Advances the paused main looper by 20 ms of fake time, running any posts and delayed
     * messages that fall due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun waitFor(what: String, check: () -> Boolean) {
        // Up to 5000 polls, each adding 20 ms of looper time and 2 ms of real sleep, so a check
        // gets about 100 s of simulated time and at least 10 s of wall time before the test fails.
        repeat(5000) { idle(); if (check()) return; Thread.sleep(2) }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Describes every gesture the service has passed on for dispatch so far, in order; the !!
     * means connect() must have run first.
     */
    private fun gestures() = shadowOf(service!!.get()).gesturesDispatched.map { it.description() }

    /**
     * All views currently added through the window manager, which is where the overlay menu, the
     * point views and the save window are found.
     */
    private fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    /**
     * The beans behind the point views now on screen; tests compare them by identity with the
     * beans they sent.
     */
    private fun points() = windows().mapNotNull { (it as? MotionPointView)?.floatingData ?: (it as? MultiplePositionView)?.floatingData }

    /**
     * Id 1 and last field 1L are fixed; x and y are offsets from the screen centre, as absolute()
     * maps them, and the rest go to the constructor in its own order.
     */
    private fun bean(type: String, x: Int, y: Int, count: Int? = 1, spacing: Long? = null, time: Long? = null, gravy: String? = null) =
        FloatingDataBean(1, type, gravy, x, y, spacing, count, time, 1L)

    /** What running a template sends: the menu comes up with the points. */
    private fun showTemplate(vararg beans: FloatingDataBean): FloatingMenuView {
        // Sent asynchronously, so the points show only after later looper turns; the wait then
        // requires the very bean objects sent (===), not equal copies.
        EventChannel.instance.sendAsync("ACTION_MODEL", beans.toList())
        waitFor("points") { points().let { p -> p.size == beans.size && beans.all { b -> p.any { it === b } } } }
        // single() fails the test if the template brought up no menu or more than one.
        return windows().filterIsInstance<FloatingMenuView>().single()
    }

    /**
     * Idles once after the click so that posts made by the click handler run before the next
     * check.
     */
    private fun View.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    /**
     * Maps a centre-relative offset to screen pixels: half the width plus x, and half the height
     * plus y plus the status bar. On a 320 by 470 screen with a 24 px status bar, (-100, 200)
     * becomes (60, 459).
     */
    private fun absolute(x: Int, y: Int) = PointF((x + ScreenMetrics.getScreenWidth(app) / 2).toFloat(),
        (y + ScreenMetrics.getScreenHeight(app) / 2 + ScreenMetrics.getStatusBarHeight(app)).toFloat())

    /**
     * The first or last recorded point of the gesture's first stroke; slides are checked at both
     * ends, taps and presses only at their start.
     */
    private fun android.accessibilityservice.GestureDescription.at(end: Boolean = false): PointF =
        shadowOf(getStroke(0).path).points.let { if (end) it.last() else it.first() }.let { PointF(it.x, it.y) }

    /** As the settings screen saves: the view model's checks and write, then the event. */
    private fun saveSetting(type: SettingType, edit: FloatingSettingBean.() -> Unit) {
        // A fresh view model on each call reads the stored setting for the type, applies edit and
        // writes it back; the assertion fails the test if the write is refused.
        val model = CommonSettingViewModel()
        runBlocking { assertTrue(model.modifyFloatingSetting(model.getFloatingSetting(type).apply(edit)).isSuccess) }
        // The event follows the write, so anything that reloads on it reads the new values.
        EventChannel.instance.sendAsync("ACTION_MODIFY_SETTING")
        // About 100 ms of real time and 400 ms of looper time for the event to be handled before a
        // template is sent.
        repeat(20) { idle(); Thread.sleep(5) }
    }

    private fun templatesTab(main: MainActivity): View {
        // Index 1 without animation, then an idle so the ModelFragment is attached before it is
        // looked up.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false).also { idle() }
        // requireView throws if the fragment has no view yet.
        return main.supportFragmentManager.fragments.filterIsInstance<ModelFragment>().single().requireView()
    }

    @Test
    fun templatesTabOpensAccessibilitySettingsAndHidesHintOnceOn() {
        // setup() takes the activity through create, start, resume and visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tab = templatesTab(main)
        val hint = tab.findViewById<View>(R.id.ll_open_access_service)
        // With no service connected, the tab shows the hint to turn it on.
        assertEquals(View.VISIBLE, hint.visibility)
        // Drains the activities started during setup, so the next read returns only the one the
        // click starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        tab.findViewById<View>(R.id.tv_open).performClick()
        val opened = shadowOf(main).nextStartedActivity
        // The accessibility settings must open in a new task; the flag is checked by masking.
        assertTrue(opened.action == Settings.ACTION_ACCESSIBILITY_SETTINGS && opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        connect()
        // Pausing and resuming makes the screen look at the service state again; the hint is
        // expected hidden only after that.
        controller.pause().resume()
        assertEquals(View.GONE, hint.visibility)
    }

    @Test
    fun tapLongPressAndSlidePlayAsThreeGesturesAtAbsolutePoints() {
        connect()
        // Four beans give three gestures: the LEFT and RIGHT slide beans are expected to make one
        // slide from (-150, -50) to (100, 80).
        val menu = showTemplate(bean("SINGLE_CLICK", -100, 200), bean("LONG_CLICK", 50, -120, time = 1200),
            bean("SLIDE", -150, -50, time = 400, gravy = "LEFT"), bean("SLIDE", 100, 80, time = 400, gravy = "RIGHT"))
        menu.tap(R.id.tv_start)
        // The point views go away as soon as playback starts.
        assertTrue(points().isEmpty())
        waitFor("three gestures") { gestures().size == 3 }
        val (tap, press, slide) = gestures()
        assertEquals(listOf(1, 1, 1), gestures().map { it.strokeCount })
        // Each gesture starts exactly where its bean placed it.
        assertEquals(listOf(absolute(-100, 200), absolute(50, -120), absolute(-150, -50)), gestures().map { it.at() })
        assertEquals(absolute(100, 80), slide.at(end = true))
        // The tap has to stay below the system tap timeout to be taken as a click.
        assertTrue(tap.getStroke(0).duration < ViewConfiguration.getTapTimeout())
        // The LONG_CLICK time 1200 and the SLIDE time 400 become the stroke durations.
        assertEquals(1200L to 400L, press.getStroke(0).duration to slide.getStroke(0).duration)
        // The list ran to its end: the points and the start button come back, nothing more plays.
        waitFor("points back") { points().size == 4 }
        // 150 more rounds, 3 s of looper time, show that nothing plays after the list ends.
        repeat(150) { idle() }
        assertEquals(3, gestures().size)
        // The start button shows its idle label again.
        assertEquals("启动", menu.findViewById<TextView>(R.id.tv_start).text.toString())
    }

    @Test
    fun loopSettingStartsOverUntilStopped() {
        connect()
        // Loop on, with 300 ms between rounds, saved before the template is shown.
        saveSetting(SettingType.COMMON) { isLoop = true; loopWaitingTime = 300 }
        // Two taps, twice each: the first waits its interval after each time, the second has none.
        val menu = showTemplate(bean("SINGLE_CLICK", 0, 0, count = 2, spacing = 400), bean("SINGLE_CLICK", 0, 0, count = 2))
        menu.tap(R.id.tv_start)
        val times = ArrayList<Long>()
        waitFor("two rounds") {
            // Records the looper uptime at which each new gesture is first seen, so times are only
            // as fine as the 20 ms poll steps.
            while (times.size < gestures().size) times.add(SystemClock.uptimeMillis())
            // Six gestures cover the four of the first round and two of the second, giving the
            // five gaps checked below.
            gestures().size >= 6
        }
        assertTrue(gestures().all { it.at() == absolute(0, 0) })
        val gaps = times.zipWithNext { a, b -> b - a }
        // Against the gap after the tap without interval: + 400, + 400 and the step wait (100), + the loop wait (300).
        assertTrue("$gaps", gaps[0] - gaps[2] >= 300 && gaps[1] - gaps[2] >= 440 && gaps[3] - gaps[2] >= 240)

        menu.tap(R.id.tv_start) // "停止" sends ACTION_STOP
        // Stopping brings both points back.
        waitFor("points back") { points().size == 2 }
        val played = gestures().size
        // 4 s of looper time with no new gesture shows the loop has really stopped.
        repeat(200) { idle() }
        assertEquals(played, gestures().size)
        // Stopping also starts MainActivity from the application context.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun savedPixelOffsetMovesEachTapByAtMostThatMany() {
        connect()
        // Offset 15 is saved for SINGLE_CLICK only.
        saveSetting(SettingType.SINGLE_CLICK) { pixelsOffset = 15 }
        // 30 taps at 10 ms spacing give enough samples for at least one of them to be moved.
        showTemplate(bean("SINGLE_CLICK", 20, -40, count = 30, spacing = 10)).tap(R.id.tv_start)
        waitFor("30 taps") { gestures().size == 30 }
        val p = absolute(20, -40)
        // Straight-line distance of each tap from the exact point; all must be within 15 px and
        // not all of them on it.
        val moved = gestures().map { it.at() }.map { hypot(it.x - p.x, it.y - p.y) }
        assertTrue(moved.all { it <= 15f } && moved.any { it > 0f })
    }

    private fun saveTemplate(name: String, vararg beans: FloatingDataBean) {
        // The menu's save button opens a FloatingSaveView window for the name.
        showTemplate(*beans).tap(R.id.tv_save)
        val save = windows().filterIsInstance<FloatingSaveView>().single()
        save.findViewById<EditText>(R.id.et_model_name).setText(name)
        save.tap(R.id.tv_confirm)
        // The save window closing marks the template as stored.
        waitFor("saved") { windows().none { it is FloatingSaveView } }
    }

    private fun rows(list: RecyclerView): Map<String, View> {
        // Adding EXACTLY to a size gives an exact measure spec, so the list lays out 480 by 2000
        // px of rows without a real window.
        list.measure(480 + View.MeasureSpec.EXACTLY, 2000 + View.MeasureSpec.EXACTLY)
        list.layout(0, 0, 480, 2000)
        // Rows are keyed by their first text, the template name; rows sharing a name would end up
        // under one key.
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.texts().first() }
    }

    /**
     * Depth-first, so texts come in child order.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Only the most recent toast is looked at.
     */
    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.getLatestToast()?.view?.texts()?.contains(text) == true }

    /**
     * Takes the newest dialog, types a name if one is given, and confirms it.
     */
    private fun dialog(name: String? = null) = ShadowDialog.getLatestDialog().apply {
        name?.let { findViewById<EditText>(R.id.et_model_name).setText(it) }
        findViewById<View>(R.id.positive_button).performClick()
    }

    /**
     * Database calls run on the IO dispatcher, off the test's main thread, and block until their
     * result comes back.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun templatesListRunRenameAndDelete() {
        connect()
        val tab = templatesTab(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        val list = tab.findViewById<RecyclerView>(R.id.recycle_view)
        val empty = tab.findViewById<View>(R.id.ll_empty)
        // A fresh install has no templates, so the empty view shows and the list is gone.
        waitFor("empty view") { empty.visibility == View.VISIBLE && list.visibility == View.GONE }

        saveTemplate("早安", bean("SINGLE_CLICK", 10, 10))
        saveTemplate("晚安", bean("LONG_CLICK", 0, 0), bean("SLIDE", 0, 0, gravy = "LEFT"), bean("SLIDE", 50, 50, gravy = "RIGHT"))
        waitFor("two templates") { rows(list).size == 2 && empty.visibility == View.GONE }
        // Each row shows its operation count: one bean for the first template, three for the
        // second.
        assertTrue("操作数 1" in rows(list)["早安"]!!.texts() && "操作数 3" in rows(list)["晚安"]!!.texts())

        // Run one: the overlay shows its points (a new user's first tap signs in).
        repeat(2) { if (points().size != 1) rows(list)["早安"]!!.performClick(); repeat(20) { idle(); Thread.sleep(2) } }
        // Only the single tap of the first template is on screen.
        waitFor("template points") { points().map { it.type } == listOf("SINGLE_CLICK") }

        // Kept to check later that renaming keeps the same row.
        val morningId = io { db.modelDao().getModelsByName("早安") }.single().id
        // Inserted straight into the database with no floating data of its own.
        io { db.modelDao().insert(FloatingModelBean(0, "空", 0, 9L)) }
        rows(list)["早安"]!!.tap(R.id.tv_edit)
        // Renaming to a name already taken must be refused and leave only one template with that
        // name.
        dialog("晚安")
        toast("编辑失败，模版名称已存在")
        assertEquals(1, io { db.modelDao().findByName("晚安") }.size)
        // The list has not reloaded since the direct insert, so only the two saved templates show;
        // the rename below reloads it with all three.
        assertEquals(setOf("早安", "晚安"), rows(list).keys)

        rows(list)["早安"]!!.tap(R.id.tv_edit)
        dialog("午安")
        toast("编辑成功")
        waitFor("renamed") { rows(list).keys == setOf("午安", "晚安", "空") }
        // The rename keeps the id and its single data row.
        assertEquals(morningId, io { db.modelDao().findByName("午安") }.single().id)
        assertEquals(1, io { db.floatingDataDao().findByModelId(morningId) }.size)

        rows(list)["空"]!!.performClick()
        // Running a template with no operations is refused with a toast.
        toast("未查到有效操作")

        // Its id is read first to check that deleting the template also deletes its floating data.
        val night = io { db.modelDao().findByName("晚安") }.single().id
        rows(list)["晚安"]!!.tap(R.id.tv_delete)
        dialog()
        toast("删除成功")
        waitFor("deleted") { "晚安" !in rows(list) }
        assertTrue(io { db.floatingDataDao().findByModelId(night) }.isEmpty())

        for (name in listOf("午安", "空")) {
            rows(list)[name]!!.tap(R.id.tv_delete)
            dialog()
            // The last delete may empty the list and hide it, so the wait also ends once the empty
            // view shows.
            waitFor("$name deleted") { name !in rows(list) || empty.visibility == View.VISIBLE }
        }
        assertTrue(list.visibility == View.GONE && io { db.modelDao().getAll() }.isEmpty())
    }
}
