package unnamed

typealias NumberRange = IntRange
