/*
 * Two empty interfaces; implementing either adds no members to a class.
 */
package unnamed

interface Marker

interface Tagged
