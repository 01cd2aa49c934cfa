/*
 * RewardStore is another name for KvStore, the app's one MMKV store.
 */
package unnamed

typealias RewardStore = KvStore
