/*
 * A callback with a single method that receives a model name string.
 */
package unnamed

interface ModelNameListener {
    fun onModelName(modelName: String)
}
