// FloatingManager reads these Kotlin properties in Java accessor form (getPosition(), getX(), ...).
// Kotlin offers that form only for Java classes, so these one-line extensions give it here.
package com.tools.countdown.controller

import com.tools.countdown.controller.base.BaseFloatingView
import com.tools.countdown.controller.base.BaseOperateView
import com.tools.countdown.controller.view.MultiplePositionView
import com.tools.countdown.db.entity.FloatingDataBean

internal fun BaseFloatingView.getPosition(): Int = position
internal fun BaseFloatingView.setPosition(index: Int) { position = index }
internal fun BaseFloatingView.getFloatingData(): FloatingDataBean = floatingData
internal fun BaseFloatingView.setFloatingData(data: FloatingDataBean) { floatingData = data }
internal fun MultiplePositionView.getGravy() = gravy
internal fun BaseOperateView.getPositionTag(): Int = positionTag

internal fun FloatingDataBean.getPosition(): Int = position
internal fun FloatingDataBean.getX(): Int = x
internal fun FloatingDataBean.getY(): Int = y
internal fun FloatingDataBean.getTypeEnum() = typeEnum
internal fun FloatingDataBean.getGravyEnum() = gravyEnum
internal fun FloatingDataBean.setStartX(value: Int) { startX = value }
internal fun FloatingDataBean.setStartY(value: Int) { startY = value }
internal fun FloatingDataBean.getEndX(): Int = endX
internal fun FloatingDataBean.getEndY(): Int = endY
internal fun FloatingDataBean.setEndX(value: Int) { endX = value }
internal fun FloatingDataBean.setEndY(value: Int) { endY = value }
internal fun FloatingDataBean.setModelId(value: Int) { modelId = value }
