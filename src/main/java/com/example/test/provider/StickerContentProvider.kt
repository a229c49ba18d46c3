/*
 * A read-only content provider that serves sticker packs stored with Hawk under a fixed key. query
 * answers three URI shapes with in-memory MatrixCursor rows built from the stored list.
 * openAssetFile opens sticker image files from the app's files directory, getType names the MIME
 * type of each shape, and every write is refused. The pack list is read again on each query, so
 * changes to the stored list show without restarting the provider.
 */
package com.example.test.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.example.test.BuildConfig
import com.example.test.data.api.responseModel.StickerPacksItem
import com.orhanobut.hawk.Hawk
import java.io.File

/**
 * Hands WhatsApp the packs recorded under "whatsapp_sticker_packs" and their files under
 * files/stickers_asset/<identifier>/, as WhatsApp's sticker-pack contract reads them.
 */
class StickerContentProvider : ContentProvider() {

    private val matcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun onCreate(): Boolean {
        matcher.addURI(AUTHORITY, METADATA, METADATA_CODE)
        matcher.addURI(AUTHORITY, "$METADATA/*", METADATA_CODE_FOR_SINGLE_PACK)
        matcher.addURI(AUTHORITY, "$STICKERS/*", STICKERS_CODE)
        matcher.addURI(AUTHORITY, "$STICKERS_ASSET/*/*", STICKERS_ASSET_CODE)
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        // Projection, selection and sort order are ignored, and every column is returned in list
        // order. An identifier that matches no pack gives an empty cursor rather than an error.
        val cursor = when (matcher.match(uri)) {
            METADATA_CODE -> packCursor(packs())
            METADATA_CODE_FOR_SINGLE_PACK -> packCursor(packs().filter { it.identifier.toString() == uri.lastPathSegment })
            STICKERS_CODE -> stickerCursor(packs().firstOrNull { it.identifier.toString() == uri.lastPathSegment })
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        // Registers the cursor to be notified when a change is signalled on this URI.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * Hawk returns the empty default list when nothing is stored under the key.
     */
    private fun packs(): List<StickerPacksItem> =
        Hawk.get("whatsapp_sticker_packs", ArrayList<StickerPacksItem>())

    private fun packCursor(packs: List<StickerPacksItem>): Cursor {
        // The column names must stay in the same order as the values in each row below.
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
                "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"
            )
        )
        for (pack in packs) {
            // Some values are fixed: an empty iOS link, image data version "1" and 0 in the
            // will-not-cache column. The animated flag is 1 only when the stored text equals
            // "true", ignoring case.
            cursor.addRow(
                arrayOf(
                    pack.identifier.toString(), pack.name, pack.publisher, pack.trayImageFile,
                    pack.android_play_store_link, "", pack.publisher_email, pack.publisher_website,
                    pack.privacy_policy_website, pack.license_agreement_website, "1", 0,
                    if (pack.animatedStickerPack.equals("true", ignoreCase = true)) 1 else 0
                )
            )
        }
        return cursor
    }

    private fun stickerCursor(pack: StickerPacksItem?): Cursor {
        val cursor = MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji"))
        // Emojis are joined with commas, so two emojis become one comma-separated string; a pack
        // that is not found adds no rows.
        pack?.stickers?.forEach { cursor.addRow(arrayOf(it.imageFile, it.emojis?.joinToString(","))) }
        return cursor
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        if (matcher.match(uri) != STICKERS_ASSET_CODE) throw IllegalArgumentException("Unknown URI: $uri")
        val segments = uri.pathSegments
        // Segment 0 is stickers_asset, 1 is the pack identifier and 2 is the file name, so
        // stickers_asset/5/a.webp opens files/stickers_asset/5/a.webp.
        val file = File(context!!.filesDir, "$STICKERS_ASSET/${segments[1]}/${segments[2]}")
        // UNKNOWN_LENGTH makes the reader take the file from offset 0 to its end.
        return AssetFileDescriptor(
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
            0, AssetFileDescriptor.UNKNOWN_LENGTH
        )
    }

    override fun getType(uri: Uri): String = when (matcher.match(uri)) {
        METADATA_CODE -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$METADATA"
        METADATA_CODE_FOR_SINGLE_PACK -> "vnd.android.cursor.item/vnd.$AUTHORITY.$METADATA"
        STICKERS_CODE -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$STICKERS"
        // Only the suffix decides: names ending in .png are image/png, and all others are
        // image/webp.
        STICKERS_ASSET_CODE -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    /**
     * Insert, delete and update all throw, which keeps the provider read-only.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        throw UnsupportedOperationException("Not supported")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("Not supported")

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = throw UnsupportedOperationException("Not supported")

    companion object {
        private const val AUTHORITY = BuildConfig.CONTENT_PROVIDER_AUTHORITY
        private const val METADATA = "metadata"
        private const val STICKERS = "stickers"
        private const val STICKERS_ASSET = "stickers_asset"
        private const val METADATA_CODE = 1
        private const val METADATA_CODE_FOR_SINGLE_PACK = 2
        private const val STICKERS_CODE = 3
        private const val STICKERS_ASSET_CODE = 4
    }
}
