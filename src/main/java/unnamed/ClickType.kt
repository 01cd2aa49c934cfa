package unnamed

/**
 * The kinds of action a point or a pair performs. FloatingDataBean stores the name in its type
 * column, so the names must not change.
 */
enum class ClickType {
    SINGLE_CLICK,
    DOUBLE_CLICK,
    LONG_CLICK,
    MULTIPLE_CLICK,
    SLIDE
}
