/*
 * Shows wallpapers as image cells in a RecyclerView and passes a tapped cell's Wallpaper to
 * clickListener. Glide loads each cell's image from wallpaper_large. The cell's progress bar is
 * hidden when the load ends, whether it succeeded or failed. A null list is shown as an empty one.
 */
package com.example.test.ui.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.test.R
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.utils.hide

class GifDPListAdapter(
  var wallpapersList: List<Wallpaper>?,
  val clickListener: (Wallpaper) -> Unit
) : RecyclerView.Adapter<GifDPListAdapter.GifDPViewHolder>() {

  inner class GifDPViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs on every bind, including recycled holders, so the image request and the click listener
     * are set again for the new item. into() on the same view replaces any earlier request for it.
     */
    fun bind(wallpapers: Wallpaper, clickListener: (Wallpaper) -> Unit) {
      Glide.with(itemView.context)
        .load(wallpapers.wallpaper_large)
        .listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
          ): Boolean {
            hide(itemView.findViewById<ProgressBar>(R.id.list_wallpaper_progress))
            // Returning false lets Glide go on as usual, so the target still receives the failure
            // here and the image in onResourceReady.
            return false
          }

          override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
          ): Boolean {
            hide(itemView.findViewById<ProgressBar>(R.id.list_wallpaper_progress))
            return false
          }
        })
        .into(itemView.findViewById<AppCompatImageView>(R.id.list_wallpaper_img))

      itemView.findViewById<ConstraintLayout>(R.id.list_wallpaper_item).setOnClickListener { clickListener.invoke(wallpapers) }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifDPViewHolder {
    // attachToRoot is false because the RecyclerView adds the item view itself. parent is given
    // only so the item gets the right layout params.
    val view = LayoutInflater.from(parent.context).inflate(
        R.layout.list_single_dp_gif_item, parent, false
      )
    return GifDPViewHolder(view)
  }

  override fun getItemCount(): Int {
    return wallpapersList?.size ?: 0
  }

  override fun onBindViewHolder(holder: GifDPViewHolder, position: Int) {
    // The !! holds because getItemCount() returns 0 while the list is null, so no position is
    // bound in that state.
    holder.bind(wallpapersList!![position], clickListener)
  }
}
