/*
 * Binds each saved floating model to one list row, showing its name, operation count and formatted
 * creation time. Taps on the edit view, the delete view and the whole row are passed to the
 * listener supplied by the owning screen. The ad icon's visibility is read from the global ad
 * setting each time a row is bound.
 */
package com.tools.countdown.ui.model.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clickshkfy.intelligence.R
import com.tools.countdown.db.entity.FloatingModelBean
import java.util.Date
import unnamed.AdConfigManager
import unnamed.FloatingModelListener
import unnamed.formatDateTime
import unnamed.setCheckedClickListener

class ModelAdapter(private val onModelActionListener: FloatingModelListener) :
    BaseQuickAdapter<FloatingModelBean, BaseViewHolder>(R.layout.adapter_model) {
    override fun convert(holder: BaseViewHolder, item: FloatingModelBean) {
        holder.setText(R.id.tv_model_name, item.modelName)
        holder.setText(R.id.tv_operate_count, "操作数 ${item.operateNum}")
        holder.setText(R.id.tv_timestamp, Date(item.createTimestamp).formatDateTime())
        // Both branches set visibility explicitly because rows are recycled, so a reused row would
        // otherwise keep the previous item's icon state.
        if (AdConfigManager.instance.isShowAd()) {
            holder.setVisible(R.id.iv_ad, true)
        } else {
            holder.setGone(R.id.iv_ad, true)
        }
        // Listeners are reassigned on every bind so each one captures the item currently shown in
        // this recycled holder.
        holder.getView<View>(com.cssq.ad.R.id.tv_edit).setOnClickListener {
            onModelActionListener.onUpdate(item)
        }
        holder.getView<View>(R.id.tv_delete).setOnClickListener {
            onModelActionListener.onDelete(item)
        }
        // Tapping the whole item runs the model
        holder.itemView.setCheckedClickListener {
            onModelActionListener.onInsert(item)
        }

    }

}
