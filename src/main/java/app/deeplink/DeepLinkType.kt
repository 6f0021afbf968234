/*
 * Lists the kinds of deep link, which DeepLinkObject parcels by constant name.
 */
package app.deeplink

enum class DeepLinkType {
    CONFIG_URL, SHARING
}
