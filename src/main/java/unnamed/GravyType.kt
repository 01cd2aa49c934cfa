package unnamed

/**
 * The end of a pair: LEFT is the first end (a slide's start), RIGHT the second. Stored by name in
 * FloatingDataBean.gravy.
 */
enum class GravyType {
    LEFT,
    RIGHT
}
