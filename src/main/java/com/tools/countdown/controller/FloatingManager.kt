/*
 * Manages the overlay windows of a touch-operation recorder: a menu bar, markers for single,
 * double and long clicks, and pairs of ends joined by a line for slides and multiple clicks.
 * Recorded markers are kept in order in pathQueue, where each pair sits as its LEFT end followed
 * by its RIGHT end, and lineMap ties each LEFT end to its line. Markers come from the capture
 * layer, the add panel or setData, and they can be selected to open a settings panel, deleted with
 * renumbering, or saved through the database as a named model. Starting playback turns the
 * markers' center-relative offsets into screen coordinates and sends them over EventChannel,
 * addTrajectory then draws short-lived markers, and stop() restores the recorded views. The action
 * string tracks show, play, stop and close, and show() must run before stop() or resetSelection(),
 * because menuView is only created in addMenu.
 */
package com.tools.countdown.controller

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.MATCH_PARENT
import com.didichuxing.doraemonkit.util.ToastUtils
import com.example.helpdemo.FloatingMenuView
import com.tools.countdown.controller.base.BaseFloatingView
import com.tools.countdown.controller.base.BaseOperateView
import com.tools.countdown.controller.base.FloatingParamsProvider
import com.tools.countdown.controller.imp.FloatingWindowManager
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.controller.view.ConnectingLineView
import com.tools.countdown.controller.view.FloatingAddView
import com.tools.countdown.controller.view.FloatingCaptureLayerView
import com.tools.countdown.controller.view.FloatingSaveView
import com.tools.countdown.controller.view.MotionPointView
import com.tools.countdown.controller.view.MultiplePositionView
import com.tools.countdown.controller.view.TrajectoryView
import com.tools.countdown.db.entity.FloatingDataBean
import com.tools.countdown.db.entity.FloatingModelBean
import com.tools.countdown.event.RefreshModelEvent
import com.tools.countdown.ui.main.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AddViewListener
import unnamed.ClickType
import unnamed.CaptureFinishListener
import unnamed.FloatingViewManager
import unnamed.GravyType
import unnamed.MenuActionListener
import unnamed.ModelNameListener
import unnamed.OnMoveListener
import unnamed.OperateSettingListener
import unnamed.ScreenMetrics
import unnamed.SdkInitializer
import unnamed.SelectorListener

/**
 * Implements FloatingViewManager by forwarding window calls to FloatingWindowManager; the child
 * views are handed this instance, so they add, update and remove themselves through the same
 * window manager.
 */
class FloatingManager(private val mContext: Context) : FloatingViewManager {

    /**
     * Every addView, updateView and removeView in this class goes through this instance.
     */
    private val windowManager = FloatingWindowManager(mContext)
    /**
     * menuAdded makes addMenu build the menu only once; menuShowing tracks whether the menu window
     * is currently attached.
     */
    private var menuAdded = false
    private var menuShowing = false
    /**
     * Play state as a string: it starts as ACTION_CLOSE and then becomes ACTION_SHOW, ACTION_PLAY
     * or ACTION_STOP; show(), close() and the menu's start action branch on it.
     */
    private var action = "ACTION_CLOSE"
    private var addFloatingView: FloatingAddView? = null
    /**
     * Settings panel that is open now, or null; a new selection either reuses it or cancels it.
     */
    private var operateView: BaseOperateView? = null
    private val scope = MainScope()
    private lateinit var menuView: FloatingMenuView
    /**
     * currentView is the selected view; previousView, when set, is the partner end of a selected
     * pair.
     */
    private var currentView: BaseFloatingView? = null
    private var previousView: BaseFloatingView? = null
    /**
     * Playback markers from addTrajectory, kept so that clearViews and clearTrajectories can
     * remove them.
     */
    private var firstTrajectory: TrajectoryView? = null
    private var secondTrajectory: TrajectoryView? = null
    private var captureView: FloatingCaptureLayerView? = null
    /**
     * Recorded views in playback order; a pair is stored as its LEFT end immediately followed by
     * its RIGHT end, and several methods find a partner at index plus or minus one.
     */
    private val pathQueue = ArrayList<BaseFloatingView>()
    /**
     * Maps the LEFT end of each pair to the line that joins it to its RIGHT end.
     */
    private val lineMap = HashMap<BaseFloatingView, ConnectingLineView>()
    /**
     * Animator of the slide marker being drawn; it is cancelled before a new slide starts and in
     * clearViews.
     */
    private var slideAnimator: ValueAnimator? = null

