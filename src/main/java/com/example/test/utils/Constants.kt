/*
 * Shared preference keys, a folder path, a bitmap side length in pixels and a share caption.
 */
package com.example.test.utils

object Constants {
    const val PREF_APP_COUNT = "pref_app_count"
    const val PREF_CARD_COLOR = "pref_card_color"
    const val directory_quotes = "/Documents/Jesus Stickers"
    const val saveImageSize = 1080
    const val shareText = "Made with Jesus Stickers"
}
