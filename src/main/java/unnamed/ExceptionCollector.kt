/*
 * Flow collector that throws its stored exception for any emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ExceptionCollector(val exception: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw exception
}