    /**
     * Builds one marker for a click type, places it at the offset stored in data, registers it in
     * pathQueue and returns it. Its number is one past the last entry when the queue holds two or
     * more views, and size + 1 otherwise: an empty queue gives 1, one view gives 2, and [L1, R1]
     * gives 1 + 1 = 2, because a pair shares one number.
     */
    private fun createMotionPoint(type: ClickType, data: FloatingDataBean?): BaseFloatingView {
        val baseFloatingView = MotionPointView(mContext)
        baseFloatingView.setClickType(type)
        data?.let { baseFloatingView.floatingData = it }
        baseFloatingView.setWindowManager(this)
        val previous = if (pathQueue.size > 1) {
            pathQueue[pathQueue.size - 1].position
        } else {
            pathQueue.size
        }
        baseFloatingView.position = previous + 1
        // Selecting the marker highlights it and opens the panel for its click type; any type
        // other than double or long click gets the single-click panel.
        baseFloatingView.setOnSelectorListener(object : SelectorListener {
            override fun onSelected() {
                selectView(baseFloatingView)
                val operate = when (type) {
                    ClickType.DOUBLE_CLICK -> {
                        BaseOperateView.DoubleClickOperateView(mContext)
                    }

                    ClickType.LONG_CLICK -> {
                        BaseOperateView.LongClickOperateView(mContext)
                    }

                    else -> {
                        BaseOperateView.SingleClickOperateView(mContext)
                    }
                }
                showOperateView(baseFloatingView, operate)
            }
        })
        val params = baseFloatingView.getFloatingParams()
        // data.x and data.y are added onto the default params, so null data or an offset of 0,0
        // leaves the marker at its default spot.
        params.x += data?.x ?: 0
        params.y += data?.y ?: 0
        addView(baseFloatingView, params)
        pathQueue.add(baseFloatingView)
        return baseFloatingView
    }

    /**
     * Builds one end of a pair. LEFT must be called first and RIGHT right after it, because the
     * RIGHT end reads its number from the last queue entry, which is then its LEFT end; on an
     * empty queue that read would throw.
     */
    private fun createMultiplePosition(
        type: GravyType,
        onMoveListener: OnMoveListener,
        clickType: ClickType,
        data: FloatingDataBean?
    ): MultiplePositionView {
        val baseFloatingView = MultiplePositionView(mContext)
        data?.let { baseFloatingView.floatingData = it }
        baseFloatingView.setWindowManager(this)
        // 右端沿用左端的序号
        val position = if (type == GravyType.LEFT) {
            // Uses the same numbering as single markers: the LEFT end of a first pair gets 1, and
            // a LEFT end added after [pt1, L2, R2] gets 3.
            if (pathQueue.size > 1) {
                pathQueue[pathQueue.size - 1].position + 1
            } else {
                pathQueue.size + 1
            }
        } else {
            pathQueue[pathQueue.size - 1].position
        }
        baseFloatingView.position = position
        baseFloatingView.setViewType(clickType)
        baseFloatingView.setOnSelectorListener(object : SelectorListener {
            override fun onSelected() {
                selectView(baseFloatingView)
                val operate = if (clickType == ClickType.SLIDE) {
                    BaseOperateView.SlideOperateView(mContext)
                } else {
                    BaseOperateView.MultipleClickOperateView(mContext)
                }
                showOperateView(baseFloatingView,
                    operate,
                    object : OperateSettingListener {
                        // Copy passes this end's data to copySetting on the partner's data. The
                        // partner is found next to this end in pathQueue: after a LEFT end, before
                        // a RIGHT end.
                        override fun onCopy() {
                            if (clickType == ClickType.SLIDE || clickType == ClickType.MULTIPLE_CLICK) {
                                when (baseFloatingView.gravy) {
                                    GravyType.LEFT -> {
                                        pathQueue[pathQueue.indexOf(baseFloatingView) + 1].floatingData
                                            .copySetting(baseFloatingView.floatingData)
                                    }

                                    GravyType.RIGHT -> {
                                        pathQueue[pathQueue.indexOf(baseFloatingView) - 1].floatingData
                                            .copySetting(baseFloatingView.floatingData)
                                    }
                                }
                            }
                        }

                        override fun onReset() {

                        }
                    })
            }
        })
        // updateGravy receives this end's side, the listener that moves the matching end of the
        // line, and true when no stored data was given.
        baseFloatingView.updateGravy(type, onMoveListener, data == null)
        addView(baseFloatingView, baseFloatingView.getFloatingParams())
        pathQueue.add(baseFloatingView)
        return baseFloatingView
    }

