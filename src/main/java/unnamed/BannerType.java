/*
 * Kinds of pending banner; PendingBannerRunnable shows only WEB ones.
 */
package unnamed;

enum BannerType {
    WEB
}
