/*
 * Drives the floating overlay through a connected AccessService under Robolectric and checks what
 * each user action leaves behind. Each test opens the menu or the capture layer by sending an
 * action on EventChannel, then taps views found in the window list kept by
 * ShadowWindowManagerImpl. It checks the FloatingDataBean each point view holds, the count of
 * ConnectingLineView windows, the toasts shown and the rows in the database. Results that come
 * from other threads are awaited with waitFor, which alternates looper idling with short real
 * sleeps. Database reads go through runBlocking on Dispatchers.IO, because Room refuses queries on
 * the main thread by default.
 */
package com.tools.countdown.controller

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.example.helpdemo.FloatingMenuView
import com.tools.countdown.controller.base.BaseFloatingView
import com.tools.countdown.controller.base.BaseOperateView
import com.tools.countdown.controller.service.AccessService
import com.tools.countdown.controller.service.connectAccessService
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.controller.view.*
import com.tools.countdown.db.entity.FloatingModelBean
import com.tools.countdown.ui.main.activity.MainActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.ScreenMetrics
import unnamed.SdkInitializer

/** Drives the overlay as the app does: the accessibility service owns it, EventChannel opens it. */
@RunWith(RobolectricTestRunner::class)
class FloatingOverlayTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<AccessService>

    @Before
    fun connectService() {
        // Each test gets its own connected service, and idle lets the work it posts at start run
        // first.
        service = connectAccessService()
        idle()
    }

    @After
    fun destroyService() {
        service.destroy()
    }

    /**
     * Only 20 ms of looper time per call, so waitFor's polling stays fine-grained.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Up to 2000 rounds of idle plus a 5 ms real sleep, about ten seconds of waiting, then an
     * AssertionError naming what never happened; the sleep gives background threads time to post
     * results.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(2000) {
            idle()
            if (check()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Every view the app has added as a window, as recorded by Robolectric's shadow window
     * manager.
     */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    private inline fun <reified T : View> win(): List<T> = windows().filterIsInstance<T>()

    /**
     * Only the point views count here; the menu, panels and other BaseFloatingView windows are
     * left out.
     */
    private fun points() = win<BaseFloatingView>().filter { it is MotionPointView || it is MultiplePositionView }

    /**
     * tv_indicate shows the step number, and both ends of a pair show the same one, so a pair
     * reads "4", "4".
     */
    private fun numbers() = points().map { it.findViewById<TextView>(R.id.tv_indicate).text.toString() }

    private fun types() = points().map { it.floatingData.type }

    /**
     * Clicks the child with that id, then idles so the windows it opens or closes exist before the
     * next line.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Depth-first list of the view and all its descendants, parents before children; a null view
     * gives an empty list.
     */
    private fun tree(view: View?): List<View> = listOfNotNull(view) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tree(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View?) = tree(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Clickable TextViews keyed by their text; if two share a text, associateBy keeps the last.
     */
    private fun choices(view: View) =
        tree(view).filterIsInstance<TextView>().filter { it.hasOnClickListeners() }.associateBy { it.text.toString() }

    // ToastUtils shows a toast's view, or an overlay window when overlays are allowed
    private fun toast(text: String) = waitFor("toast $text") {
        // A toast counts when its text appears either in the latest toast's view or in any overlay
        // window.
        text in texts(ShadowToast.getLatestToast()?.view) + windows().flatMap { texts(it) }
    }

    /**
     * sendAsync returns before the menu exists, so the call waits for it, and single() fails if
     * two menus were opened.
     */
    private fun showMenu(): FloatingMenuView {
        EventChannel.instance.sendAsync("ACTION_SHOW")
        waitFor("menu") { win<FloatingMenuView>().isNotEmpty() }
        return win<FloatingMenuView>().single()
    }

    /**
     * Opens FloatingAddView through tv_add and clicks the option whose label equals kind.
     */
    private fun add(menu: View, kind: String) {
        menu.tap(R.id.tv_add)
        choices(win<FloatingAddView>().single()).getValue(kind).performClick()
        idle()
    }

    private fun panel() = win<BaseOperateView>().single()

    /**
     * Tapping a point's number opens its settings panel, and exactly one panel must be showing.
     */
    private fun open(point: View) = point.tap(R.id.tv_indicate).let { panel() }

    private fun BaseOperateView.confirm(id: Int, value: String) {
        findViewById<EditText>(id).setText(value)
        tap(R.id.tv_positive)
    }

    private fun title(panel: View) = panel.findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * obtain takes a down time of 1000 and an event time of 1000 + time, so time is the ms since
     * the press began; UP at 800 means an 800 ms press.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, time: Long) =
        view.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + time, action, x, y, 0)).also { idle() }

    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /**
     * Presses at (20, 20), then moves and lifts at (20 + dx, 20 + dy), 50 and 100 ms later.
     */
    private fun drag(view: View, dx: Float, dy: Float) {
        touch(view, ACTION_DOWN, 20f, 20f, 0)
        touch(view, ACTION_MOVE, 20f + dx, 20f + dy, 50)
        touch(view, ACTION_UP, 20f + dx, 20f + dy, 100)
    }

    @Test
    fun menuDragsCollapsesHidesPointsAndExitClosesAll() {
        val menu = showMenu()
        val params = menu.layoutParams as WindowManager.LayoutParams
        val y = params.y
        drag(menu, 0f, 120f)
        // A 120 px drag moves the menu's window y by exactly 120.
        assertEquals(y + 120, params.y)

        menu.tap(R.id.iv_arrow)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.tv_add).visibility)
        menu.tap(R.id.iv_arrow)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.tv_add).visibility)

        add(menu, "单击")
        add(menu, "滑动")
        // Hiding removes the point and line windows. Showing them again gives the single point 1,
        // the slide pair 2 and 2, and one line.
        menu.tap(R.id.tv_hidden)
        assertTrue(points().isEmpty() && win<ConnectingLineView>().isEmpty())
        menu.tap(R.id.tv_hidden)
        assertEquals(listOf("1", "2", "2"), numbers())
        assertEquals(1, win<ConnectingLineView>().size)

        menu.tap(R.id.tv_exit)
        // Exit has to remove every overlay window, the menu included.
        waitFor("everything closed") { windows().isEmpty() }
    }

    @Test
    fun addOffersFiveKindsAndDeleteRenumbers() {
        val menu = showMenu()
        menu.tap(R.id.tv_add)
        val kinds = listOf("单击", "双击", "长按", "多点同时点击", "滑动")
        val addView = win<FloatingAddView>().single()
        assertTrue(choices(addView).keys.containsAll(kinds))
        // Cancel closes the add view without adding a point.
        choices(addView).getValue("取消").performClick()
        kinds.forEach { add(menu, it) }
        assertTrue(win<FloatingAddView>().isEmpty())
        // Five kinds give seven points, because multi-point and slide each add two ends that share
        // a number: 1, 2, 3, 4, 4, 5, 5.
        assertEquals(listOf("1", "2", "3", "4", "4", "5", "5"), numbers())
        assertEquals("SINGLE DOUBLE LONG MULTIPLE MULTIPLE SLIDE SLIDE", types().joinToString(" ") { it.removeSuffix("_CLICK") })
        assertEquals(listOf("LEFT", "RIGHT"), points().takeLast(2).map { it.floatingData.gravy })
        // Masking with 0xFF keeps the low eight flag bits, and each of the two pairs has one line
        // that must not take touches.
        assertEquals(List(2) { ConnectingLineView.NOT_TOUCHABLE_FLAGS }, win<ConnectingLineView>().map { (it.layoutParams as WindowManager.LayoutParams).flags and 0xFF })

        val first = points()[0]
        drag(first, 30f, 40f)
        // After the drag the bean holds the window offset of (30, 40), from a start of (0, 0).
        assertEquals(30 to 40, first.floatingData.x to first.floatingData.y)

        // Index 4 is the second "4", the RIGHT end of the multi-point pair. Deleting it removes
        // both ends and its line, renumbers the slide to 4 and closes the panel.
        open(points()[4]) // the RIGHT end of pair 4
        menu.tap(R.id.tv_delete)
        assertEquals(listOf("1", "2", "3", "4", "4"), numbers())
        assertEquals("SLIDE", types().last())
        assertEquals(1, win<ConnectingLineView>().size)
        assertTrue(win<BaseOperateView>().isEmpty())
        // With no point selected, delete changes nothing.
        menu.tap(R.id.tv_delete) // nothing is selected now
        assertEquals(listOf("1", "2", "3", "4", "4"), numbers())
    }

    @Test
    fun panelConfirmWritesTheBeanAndThePartner() {
        val menu = showMenu()
        add(menu, "单击")
        val single = points()[0]
        // The panel title is the point's number, a dash and its kind's label.
        assertEquals("1-单击", title(open(single)))
        panel().confirm(R.id.et_spacing_time, "300")
        assertEquals(300L, single.floatingData.spacingTime)
        assertTrue(win<BaseOperateView>().isEmpty())
        assertEquals("300", open(single).findViewById<EditText>(R.id.et_spacing_time).text.toString())
        // A blank entry clears spacingTime to null rather than failing.
        panel().confirm(R.id.et_spacing_time, " ")
        assertNull(single.floatingData.spacingTime)

        add(menu, "长按")
        assertEquals("2-长按", title(open(points()[1])))
        // Confirming untouched long-press defaults passes the check and stores an operateTime of
        // 1000.
        panel().tap(R.id.tv_positive) // the kind's defaults pass its check
        assertEquals(1000L, points()[1].floatingData.operateTime)

        add(menu, "多点同时点击")
        val (left, right) = points().takeLast(2)
        assertEquals("3-多点同时点击", title(open(right)))
        panel().confirm(R.id.et_spacing_time, "250")
        // Confirming on either end copies the spacing to its partner: 250 on both, then 400 on
        // both.
        assertEquals(250L to 250L, left.floatingData.spacingTime to right.floatingData.spacingTime)
        open(left).confirm(R.id.et_spacing_time, "400")
        assertEquals(400L to 400L, left.floatingData.spacingTime to right.floatingData.spacingTime)
    }

    @Test
    fun longPressUnder500IsRefused() {
        val menu = showMenu()
        add(menu, "长按")
        // A 300 ms long press is under the 500 ms minimum, so a toast appears, operateTime stays
        // 1000 and the panel stays open.
        open(points()[0]).confirm(R.id.et_operate_time, "300")
        toast("长按时间最少为500毫秒")
        assertEquals(1000L, points()[0].floatingData.operateTime)
        assertEquals(1, win<BaseOperateView>().size)
    }

    @Test
    fun captureRecordsTapLongPressAndSwipe() {
        EventChannel.instance.sendAsync("ACTION_CAPTURE")
        waitFor("capture layer") { win<FloatingCaptureLayerView>().isNotEmpty() }
        val layer = win<FloatingCaptureLayerView>().single()
        // A 60 ms press records a single click, an 800 ms press records a long click, and the 200
        // px down-move-up records a slide pair.
        touch(layer, ACTION_DOWN, 100f, 400f, 0)
        touch(layer, ACTION_UP, 100f, 400f, 60)
        touch(layer, ACTION_DOWN, 120f, 420f, 0)
        touch(layer, ACTION_UP, 120f, 420f, 800)
        touch(layer, ACTION_DOWN, 50f, 300f, 0)
        touch(layer, ACTION_MOVE, 150f, 300f, 150)
        touch(layer, ACTION_UP, 250f, 300f, 300)

        assertEquals(listOf("SINGLE_CLICK", "LONG_CLICK", "SLIDE", "SLIDE"), types())
        assertEquals(listOf("1", "2", "3", "3"), numbers())
        val beans = points().map { it.floatingData }
        assertEquals(listOf(null, null, "LEFT", "RIGHT"), beans.map { it.gravy })
        val w = ScreenMetrics.getScreenWidth(app) / 2
        // Raw touch points are stored relative to the screen centre, with the status bar added to
        // the height; (100, 400) becomes (100 - w, 400 - h).
        val h = ScreenMetrics.getScreenHeight(app) / 2 + ScreenMetrics.getStatusBarHeight(app)
        assertEquals(100 - w to 400 - h, beans[0].x to beans[0].y)
        assertEquals(800L, beans[1].operateTime)
        // The slide's LEFT end keeps the start x of 50 and its RIGHT end the lift x of 250, both
        // less w.
        assertEquals(listOf(50 - w, 250 - w), beans.takeLast(2).map { it.x })

        // Stop removes the capture layer and leaves exactly one menu.
        layer.tap(R.id.tv_stop)
        assertTrue(win<FloatingCaptureLayerView>().isEmpty())
        assertEquals(1, win<FloatingMenuView>().size)
    }

    @Test
    fun saveWritesModelAndStepsAndOpensMain() {
        val menu = showMenu()
        menu.tap(R.id.tv_save)
        // Saving with no steps only shows a toast and opens no save view.
        toast("请先添加操作")
        assertTrue(win<FloatingSaveView>().isEmpty())

        add(menu, "单击")
        add(menu, "滑动")
        menu.tap(R.id.tv_save)
        val save = win<FloatingSaveView>().single()
        save.findViewById<EditText>(R.id.et_model_name).setText("早安")
        save.tap(R.id.tv_confirm)
        toast("已保存至模版")
        // The save view goes away asynchronously after the confirm.
        waitFor("save view removed") { win<FloatingSaveView>().isEmpty() }

        val db = SdkInitializer.getInstance().database
        val model = io { db.modelDao().getModelsByName("早安") }.single()
        val rows = io { db.floatingDataDao().findByModelId(model.id) }
        // The model is found by name and its steps by its id: one single click and the slide's two
        // ends. MainActivity is started afterwards.
        assertEquals(listOf("SINGLE_CLICK", "SLIDE", "SLIDE"), rows.map { it.type })
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveRefusesBlankOrTakenName() {
        val db = SdkInitializer.getInstance().database
        // A template with this name already exists before the save.
        io { db.modelDao().insert(FloatingModelBean(0, "早安", 1, 1L)) }
        val menu = showMenu()
        add(menu, "单击")
        menu.tap(R.id.tv_save)
        val save = win<FloatingSaveView>().single()
        // An empty name is refused first and a taken name next. The save view stays open, and no
        // second row appears.
        save.tap(R.id.tv_confirm)
        toast("请输入模版名称")
        save.findViewById<EditText>(R.id.et_model_name).setText("早安")
        save.tap(R.id.tv_confirm)
        toast("模版名称已重复")
        assertEquals(1, win<FloatingSaveView>().size)
        assertEquals(1, io { db.modelDao().getModelsByName("早安") }.size)
    }
}