    /**
     * Moves the highlight to view. The previous selection, its partner and their line are switched
     * off, then view is switched on. For a pair end, previousView is set to the partner, and both
     * the partner and the shared line are lit; for a single marker previousView stays null.
     */
    private fun selectView(view: BaseFloatingView) {
        // The line is keyed by the LEFT endpoint, which is currentView or, for a RIGHT one,
        // previousView.
        currentView?.let {
            it.setState(false)
            if (lineMap.containsKey(it)) {
                lineMap[it]!!.setState(false)
            }
        }
        previousView?.setState(false)
        previousView?.let { lineMap[it]?.setState(false) }
        previousView = null
        currentView = view
        currentView!!.setState(true)
        if (view is MultiplePositionView) {
            previousView = if (view.gravy == GravyType.LEFT) {
                lineMap[view]?.setState(true)
                pathQueue[pathQueue.indexOf(view) + 1]
            } else {
                pathQueue[pathQueue.indexOf(view) - 1].also {
                    lineMap[it]?.setState(true)
                }
            }
            previousView?.setState(true)
        }
    }

    /**
     * Creates a line and a LEFT/RIGHT pair of ends for a slide or a multiple click. The line
     * starts at data and ends at endData when they are given; after that, each end's
     * OnMoveListener drags its own end of the line.
     */
    private fun addConnectedPositions(
        type: ClickType,
        data: FloatingDataBean?,
        endData: FloatingDataBean?
    ) {
        val lineView = ConnectingLineView(mContext)
        data?.let {
            lineView.setStartPoint(it.x, it.y)
        }
        endData?.let {
            lineView.setEndPoint(it.x, it.y)
        }
        lineView.setState(false)
        addView(lineView, lineView.getFloatingParams())
        val leftPosition =
            createMultiplePosition(GravyType.LEFT, object : OnMoveListener {
                override fun onMove(x: Int, y: Int) {
                    lineView.setStartPoint(x, y)
                }
            }, type, data)
        createMultiplePosition(GravyType.RIGHT, object : OnMoveListener {
            override fun onMove(x: Int, y: Int) {
                lineView.setEndPoint(x, y)
            }
        }, type, endData)
        lineMap[leftPosition] = lineView
    }

    /**
     * Opens the settings panel for floatingView; only pair ends pass a listener.
     */
    private fun showOperateView(
        floatingView: BaseFloatingView,
        operateView: BaseOperateView,
        listener: OperateSettingListener? = null
    ) {
        this.operateView?.let {
            // The endpoints of a pair share a position, so selecting either end reuses the open
            // panel. In that case the new operateView is dropped and the panel takes this end's listener.
            if (it.positionTag == floatingView.position) {
                listener?.let(it::setOnOperateSettingListener)
                it.show(this, floatingView.floatingData)
                return
            } else {
                // A panel that belongs to another marker is cancelled before the new one is shown
                // and stored in this.operateView.
                it.cancel()
            }
        }
        listener?.let {
            operateView.setOnOperateSettingListener(it)
        }
        operateView.show(this, floatingView.floatingData)
        this.operateView = operateView
    }

