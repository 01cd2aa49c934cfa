/*
 * Compares two characters, optionally ignoring case, by matching their uppercase forms or the
 * lowercase forms of those uppercase forms.
 */
package unnamed

internal fun equalsChar(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
    if (char1 == char2) return true
    if (!ignoreCase) return false


    val upperCase1 = char1.uppercaseChar()
    val upperCase2 = char2.uppercaseChar()

    return upperCase1 == upperCase2 || upperCase1.lowercaseChar() == upperCase2.lowercaseChar()
}
