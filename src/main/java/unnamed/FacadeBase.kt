/*
 * An empty open class, internal to the module, with no members.
 */
package unnamed

internal open class FacadeBase