    /**
     * Re-adds every recorded view after removeAllViews, or after clearViews with clearData false,
     * has taken them off the window, and shows them all deselected together with the menu bar.
     * Lines are found through their LEFT end, and views that are not FloatingParamsProvider are
     * skipped.
     */
    private fun resetSelection() {
        showMenuBar()
        for (view in pathQueue) {
            if (view is MultiplePositionView && view.gravy == GravyType.LEFT) {
                (lineMap[view])?.let {
                    it.setState(false)
                    addView(it, it.getFloatingParams())
                }
            }
            if (view is FloatingParamsProvider) {
                view.setState(false)
                addView(view, view.getFloatingParams()!!)
            }
        }
    }

    /**
     * menuShowing stops the menu window from being added twice, and the lock makes the check and
     * the add a single step. menuView must already exist, so addMenu has to have run.
     */
    @Synchronized
    private fun showMenuBar() {
        if (!menuShowing) {
            menuShowing = true
            addView(menuView, menuView.getFloatingParams())
        }
    }

    /**
     * Creates the menu once per manager and wires its actions, then shows it; later calls only
     * show it again.
     */
    private fun addMenu() {
        if (!menuAdded) {
            menuAdded = true
            val floatingMenuView = FloatingMenuView(mContext)
            floatingMenuView.attachWindowManager(this)
            floatingMenuView.setOnMenuActionListener(object : MenuActionListener {
                override fun add() {
                    showAddView()
                }

                override fun capture() {
                    startCapture()
                }

                override fun save() {
                    // Saving with no recorded views only shows a toast asking the user to add an
                    // operation first.
                    if (pathQueue.isEmpty()) {
                        ToastUtils.showShort("请先添加操作")
                        return
                    }
                    val saveView =
                        FloatingSaveView(floatingMenuView.context)
                    saveView.attachWindowManager(this@FloatingManager)
                    saveView.setOnSaveFloatingViewListener(object : ModelNameListener {
                        override fun onModelName(modelName: String) {
                            // 检查名称重复
                           scope.launch {
                               val isDuplicate = withContext(Dispatchers.IO) {
                                   SdkInitializer.getInstance().database.modelDao()
                                       .getModelsByName(modelName)
                               }.isNotEmpty()
                               // On a duplicate name only a toast is shown, and the save view
                               // stays on screen.
                               if (isDuplicate) {
                                   ToastUtils.showShort("模版名称已重复")

                               } else {

                                   // 插入数据库（耗时操作，子线程）
                                   val changedResult = withContext(Dispatchers.IO) {
                                       val modelDao =
                                           SdkInitializer.getInstance().database.modelDao()
                                       // 插入模型表
                                       modelDao.insert(
                                           FloatingModelBean(
                                               modelName = modelName,
                                               operateNum = pathQueue.size,
                                               createTimestamp = System.currentTimeMillis()
                                           )
                                       )
                                       // 批量插入操作数据
                                       val insertBean =
                                           modelDao.getModelsByName(modelName)
                                               .firstOrNull() ?: return@withContext false
                                       // Each view's data, both ends of every pair included, gets
                                       // the new model id and is inserted within one transaction.
                                       // If no model row comes back by name, the block has already
                                       // returned false and nothing is inserted.
                                       SdkInitializer.getInstance().database.runInTransaction(Runnable {
                                           for (view in pathQueue) {
                                               view.floatingData.modelId = insertBean.id
                                               SdkInitializer.getInstance().database.floatingDataDao()
                                                   .insert(view.floatingData)
                                           }
                                       })
                                       true
                                   }
                                   // On success the model list is told to refresh through EventBus
                                   // and MainActivity is opened; FLAG_ACTIVITY_NEW_TASK lets the
                                   // start work from a context that is not an activity.
                                   if (changedResult) {
                                       ToastUtils.showShort("已保存至模版")
                                       EventBus.getDefault().post(RefreshModelEvent())

                                       val i =
                                           Intent(floatingMenuView.context, MainActivity::class.java)
                                       i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                       floatingMenuView.context.startActivity(i)
                                   } else {
                                       ToastUtils.showShort("保存失败")
                                   }
                                   // The save view is removed in both the success and the failure
                                   // case.
                                   removeView(saveView)

                               }
                           }

                        }
                    })
                    addView(saveView, saveView.getFloatingParams(MATCH_PARENT, MATCH_PARENT, FLAG_NOT_TOUCH_MODAL))
                }

                // Works as a play/stop toggle and returns true when playing started or stopped; it
                // returns false only when there is nothing to play.
                override fun start(): Boolean {
                    // While playing, a second press sends ACTION_STOP and brings MainActivity
                    // forward instead of restoring the views here.
                    if (action == "ACTION_PLAY") {
                        action = "ACTION_STOP"
                        EventChannel.instance
                            .sendAsync("ACTION_STOP")
                        val i =
                            Intent(floatingMenuView.context, MainActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        floatingMenuView.context.startActivity(i)
                    } else {
                        if (pathQueue.isEmpty()) {
                            ToastUtils.showShort("请先添加操作")
                            return false
                        } else {
                            action = "ACTION_PLAY"
                            val dataBeans = ArrayList<FloatingDataBean>()

                            // Stored x and y are offsets from the screen center; each becomes an
                            // absolute pixel by adding half the screen size, plus the status bar
                            // height on y. Example: on a 1080x2340 screen with an 80 px status
                            // bar, x = -100 and y = 200 give startX 440 and startY 1170 + 200 + 80
                            // = 1450.
                            for (i in 0 until pathQueue.size) {
                                val floatingView = pathQueue[i]
                                val floatingData = floatingView.floatingData
                                when (floatingData.typeEnum) {
                                    ClickType.SLIDE,
                                    ClickType.MULTIPLE_CLICK -> {
                                        // A pair is sent as a single bean: the LEFT end's data
                                        // carries startX/startY and is the one added to the list.
                                        if (floatingData.gravyEnum == GravyType.LEFT) {
                                            floatingData.startX =
                                                floatingData.x + ScreenMetrics.getScreenWidth(
                                                    floatingMenuView.context
                                                ) / 2
                                            floatingData.startY =
                                                floatingData.y + ScreenMetrics.getScreenHeight(
                                                    floatingMenuView.context
                                                ) / 2 + ScreenMetrics.getStatusBarHeight(
                                                    floatingMenuView.context
                                                )
                                            dataBeans.add(floatingData)

                                        } else {
                                            // The RIGHT end writes its converted point as
                                            // endX/endY onto the LEFT bean added just before it
                                            // and is not sent itself; this relies on the RIGHT end
                                            // following its LEFT end in pathQueue.
                                            val leftData = dataBeans.last()
                                            leftData.endX =
                                                floatingData.x + ScreenMetrics.getScreenWidth(
                                                    floatingMenuView.context
                                                ) / 2
                                            leftData.endY =
                                                floatingData.y + ScreenMetrics.getScreenHeight(
                                                    floatingMenuView.context
                                                ) / 2 + ScreenMetrics.getStatusBarHeight(
                                                    floatingMenuView.context
                                                )
                                        }
                                    }

                                    else -> {
                                        floatingData.startX =
                                            floatingData.x + ScreenMetrics.getScreenWidth(
                                                floatingMenuView.context
                                            ) / 2
                                        floatingData.startY =
                                            floatingData.y + ScreenMetrics.getScreenHeight(
                                                floatingMenuView.context
                                            ) / 2 + ScreenMetrics.getStatusBarHeight(
                                                floatingMenuView.context
                                            )
                                        dataBeans.add(floatingData)
                                    }
                                }
                            }
                            // After sending, every overlay except the menu leaves the screen, but
                            // pathQueue and lineMap are kept so stop() can restore them.
                            EventChannel.instance
                                .sendAsync("ACTION_PLAY", dataBeans)
                            clearViews(true, false)
                        }
                    }
                    return true
                }

                override fun delete() {
                    removeCurrentView()
                }

                override fun close() {
                    // Only sends ACTION_CLOSE on the channel; nothing is removed from the window
                    // here.
                    EventChannel.instance.sendAsync("ACTION_CLOSE")
                }

                // hidden true hides the recorded views and false brings them back deselected.
                override fun toggle(hidden: Boolean) {
                    if (hidden) {
                        removeAllViews()
                    } else {
                        resetSelection()
                    }
                }
            })
            this.menuView = floatingMenuView
        }
        showMenuBar()
    }

    /**
     * Clears the screen and all recorded data, hiding the menu, then covers the screen with a
     * full-size capture layer. A finished capture becomes a pair for slides and multiple clicks
     * and a single marker otherwise; onStop removes the layer and shows the menu again.
     */
    private fun startCapture() {
        clearViews(false, true)
        val fullScreenCaptureView = FloatingCaptureLayerView(mContext)
        fullScreenCaptureView.attachWindowManager(this)
        fullScreenCaptureView.setOnCaptureFinishListener(object : CaptureFinishListener {
            override fun onCaptureFinish(
                beginData: FloatingDataBean,
                finishData: FloatingDataBean?
            ) {
                val typeEnum = beginData.typeEnum
                when (typeEnum) {
                    ClickType.MULTIPLE_CLICK, ClickType.SLIDE -> {
                        // finishData may be null, and then the line's end point and the RIGHT end
                        // keep their defaults.
                        addConnectedPositions(typeEnum, beginData, finishData)
                    }

                    else -> {
                        createMotionPoint(typeEnum, beginData)
                    }
                }
            }

            override fun onStop() {
                removeView(fullScreenCaptureView)
                pathQueue.remove(fullScreenCaptureView)
                showMenuBar()
            }
        })
        captureView = fullScreenCaptureView
        addView(
            fullScreenCaptureView,
            fullScreenCaptureView.getFloatingParams(MATCH_PARENT, MATCH_PARENT)
        )
    }

    /**
     * The add panel is built once and reused; each call adds the same instance to the window
     * again.
     */
    private fun showAddView() {
        if (addFloatingView == null) {
            val addFloatingView = FloatingAddView(mContext)
            addFloatingView.attachWindowManager(this)
            addFloatingView.setOnAddFloatingViewListener(object : AddViewListener {
                override fun onAddView(type: ClickType) {
                    when (type) {
                        ClickType.SLIDE, ClickType.MULTIPLE_CLICK -> {
                            // Views added here get no data, so they start at their default
                            // positions and count as new for updateGravy.
                            addConnectedPositions(type, null, null)
                        }

                        else -> createMotionPoint(type, null)
                    }

                }
            })
            this.addFloatingView = addFloatingView
        }
        addView(this.addFloatingView!!,this.addFloatingView!!.getFloatingParams(MATCH_PARENT))
    }

    /**
     * Deletes the selected view and does nothing when nothing is selected. For a pair end it also
     * deletes the partner and the line, found through the LEFT end.
     */
    private fun removeCurrentView() {
        val view = currentView ?: return
        if (view is MultiplePositionView) {
            val index = pathQueue.indexOf(view)
            val leftView: BaseFloatingView = when (view.gravy) {
                GravyType.LEFT -> {
                    // The partner of a LEFT end is the next entry; removing the entry after index
                    // leaves the index of view unchanged.
                    removeView(pathQueue.removeAt(index + 1))
                    view
                }

                GravyType.RIGHT -> {
                    // The partner of a RIGHT end is the entry before it, and that LEFT end is the
                    // lineMap key.
                    pathQueue.removeAt(index - 1).also {
                        removeView(it)
                    }
                }
            }
            lineMap.remove(leftView)?.let {
                removeView(it)
            }
        }
        pathQueue.remove(view)
        removeView(view)
        currentView = null
        operateView?.cancel()
        operateView = null
        // 重新编号，右端与前一个左端序号相同
        pathQueue.forEachIndexed { index, floatingView ->
            if (index > 0) {
                // Example: deleting the first marker of [pt1, L2, R2, pt3] leaves [L, R, pt],
                // which are renumbered 1, 1, 2.
                val previous = pathQueue[index - 1]
                if (floatingView is MultiplePositionView && floatingView.gravy == GravyType.RIGHT) {
                    floatingView.position = previous.position
                } else {
                    floatingView.position = previous.position + 1
                }
            } else {
                floatingView.position = index + 1
            }
        }
    }

    /**
     * Takes the add panel, the settings panel, the recorded views and their lines off the screen.
     * pathQueue, lineMap and the selection are kept, so resetSelection can bring the views back.
     */
    private fun removeAllViews() {
        addFloatingView?.let {
            removeView(it)
        }
        operateView?.let {
            removeView(it)
        }
        for (floatingBaseView in pathQueue) {
            removeView(floatingBaseView)
        }

        for (entry in lineMap.entries) {
            removeView(entry.value)
        }
    }

    /**
     * Mirror of showMenuBar: removes the menu only while it is showing.
     */
    @Synchronized
    private fun hideMenu() {
        if (menuShowing) {
            menuShowing = false
            removeView(menuView)
        }
    }

    /**
     * Replaces whatever is recorded with dataList and shows the menu. A pair must appear as a LEFT
     * bean directly followed by its RIGHT bean: the LEFT entry builds the whole pair with
     * dataList[index + 1] as its end, and RIGHT entries are skipped because their pair already
     * exists.
     */
    fun setData(dataList: List<FloatingDataBean>) {
        clearViews(true, true)
        show()
        dataList.forEachIndexed { index, data ->
            val typeEnum = data.typeEnum
            when (typeEnum) {
                ClickType.MULTIPLE_CLICK, ClickType.SLIDE -> {
                    if (data.gravyEnum == GravyType.LEFT) {
                        addConnectedPositions(typeEnum, data, dataList[index + 1])
                    }
                }

                else -> createMotionPoint(typeEnum, data)
            }
        }
    }

    /**
     * All three window calls forward to FloatingWindowManager and return its result unchanged.
     */
    override fun addView(view: View, params: WindowManager.LayoutParams): Boolean {
        return windowManager.addView(view, params)
    }

    override fun updateView(view: View, params: WindowManager.LayoutParams): Boolean {
        return windowManager.updateView(view, params)
    }

    override fun removeView(view: View): Boolean {
        return windowManager.removeView(view)
    }

    /**
     * 开始录制
     */
    fun startRecording() {
        // show() makes sure the menu exists, and startCapture then hides it again while capturing.
        show()
        startCapture()
    }


    /**
     * 打开悬浮窗
     */
    fun show() {
        // Repeated calls while already shown do nothing; from any other state the menu is created
        // if needed and shown.
        if (action == "ACTION_SHOW") {
            return;
        }
        action = "ACTION_SHOW"
        addMenu()
    }

    /**
     * 关闭悬浮窗
     */
    fun close() {
        // Closing hides the menu and removes every view along with the recorded data; a second
        // close does nothing.
        if ("ACTION_CLOSE" == action) {
            return;
        }
        action = "ACTION_CLOSE"
        clearViews(false,true)
    }

    /**
     * Removes every overlay this manager may have added: keepMenu leaves the menu bar in place,
     * and clearData also drops the recorded views and lines. In either case a running slide
     * animation is cancelled and the references to the capture layer, the selection, the panel and
     * the trajectory markers are dropped.
     */
    private fun clearViews(keepMenu:Boolean,clearData:Boolean) {
        if (!keepMenu){
            hideMenu()
        }
        addFloatingView?.let {
          removeView(it)
        }
        operateView?.let {
            removeView(it)
        }
        firstTrajectory?.let {
            removeView(it)
        }
        secondTrajectory?.let {
            removeView(it)
        }
        captureView?.let {
            removeView(it)
        }
        for (floatingBaseView in pathQueue) {
            removeView(floatingBaseView)
        }
        for (entry in lineMap.entries) {
            removeView(entry.value)
        }
       slideAnimator?.let{
           if (it.isRunning){
               it.cancel()
           }
       }
        if (clearData){
            pathQueue.clear()
            lineMap.clear()
        }
        captureView=null
        currentView = null
        previousView = null
        operateView = null
        firstTrajectory = null
        secondTrajectory = null
    }

    /**
     * Draws a playback marker for one operation for delayMillis. data.x and data.y are center
     * offsets, while endX and endY are absolute screen points produced by start(), so they are
     * turned back into offsets here.
     */
    fun addTrajectory(data: FloatingDataBean, delayMillis: Long) {
        when (data.typeEnum) {
            ClickType.SINGLE_CLICK, ClickType.DOUBLE_CLICK, ClickType.LONG_CLICK -> {
                // Each single marker removes itself after delayMillis; firstTrajectory only keeps
                // the latest one, for clearViews.
                val tv = TrajectoryView(mContext)
                tv.setState(true)
                tv.position = data.position
                addView(tv, tv.getFloatingParams().apply {
                    x += data.x
                    y += data.y
                })
                val runnable = Runnable {
                    removeView(tv)
                }
                tv. postDelayed(runnable, delayMillis)
                firstTrajectory = tv

            }

            ClickType.MULTIPLE_CLICK -> {
                val tv = TrajectoryView(mContext)
                tv.setState(true)
                tv.position = data.position
                addView(tv, tv.getFloatingParams().apply {
                    x += data.x
                    y += data.y
                })
                firstTrajectory = tv
                val tv2 = TrajectoryView(mContext)
                tv2.setState(true)
                tv2.position = data.position
                val params = tv2.getFloatingParams()
                // Reverses the conversion in start(): on a 1080x2340 screen with an 80 px status
                // bar, endX 440 and endY 1450 give offsets 440 - 540 = -100 and 1450 - 1170 - 80 =
                // 200.
                params.x += (data.endX - ScreenMetrics.getScreenWidth(mContext) / 2)
                params.y += (data.endY - ScreenMetrics.getScreenHeight(mContext) / 2
                        - ScreenMetrics.getStatusBarHeight(mContext))
                addView(tv2, params)
                secondTrajectory = tv2
                // Both markers are removed together by clearTrajectories after delayMillis,
                // through a callback posted on the first marker.
                firstTrajectory?.postDelayed({ clearTrajectories() }, delayMillis)
            }

            ClickType.SLIDE -> {
                val tv= TrajectoryView(mContext)
                tv.setWindowManager(this)
                tv.setState(true)
                tv.position = data.position
                val params = tv.getFloatingParams().apply {
                    x += data.x
                    y += data.y
                }
                addView(tv, params)
                // A slide that is still animating is cancelled first, and its cancel listener
                // removes its marker.
                slideAnimator?.let {
                    if (it.isRunning) {
                        it.cancel()
                    }
                }
                val endX =
                    data.endX - ScreenMetrics.getScreenWidth(mContext) / 2
                val endY =
                    (data.endY - ScreenMetrics.getScreenHeight(mContext) / 2) - ScreenMetrics.getStatusBarHeight(
                        mContext
                    )

                // Moves the marker in a straight line from the start offset to the end offset as
                // the value runs from 0 to 1; at 0.5, a start of (0,0) and an end of (200,-100)
                // place it at (100,-50).
                slideAnimator =  ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        val newX = data.x + (endX - data.x) * fraction
                        val newY = data.y + (endY - data.y) * fraction
                        tv.placeView(tv, newX, newY)
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {

                        }

                        // The marker is removed when the animation ends and also when it is
                        // cancelled.
                        override fun onAnimationEnd(animator: Animator) {
                            slideAnimator?.cancel()
                            removeView(tv)
                        }

                        override fun onAnimationCancel(animator: Animator) {
                            removeView(tv)
                        }

                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                     // 滑动持续时间
                    duration =delayMillis
                }
                slideAnimator?.start()
            }

            else -> {}
        }

    }

    /**
     * Removes both multiple-click markers; addTrajectory runs it from its delayed callback.
     */
    private fun clearTrajectories() {
        firstTrajectory?.let {
            removeView(it)
        }
        secondTrajectory?.let {
            removeView(it)
        }
    }


    /**
     * 停止播放
     */
    fun stop() {
        // Ends playback on this side: clears the overlays but keeps the menu and the recorded
        // data, re-adds the recorded views deselected, and resets the menu's start state. menuView
        // must exist, so show() or setData must have run first.
        action = "ACTION_STOP"
        clearViews(true, false)
        resetSelection()
        menuView.resetStartState()
    }
}
