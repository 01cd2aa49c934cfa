/*
 * Defines an IllegalStateException subtype that carries only a message.
 */
package unnamed

public class StateCheckException(message: String) : IllegalStateException(message)
