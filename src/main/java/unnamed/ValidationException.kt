package unnamed

/**
 * The settings screen's limit errors: the same exception as StateCheckException, under the name
 * CommonSettingViewModel uses.
 */
typealias ValidationException = StateCheckException
