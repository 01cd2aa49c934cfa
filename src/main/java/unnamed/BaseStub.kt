/*
 * Declares an internal open class with no members of its own that only extends FacadeBase.
 */
package unnamed

internal open class BaseStub : FacadeBase()
