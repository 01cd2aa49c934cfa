/*
 * Interface combining Marker and Tagged that exposes a name string.
 */
package unnamed

interface Named<T> : Marker, Tagged {


    val name: String
}
