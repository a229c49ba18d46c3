/*
 * Shows a list of sticker image addresses, one image per row, and picks how Glide loads each one
 * from the ending of its string. Apart from getItemCount, onBindViewHolder is the only place the
 * list is read. Each bind starts a fresh Glide request into the row's image view, which replaces
 * any earlier request for that view, so recycled rows do not keep loading old images.
 */
package com.example.test.ui.adapters

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.test.R

import java.io.IOException
import java.util.ArrayList

class StickerDetailsAdapter(
    type: String?,
    name: String?,
    strings: ArrayList<String>,
    mContext: Context
) :
    RecyclerView.Adapter<StickerDetailsAdapter.ViewHolder>() {
    var context = mContext
    /**
     * Same list object as strings, and its size sets the row count.
     */
    private var stringPack: ArrayList<String>
    val type = type

    init {
        stringPack = strings
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById((R.id.list_wallpaper_img))
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.list_single_sticker_item,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.sticker_error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
            .dontTransform()

        try {
            Log.d("adapter 2", "onBindViewHolder: ${stringPack[position]}")
            // Strings ending in ".jpg" are decoded as a bitmap at 512 by 512 pixels with both disk
            // and memory caching off, so every bind fetches and decodes the image again.
            if (stringPack[position].endsWith(".jpg")) {
                Glide
                    .with(context)
                    .asBitmap()
                    .load(Uri.parse(stringPack[position]))
                    .apply(RequestOptions().override(512, 512))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.imageView)

            } else {
                // Strings ending in ".webp" go to Glide as the plain string and skip only the
                // memory cache, so the disk cache still applies; "a.webp" lands here while "a.png"
                // falls to the last branch.
                if (stringPack[position].endsWith(".webp")) {
                    Glide.with(context)
                        .load(stringPack[position])
                        .skipMemoryCache(true)
                        .into(viewHolder.imageView)
                } else {
                    // Any other ending is parsed as a Uri and loaded with no caching at all.
                    Glide.with(context)
                        .load(
                            Uri.parse(
                                stringPack[position]?.replace(".webp", ".png")
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(viewHolder.imageView)
                }

            }
        } catch (e: IOException) {
            // An IOException is only printed, and binding carries on for later rows.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return stringPack.size
    }

}
