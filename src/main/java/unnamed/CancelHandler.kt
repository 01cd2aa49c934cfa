/*
 * Declares an abstract handler type that extends CancelHandlerBase and also implements
 * UnaryHandler.
 */
package unnamed

internal abstract class CancelHandler : CancelHandlerBase(), UnaryHandler
