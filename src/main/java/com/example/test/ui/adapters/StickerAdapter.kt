/*
 * Shows one card per sticker pack, with the pack name and previews of its first five stickers, and
 * opens the pack's detail screen when a card is tapped. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from stickerPack. Every preview goes through getAnimatedImage, which
 * turns a sticker file name into a PNG address under the base url. Glide requests are tied to the
 * stored context, which must also be a FragmentActivity for the tap transition.
 */
package com.example.test.ui.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.test.R
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.example.test.ui.activity.StickerDetailsActivity

import java.util.ArrayList

class StickerAdapter(
    var mContext: Context,
    var pack: ArrayList<StickerPacksItem>,
    baseUrl: String
) :
    RecyclerView.Adapter<StickerAdapter.ViewHolder>() {
    /**
     * Refers to the same list object passed as pack, and the item count, binding and tap handler
     * all read from it.
     */
    var stickerPack: ArrayList<StickerPacksItem>
    var context: Context

    /**
     * Prefix of every preview address, and getAnimatedImage appends /uploads/png/ and the file
     * name to it.
     */
    var url:String = baseUrl
    init {
        context = mContext
        stickerPack = pack
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.rv_sticker_name)
        var imone: ImageView = itemView.findViewById(R.id.sticker_one)
        var imtwo: ImageView = itemView.findViewById(R.id.sticker_two)
        var imthree: ImageView = itemView.findViewById(R.id.sticker_three)
        var imfour: ImageView = itemView.findViewById(R.id.sticker_four)
        var imFive: ImageView = itemView.findViewById(R.id.sticker_five)
        var cardView: CardView = itemView.findViewById(R.id.card_view)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.list_item_sticker,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val stickerList: List<StickersItem> = stickerPack[position].stickers
        viewHolder.name.text = stickerPack[position].name
        // a recycled row shows no image of the pack it showed before
        listOf(viewHolder.imone, viewHolder.imtwo, viewHolder.imthree, viewHolder.imfour, viewHolder.imFive).forEach { Glide.with(context).clear(it) }
        // Each slot is filled only when the pack has a sticker at that index, so a pack of three
        // fills the first three images and leaves the last two cleared, and stickers past the
        // fifth are never previewed.
        if (stickerList.isNotEmpty()) {
            getAnimatedImage(
                (stickerList[0]).imageFile,
                viewHolder.imone
            )
        }
        if (stickerList.size >= 2) {
            getAnimatedImage(
                (stickerList[1]).imageFile,
                viewHolder.imtwo
            )
        }
        if (stickerList.size >= 3) {
            getAnimatedImage(
                (stickerList[2]).imageFile,
                viewHolder.imthree
            )
        }
        if (stickerList.size >= 4) {
            getAnimatedImage(
                (stickerList[3]).imageFile,
                viewHolder.imfour
            )
        }
        if (stickerList.size >= 5) {
            getAnimatedImage(
                (stickerList[4]).imageFile,
                viewHolder.imFive
            )
        }

        viewHolder.cardView.setOnClickListener {

            val intent = Intent(context, StickerDetailsActivity::class.java)
            intent.putExtra("sticker_type","normal")
            // adapterPosition is read when the card is tapped rather than captured at bind time,
            // so the pack sent matches where the row sits at click time.
            intent.putExtra("stickerpack",stickerPack[viewHolder.adapterPosition])
            // The transition override comes right after startActivity so it applies to this
            // launch, and the cast means the context given to the adapter must be a
            // FragmentActivity.
            context.startActivity(intent)
            (context as FragmentActivity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    /**
     * One card per pack in stickerPack.
     */
    override fun getItemCount(): Int {
        return stickerPack.size
    }

    // Previews are served as PNG from the server even when the sticker itself is WebP.
    private fun getAnimatedImage(imageFile: String?, imageView: ImageView) {
        // For example, imageFile "cat.webp" with base url B gives the address
        // B/uploads/png/cat.png, while a name without ".webp" is used unchanged.
        val newImageName = imageFile?.replace(".webp", ".png")
        val uri = Uri.parse(newImageName)
        Glide.with(context).load( "$url/uploads/png/$uri").into(imageView)
    }

}
