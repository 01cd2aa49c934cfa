/*
 * Static character helpers that all delegate to java.lang.Character: radix validation, digit
 * lookup and a combined whitespace test.
 */
package unnamed

public object CharRadixUtils {

    @JvmStatic
    public fun checkRadix(radix: Int): Int {
        // Accepts only radices from Character.MIN_RADIX to MAX_RADIX inclusive (2..36); any other
        // value throws IllegalArgumentException.
        require(IntRange(Character.MIN_RADIX, Character.MAX_RADIX).contains(radix)) {
            "radix $radix was not in valid range ${IntRange(
                Character.MIN_RADIX,
                Character.MAX_RADIX
            )}"
        }
        return radix
    }

    @JvmStatic
    public fun digitOf(char: Char, radix: Int): Int = Character.digit(char, radix)

    /**
     * Uses a non-short-circuit or, so both checks run; the result is true if either accepts ch.
     */
    @JvmStatic
    public fun isWhitespaceOrSpace(ch: Char): Boolean = Character.isWhitespace(ch) or Character.isSpaceChar(ch)

}
