/*
 * A SetBase of coroutine context elements, constructed with the flag false.
 */
package unnamed

import kotlin.coroutines.CoroutineContext.Element

class DefaultFlagList : SetBase<Element>(false)
