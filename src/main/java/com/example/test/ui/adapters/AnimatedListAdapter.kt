/*
 * Binds a list of sticker packs to rows showing name, download count, size and up to five animated
 * previews that Glide loads from the base URL. Tapping a row opens StickerDetailsActivity with
 * that pack and the "animated" type. pack and stickerPack hold the same list object, and binding
 * and item count read stickerPack.
 */
package com.example.test.ui.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.test.R
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.ui.activity.StickerDetailsActivity

class AnimatedListAdapter(
    var mContext: Context,
    pack: ArrayList<StickerPacksItem>,
    baseUrl: String
) : RecyclerView.Adapter<AnimatedListAdapter.ViewHolder>() {

    /**
     * Assigned the same list as stickerPack in init, so a change made through either field shows
     * in both.
     */
    var pack: ArrayList<StickerPacksItem>

    var stickerPack: ArrayList<StickerPacksItem>
    var context: Context
    var url: String

    init {
        this.pack = pack
        stickerPack = pack
        this.context = mContext
        url = baseUrl
    }


    /**
     * Looks up the row's views once per inflated row, so rebinding reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView = itemView.findViewById(R.id.rv_sticker_name)
        var txtSize: AppCompatTextView = itemView.findViewById(R.id.txt_size)
        var txtDownload: AppCompatTextView = itemView.findViewById(R.id.txt_dounload)
        var imone: ImageView = itemView.findViewById(R.id.sticker_one)
        var imtwo: ImageView = itemView.findViewById(R.id.sticker_two)
        var imthree: ImageView = itemView.findViewById(R.id.sticker_three)
        var imfour: ImageView = itemView.findViewById(R.id.sticker_four)
        var imFive: ImageView = itemView.findViewById(R.id.sticker_five)
        var relativeLayout: RelativeLayout = itemView.findViewById(R.id.card_view)


    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_animated_sticker, viewGroup, false)
        )
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.name.text = stickerPack[position].name
        viewHolder.txtDownload.text = stickerPack[position].downloads
        viewHolder.txtSize.text = stickerPack[position].size

        val stickers = stickerPack[position].stickers
        // a recycled row shows no image of the pack it showed before
        listOf(viewHolder.imone, viewHolder.imtwo, viewHolder.imthree, viewHolder.imfour, viewHolder.imFive).forEach { Glide.with(context).clear(it) }

        // Each preview slot is filled only if the pack has that many stickers; a pack of 3 fills
        // the first three and leaves the last two cleared, and a pack of 7 shows only its first
        // five.
        if (stickers.isNotEmpty()) {
            getAnimatedImage(stickers[0].imageFile, viewHolder.imone)
        }
        if (stickers.size >= 2) {
            getAnimatedImage(stickers[1].imageFile, viewHolder.imtwo)
        }
        if (stickers.size >= 3) {
            getAnimatedImage(stickers[2].imageFile, viewHolder.imthree)
        }
        if (stickers.size >= 4) {
            getAnimatedImage(stickers[3].imageFile, viewHolder.imfour)
        }
        if (stickers.size >= 5) {
            getAnimatedImage(stickers[4].imageFile, viewHolder.imFive)
        }
        // every pack opens its details, whatever its size
        viewHolder.relativeLayout.setOnClickListener {
            // adapterPosition is read at click time, so a row that moved since binding still opens
            // the pack it currently shows.
            context.startActivity(
                Intent(
                    context,
                    StickerDetailsActivity::class.java
                ).putExtra("stickerpack", stickerPack[viewHolder.adapterPosition])
                    .putExtra("sticker_type", "animated")
            )
            (context as FragmentActivity).overridePendingTransition(
                R.anim.left_in,
                R.anim.left_out
            )
        }
    }

    override fun getItemCount() = stickerPack.size

    private fun getAnimatedImage(imageFile: String?, imageView: ImageView) {
        // The address is the base URL, "/uploads/webp/" and the image file joined as text, so
        // "a.webp" becomes the base URL followed by /uploads/webp/a.webp.
        Glide.with(context).load("$url/uploads/webp/" + Uri.parse(imageFile))
            .into(imageView)
    }

}
