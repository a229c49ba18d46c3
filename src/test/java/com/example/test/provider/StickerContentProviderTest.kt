/*
 * Queries the app's sticker content provider through the ContentResolver after storing two packs
 * with Hawk under whatsapp_sticker_packs, and checks what each contract URI returns. rows runs a
 * query and collects one column from every row, so a URI that matches nothing comes back as an
 * empty list. Pack 1 is still, with one sticker and a tray image, and pack 2 is animated with no
 * stickers. Together they cover the animated flag as 0 and 1, lookups by id, an unknown id 3, MIME
 * types by file extension, an unknown path and an asset with no file behind it.
 */
package com.example.test.provider

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.example.test.BuildConfig
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.orhanobut.hawk.Hawk
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickerContentProviderTest {
    private val base = "content://${BuildConfig.CONTENT_PROVIDER_AUTHORITY}"
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    private fun rows(path: String, column: String): List<String> =
        resolver.query(Uri.parse("$base/$path"), null, null, null, null)!!.use {
            // generateSequence stops at the first null, so moveToNext returning false ends the
            // list, and a null cell would end it early too; getColumnIndexOrThrow throws if the
            // cursor lacks the column.
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow(column)) else null }.toList()
        }

    @Test
    fun answersTheContractUrisFromTheRecordedPacks() {
        Hawk.put("whatsapp_sticker_packs", arrayListOf(
            StickerPacksItem(identifier = 1, name = "Still", trayImageFile = "t.png",
                stickers = arrayListOf(StickersItem(arrayListOf("😀", "🙂"), "a.webp"))),
            StickerPacksItem(identifier = 2, name = "Moving", animatedStickerPack = "true")))

        assertEquals(listOf("1", "2"), rows("metadata", "sticker_pack_identifier"))
        // A pack with animatedStickerPack set to true reports 1, the one left unset reports 0.
        assertEquals(listOf("0", "1"), rows("metadata", "animated_sticker_pack"))
        assertEquals(listOf("Moving"), rows("metadata/2", "sticker_pack_name"))
        assertEquals(emptyList<String>(), rows("metadata/3", "sticker_pack_name"))
        // A sticker's emoji list comes back as one string joined with commas.
        assertEquals(listOf("😀,🙂"), rows("stickers/1", "sticker_emoji"))
        assertEquals(emptyList<String>(), rows("stickers/3", "sticker_file_name"))
        assertEquals("image/png", resolver.getType(Uri.parse("$base/stickers_asset/1/t.png")))
        assertEquals("image/webp", resolver.getType(Uri.parse("$base/stickers_asset/1/a.webp")))
        // A path outside the contract is rejected with IllegalArgumentException rather than an
        // empty cursor.
        assertThrows(IllegalArgumentException::class.java) { rows("packs", "sticker_pack_name") }
        // The MIME type is answered from the file name alone, but opening the stream needs a file
        // the provider can find, so here it throws FileNotFoundException.
        assertThrows(FileNotFoundException::class.java) {
            resolver.openInputStream(Uri.parse("$base/stickers_asset/1/a.webp"))
        }
    }
}
