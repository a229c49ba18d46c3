/*
 * Displays one wallpaper from the fragment arguments in one of two image views and tells its
 * listener when the picture has loaded. Once the view exists, setDetail picks the view and the
 * Glide options from isFrom. Glide then loads the wallpaper_large address into that view. The
 * listener fires only on a successful load; a failed load or a missing wallpaper never calls it.
 */
package com.example.test.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.test.R
import com.example.test.data.api.responseModel.Wallpaper
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows a single wallpaper or DP image and notifies the listener once it has loaded
 */
@AndroidEntryPoint
class FragmentDynamicWallpaper() : Hilt_FragmentDynamicWallpaper() {
    // The image and its kind travel in the arguments, which the system hands back when it
    // re-creates the fragment; a re-created fragment has no listener.
    constructor(url: Wallpaper?, isFrom: String?, itemSelectListener: () -> Unit) : this() {
        // The keys "url" and "isFrom" must match the getters below, which read them on each
        // access.
        arguments = Bundle().apply { putParcelable("url", url); putString("isFrom", isFrom) }
        listener = itemSelectListener
    }
    private val isFrom: String? get() = arguments?.getString("isFrom")
    private val imageUrl: Wallpaper? get() = arguments?.getParcelable("url")
    /**
     * Defaults to a no-op so the load callback can call it unconditionally, even when no listener
     * was passed.
     */
    var listener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDetail()
    }

    private fun setDetail() {

        // Without a wallpaper nothing is loaded, and both image views keep their layout state.
        if (imageUrl != null) {
            val requestOptions = RequestOptions()

            // The value "dp" selects the rounded imageDP view; any other value, including null,
            // selects imageWallpaper. Each branch shows its view, hides the other and returns the
            // chosen one.
            val imageView: AppCompatImageView = if (isFrom == "dp") {
                requireView().findViewById<AppCompatImageView>(R.id.imageDP).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imageWallpaper).visibility =
                    View.GONE
                // The call changes requestOptions itself, so the crop runs first and the corners
                // are then rounded with a 16 pixel radius. The other branch gets only centerCrop.
                requestOptions.transforms(CenterCrop(), RoundedCorners(16))
                requireView().findViewById(R.id.imageDP)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.imageWallpaper).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imageDP).visibility =
                    View.GONE
                requestOptions.centerCrop()
                requireView().findViewById(R.id.imageWallpaper)
            }

            Glide.with(requireContext())
                .load(imageUrl!!.wallpaper_large)
                .apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure as usual, and the listener
                        // is not notified.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Runs once the image is ready. Returning false still lets Glide put the
                        // image into the view.
                        listener()
                        return false
                    }
                })
                .into(imageView)
        }
    }
}
