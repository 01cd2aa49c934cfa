/*
 * Interface that extends Marker and exposes a Java Class object.
 */
package unnamed

public interface ClassProvider : Marker {
    public val javaClass: Class<*>

}
