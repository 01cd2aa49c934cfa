/*
 * Shows the saved floating models in a lazily loaded tab, with an empty-state panel, an
 * accessibility-service prompt and a feed ad slot. The fragment builds a ModelAdapter whose
 * callbacks run, rename or delete a model through the view model. Rename and delete end by calling
 * getData, which reloads the list and switches between the list and the empty panel. Running a
 * model first shows an interstitial, and only after it closes are the model's steps fetched and
 * posted on EventChannel. Event-bus handlers reload the list and add or remove the feed ad.
 */
package com.tools.countdown.ui.model.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.didichuxing.doraemonkit.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.databinding.FragmentModelBinding
import com.tools.countdown.db.entity.FloatingModelBean
import com.tools.countdown.event.AddAdStartFeed
import com.tools.countdown.event.RefreshModelEvent
import com.tools.countdown.event.RemoveAdStartFeed
import com.tools.countdown.ui.model.adapter.ModelAdapter
import com.tools.countdown.ui.model.viewmodel.ModelViewModel
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccessServiceUtils
import unnamed.AdConfigManager
import unnamed.DialogUtils
import unnamed.DimenUtils
import unnamed.FloatingModelListener
import unnamed.hide
import unnamed.setCheckedClickListener
import unnamed.show

class ModelFragment : BaseLazyFragment<ModelViewModel, FragmentModelBinding>() {

    /**
     * Created in initView; getData uses a safe call, so setList is skipped while this is still
     * null.
     */
    private var adapter: ModelAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_model
    }

    override fun initView() {
        mDataBinding.apply {
            ImmersionBar.with(this@ModelFragment)
                .statusBarDarkFont(false)
                .statusBarView(vStatusBar)
                .init()

            recycleView.layoutManager = LinearLayoutManager(requireContext())
            // A divider with colour 0, which is fully transparent, acts as 10 dp of spacing
            // between rows.
            recycleView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(requireContext())
                    .color(0)
                    .size(DimenUtils.dp(10))
                    .build()
            )
            adapter = ModelAdapter(object : FloatingModelListener {
                // The steps are loaded only once the interstitial closes; an empty result shows a
                // toast and sends nothing.
                override fun onInsert(bean: FloatingModelBean) {
                    (requireActivity() as BaseActivity<*, *>).showInterstitial(onClose = {
                        mViewModel.getFloatingData(bean) {
                            if (it.isEmpty()) {
                                ToastUtils.showShort("未查到有效操作")
                                return@getFloatingData
                            }
                            // Non-empty steps go out asynchronously under the ACTION_MODEL key to
                            // whatever listens on EventChannel.
                            EventChannel.instance.sendAsync("ACTION_MODEL", it)
                        }
                    })
                }

                override fun onUpdate(bean: FloatingModelBean) {
                    DialogUtils.showRenameDialog(requireActivity(), bean.modelName) {
                        // The new name is set on the bean itself before saving; a false result
                        // from addModel is reported as a duplicate name, and the list is not
                        // reloaded.
                        bean.apply {
                            modelName = it
                            mViewModel.addModel(this) {
                                if (it) {
                                    ToastUtils.showShort("编辑成功")
                                    getData()
                                } else
                                    ToastUtils.showShort("编辑失败，模版名称已存在")
                            }
                        }
                    }

                }

                override fun onDelete(bean: FloatingModelBean) {
                    DialogUtils.showDeleteDialog(requireActivity()) {
                        // The delete call runs inside the dialog callback, and its completion
                        // shows a toast and reloads the list.
                        mViewModel.delete(bean) {
                            ToastUtils.showShort("删除成功")
                            getData()
                        }
                    }

                }
            })
            recycleView.adapter = adapter
            initListener()
        }

    }

    private fun initListener() {
        mDataBinding.apply {
            tvOpen.setOnClickListener {
                // Sends the user to the system accessibility settings; onResume re-checks the
                // service when they come back.
                AccessServiceUtils.openAccessSettings(requireContext())
            }
            tvStart.setCheckedClickListener {
                // Sends the ACTION_SHOW signal on EventChannel with no payload.
                EventChannel.instance.sendAsync("ACTION_SHOW")
            }
        }


    }

    override fun initDataObserver() {
    }

    /**
     * Fetches all models and toggles the panels. On an empty result the adapter is not updated, so
     * its earlier rows stay in place while hidden.
     */
    private fun getData() {
        mViewModel.getModel {
            if (it.isEmpty()) {
                mDataBinding.llEmpty.show()
                mDataBinding.recycleView.hide()
            } else {
                mDataBinding.llEmpty.hide()
                mDataBinding.recycleView.show()
                adapter?.setList(it)
            }
        }
    }

    /**
     * Runs on the first lazy load: fills flAd with the feed ad, then loads the list.
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).showFeed(mDataBinding.flAd)
        getData()
    }

    /**
     * Lets other screens ask for a list reload, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshModelEvent(event: RefreshModelEvent) {
        getData()
    }

    override fun regEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // The removed flag is cleared before the feed is shown again.
        AdConfigManager.setAdStartFeedRemoved(false)
        (requireActivity() as BaseActivity<*, *>).showFeed(mDataBinding.flAd)
        getData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The removed flag is stored, the ad container is collapsed at once, and the list is
        // reloaded as in the other handlers.
        AdConfigManager.setAdStartFeedRemoved(true)
        mDataBinding.flAd.visibility = View.GONE
        getData()

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the prompt updates after the user returns from the settings
        // screen opened by tvOpen.
        mDataBinding.apply {
            // Hide the hint once the accessibility service is enabled
            if (AccessServiceUtils.isServiceOpen(requireContext())) {
                llOpenAccessService.hide()
            } else {
                llOpenAccessService.show()
            }
        }
    }
}
