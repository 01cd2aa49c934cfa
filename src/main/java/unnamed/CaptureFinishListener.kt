package unnamed

import com.tools.countdown.db.entity.FloatingDataBean

/**
 * finishData is the RIGHT end of a pair (a recorded slide) and null for a single point.
 */
interface CaptureFinishListener {
    fun onCaptureFinish(beginData: FloatingDataBean, finishData: FloatingDataBean?)
    fun onStop()
}
