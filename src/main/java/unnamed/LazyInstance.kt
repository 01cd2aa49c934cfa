/*
 * Lazily builds one D instance through the no-argument constructor of the class that ClassResolver
 * resolves for this holder.
 */
package unnamed

class LazyInstance<D : EmptyHolder> {


    private val lazyInstance = lazy {
        ClassResolver.resolveClass(this).getDeclaredConstructor().newInstance() as D
    }


}
