package unnamed

object ApiRequest {
    /** One entry of App.getRequestKeyMap: a request path and its parameter fields (null: none). */
    fun entry(path: String, keys: ArrayList<String>?): Pair<String, ArrayList<String>> =
        path to (keys ?: ArrayList())
}
