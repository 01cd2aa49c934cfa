/*
 * Checks the home and template tabs of MainActivity, the slide test page and the shared dialogs
 * under Robolectric, reading state from view visibility, drawable resource ids, window-manager
 * windows, toasts and the RewardStore and SpHelper stores. openMain discards activities started
 * during setup, and the accessibility service is connected through connectAccessService only where
 * the home controller has to show; the After hook destroys it. Work that lands later, such as the
 * overlay menu or a toast, is awaited with waitFor in 20 ms looper steps, and ad feed changes are
 * driven by posting events on the default EventBus.
 */
package com.tools.countdown.ui

import android.content.*
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.clickshkfy.intelligence.R
import com.example.helpdemo.FloatingMenuView
import com.tools.countdown.controller.service.AccessService
import com.tools.countdown.controller.service.connectAccessService
import com.tools.countdown.event.*
import com.tools.countdown.ui.home.activity.SlideTestActivity
import com.tools.countdown.ui.home.fragment.HomeFragment
import com.tools.countdown.ui.main.activity.MainActivity
import com.tools.countdown.ui.model.fragment.ModelFragment
import com.youth.banner.Banner
import com.youth.banner.holder.BannerImageHolder
import java.time.Duration
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import unnamed.DateUtil
import unnamed.DialogUtils
import unnamed.RewardStore
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class HomeAndDialogsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until connect() runs, so the After hook only destroys a connected service.
     */
    private var service: ServiceController<AccessService>? = null
    /**
     * Today's date in DateUtil's format, the value the home menu unlock is stored as.
     */
    private val today = DateUtil.formatDate(Date())

    @After
    fun unbind() { service?.destroy(); idle() }

    /**
     * Advances the paused looper by ms of fake time; the guide dialog test passes longer spans to
     * step through its countdown.
     */
    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, check: () -> Boolean) {
        // 5000 polls give 100 s of looper time and 10 s of real sleeps before failing.
        repeat(5000) { idle(); if (check()) return; Thread.sleep(2) }
        throw AssertionError("timed out waiting for $what")
    }

    // the user turns it on; the system connects it
    private fun connect() {
        service = connectAccessService()
        idle()
    }

    /**
     * Drains activities started during setup, so later reads see only what the test starts.
     */
    private fun openMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { c -> while (shadowOf(c.get()).nextStartedActivity != null) Unit }

    /**
     * single() fails unless exactly one fragment of type T is attached.
     */
    private inline fun <reified T : Fragment> tab(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun home(main: MainActivity) = tab<HomeFragment>(main)

    private fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /**
     * Collects texts depth-first; views that are neither groups nor TextViews add nothing, and
     * null gives an empty list.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    // dokit's toast: a toast's view, or an overlay window once overlays are allowed
    private fun toast(text: String) = waitFor("toast $text") {
        // Matches the text in either the latest toast or any overlay window, whichever way the
        // toast was shown.
        text in texts(ShadowToast.getLatestToast()?.view) + windows().flatMap { texts(it) }
    }

    // the icons at the end of "capture" and "open window" (0: none)
    private fun icons(home: View) = listOf(R.id.tv_capture, R.id.tv_open_window)
        .map { home.findViewById<TextView>(it).compoundDrawablesRelative[2]?.let { d -> shadowOf(d).createdFromResId } ?: 0 }

    /**
     * The icon at the end of an entry that has not been unlocked.
     */
    private val ad = R.drawable.ic_home_ad

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Dialog has its own findViewById, so it needs a separate overload.
     */
    private fun android.app.Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Checks only the view's own visibility, not its parents'.
     */
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    private fun menus() = windows().filterIsInstance<FloatingMenuView>()

    @Test
    fun homeShowsControllerOnceServiceIsOnAndUnlocksTheMenuForToday() {
        val controller = openMain()
        val home = home(controller.get())
        // Before connecting, the hint to turn the service on shows and the controller row does
        // not.
        assertTrue(shown(home, R.id.ll_open_access_service) && !shown(home, R.id.ll_controller_action))
        // Both entries carry the ad icon until unlocked.
        assertEquals(listOf(ad, ad), icons(home))

        connect()
        // The home tab looks at the service state again on resume.
        controller.pause().resume()
        assertTrue(!shown(home, R.id.ll_open_access_service) && shown(home, R.id.ll_controller_action))

        // The menu entry stores today's date under REWARD_HOME_MENU and drops only the open-window
        // icon; capture keeps its icon.
        home.tap(R.id.fourth_linear)
        assertEquals(today, RewardStore.get("REWARD_HOME_MENU", ""))
        assertEquals(listOf(ad, 0), icons(home))
        waitFor("menu") { menus().size == 1 }
    }

    @Test
    fun homeMenuUnlockedTodayShowsNoIconAndOpensAtOnce() {
        // Stored before the screen opens, so the menu is already unlocked for today.
        RewardStore.put("REWARD_HOME_MENU", today)
        connect()
        val home = home(openMain().get())
        assertTrue(shown(home, R.id.ll_controller_action))
        assertEquals(listOf(ad, 0), icons(home))
        home.tap(R.id.fourth_linear)
        waitFor("menu") { menus().size == 1 }
        // Opening the menu leaves the stored date unchanged.
        assertEquals(today, RewardStore.get("REWARD_HOME_MENU", ""))
    }

    @Test
    fun slideTestPageShowsFourImagesAndSetsTheInterstitialFlag() {
        val main = openMain().get()
        val entry = home(main).findViewById<View>(R.id.tv_slide_test)
        // a new user's first tap signs in
        val intent = (1..2).firstNotNullOfOrNull { entry.performClick(); shadowOf(main).nextStartedActivity }
        assertEquals(SlideTestActivity::class.java.name, intent?.component?.className)
        // The flag is still unset on Home; the test page sets it itself.
        assertFalse(SpHelper.get("INTERSTITIAL_TEST_PAGE", false) as Boolean)

        val page = Robolectric.buildActivity(SlideTestActivity::class.java, intent).setup().get()
        idle()
        assertTrue(SpHelper.get("INTERSTITIAL_TEST_PAGE", false) as Boolean)
        val banner = page.findViewById<Banner<Int, *>>(R.id.banner)
        // The banner holds four images.
        assertEquals(4, banner.realCount)
        val adapter = banner.adapter as RecyclerView.Adapter<BannerImageHolder>
        // One holder, created against the pager's first child, is rebound for each position to
        // read every image's resource id.
        val holder = adapter.onCreateViewHolder(banner.viewPager2.getChildAt(0) as ViewGroup, 0)
        val images = (0 until adapter.itemCount).map {
            adapter.onBindViewHolder(holder, it)
            shadowOf(holder.imageView.drawable).createdFromResId
        }.toSet()
        // Compared as a set, so the order of the images is not checked.
        assertEquals(setOf(R.drawable.ic_slide_test_1, R.drawable.ic_slide_test_2,
            R.drawable.ic_slide_test_3, R.drawable.ic_slide_test_4), images)
    }

    @Test
    fun dialogsDeleteRenameContactAndGuideCountdown() {
        val main = openMain().get()
        var deleted = false
        // The callback runs on confirm, and the dialog dismisses itself.
        val delete = DialogUtils.showDeleteDialog(main) { deleted = true }
        delete.tap(R.id.positive_button)
        assertTrue(deleted && !delete.isShowing)

        var renamed: String? = null
        val rename = DialogUtils.showRenameDialog(main, "早安") { renamed = it }
        val name = rename.findViewById<EditText>(R.id.et_model_name)
        assertEquals("早安", name.text.toString())
        // Blank input is refused with a toast; the dialog stays and the callback is not called.
        name.setText("   ")
        rename.tap(R.id.positive_button)
        toast("请输入模块名称")
        assertTrue(rename.isShowing && renamed == null)
        // Surrounding spaces are trimmed before the callback gets the name.
        name.setText(" 午安 ")
        rename.tap(R.id.positive_button)
        assertTrue(renamed == "午安" && !rename.isShowing)

        val contact = DialogUtils.showContactServiceDialog(main)
        // Commit copies a fixed number to the clipboard and closes the dialog.
        contact.tap(R.id.bt_commit)
        assertEquals("1234567890", app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString())
        assertFalse(contact.isShowing)

        var closed = false
        // The first lambda is not observed; the second runs when the dialog is closed.
        val guide = DialogUtils.showGuideDialog(main, {}, { closed = true })
        val close = guide.findViewById<View>(R.id.iv_close)
        assertEquals(View.GONE, close.visibility)
        val count = guide.findViewById<View>(R.id.tv_countdown)
        assertEquals(View.VISIBLE, count.visibility)
        // At 2.9 s the close button is still hidden; by 3.1 s it shows and the countdown hides, so
        // the countdown ends between the two.
        idle(2900)
        assertEquals(View.GONE, close.visibility)
        idle(200)
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(View.GONE, count.visibility)
        close.performClick()
        assertTrue(closed && !guide.isShowing)
    }

    @Test
    fun adFeedEventsHideAndRefillHomeAndTemplates() {
        val main = openMain().get()
        val home = home(main)
        // The templates tab is shown so that its fragment and ad frame exist.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        idle()
        val tab = tab<ModelFragment>(main)
        assertTrue(shown(home, R.id.frame) && shown(tab, R.id.fl_ad))

        // Removing the feed hides both ad frames and clears both home icons.
        EventBus.getDefault().post(RemoveAdStartFeed())
        idle()
        assertFalse(shown(home, R.id.frame) || shown(tab, R.id.fl_ad))
        assertEquals(listOf(0, 0), icons(home))

        // Adding it back restores both icons and all three frames, shape_frame included.
        EventBus.getDefault().post(AddAdStartFeed())
        idle()
        assertEquals(listOf(ad, ad), icons(home))
        assertTrue(shown(home, R.id.frame) && shown(home, R.id.shape_frame) && shown(tab, R.id.fl_ad))
    }
}
