/*
 * SpHelper is another name for KvStore, so calls reach the same MMKV store.
 */
package unnamed

typealias SpHelper = KvStore
