/*
 * Binds a list of Wallpaper items to image rows loaded through Picasso, with each row sized from
 * mHeight and reporting taps to clickListener. onBindViewHolder hands the item at the position to
 * the holder's bind, which starts the image load and sets the tap handler for that item.
 */
package com.example.test.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.test.R
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.utils.ScaleToFitWidthHeightTransform
import com.example.test.utils.hide
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class WallpapersListAdapter(
  val mHeight:Int,
  var wallpapersList: List<Wallpaper>,
  val clickListener: (Wallpaper) -> Unit
) : RecyclerView.Adapter<WallpapersListAdapter.WallpapersViewHolder>() {

  /**
   * Inner so that bind can read mHeight from the adapter.
   */
  inner class WallpapersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(wallpapers: Wallpaper ,clickListener: (Wallpaper) -> Unit) {
      // Set before the load starts so the row keeps this height while the image is still
      // downloading.
      itemView.findViewById<AppCompatImageView>(R.id.list_wallpaper_img).minimumHeight = mHeight
      Picasso
        .get()
        .load(wallpapers.wallpaper_large)
        .transform(ScaleToFitWidthHeightTransform(mHeight, true))
        .into(itemView.findViewById<AppCompatImageView>(R.id.list_wallpaper_img), object : Callback {
          // Success and error both hide the spinner, so it never stays visible once the load has
          // finished either way.
          override fun onSuccess() {
            hide(itemView.findViewById<ProgressBar>(R.id.list_wallpaper_progress))
          }

          override fun onError(e: Exception) {
            hide(itemView.findViewById<ProgressBar>(R.id.list_wallpaper_progress))
          }
        })

      // The listener is set again on every bind and captures the wallpaper bound now, so a
      // recycled row reports its current item.
      itemView.findViewById<ConstraintLayout>(R.id.list_wallpaper_item).setOnClickListener { clickListener.invoke(wallpapers) }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpapersViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(
        R.layout.list_single_wallpaper_item, parent, false
      )
    return WallpapersViewHolder(view)
  }

  override fun getItemCount(): Int {
    return wallpapersList.size
  }

  override fun onBindViewHolder(holder: WallpapersViewHolder, position: Int) {
    holder.bind(wallpapersList[position],clickListener)
  }
}
