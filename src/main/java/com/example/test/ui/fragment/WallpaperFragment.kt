/*
 * Shows a two-column grid of wallpapers fetched through WallpaperViewModel, with a 600 ms delay
 * before the request is sent. onViewCreated builds the adapter, sets the header and grid,
 * schedules the request and registers the observer, which hears about results. On success the list
 * is sorted by id from high to low and handed to the adapter; on error the message appears in a
 * toast. The fragment is also the adapter's click callback: a click opens DetailsActivity with the
 * whole list and the clicked index.
 */
package com.example.test.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.apiUtils.Resource
import com.example.test.data.api.apiUtils.Status
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.activity.DetailsActivity
import com.example.test.ui.adapters.WallpapersListAdapter
import com.example.test.viewmodel.WallpaperViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.util.Collections

@AndroidEntryPoint
class WallpaperFragment : Hilt_WallpaperFragment(), Function1<Wallpaper, Unit> {
    private var wallpapersListAdapter: WallpapersListAdapter? = null
    /**
     * Starts empty and is replaced only by a non-empty success result; its order is the order the
     * adapter shows and the one DetailsActivity gets positions for.
     */
    private var wallpapersList: List<Wallpaper> = ArrayList()
    private val wallpapersViewModel: WallpaperViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with the empty list, and the first argument is the _296sdp dimension
        // truncated to whole pixels by toInt.
        wallpapersListAdapter = WallpapersListAdapter(
            resources.getDimension(com.intuit.sdp.R.dimen._296sdp).toInt(),
            wallpapersList,
            this@WallpaperFragment
        )
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_share).setVisibility(View.GONE)
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_title)
            .setText("Jesus Wallpaper")
        requireView().findViewById<AppCompatImageView>(R.id.img_back).visibility =
            View.GONE
        // Each lookup is nullable, so if recyclerview_wallpaper is missing the grid setup is
        // skipped without an error.
        requireView().findViewById<RecyclerView?>(R.id.recyclerview_wallpaper)?.setHasFixedSize(
            true
        )
        requireView().findViewById<RecyclerView?>(R.id.recyclerview_wallpaper)?.layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView?>(R.id.recyclerview_wallpaper)?.adapter =
            wallpapersListAdapter
        Handler(Looper.getMainLooper()).postDelayed({
            // The guard matters because the fragment can be detached during the 600 ms wait, and
            // requireActivity would then throw.
            if (activity != null && isAdded) {
                requireView()
                    .findViewById<ProgressBar>(R.id.progressbar).visibility =
                    View.VISIBLE
                wallpapersViewModel.getWallpaper(
                    "Jesus Wallpaper",
                    requireActivity(), ApplicationClass().getKey1()
                )
            }
        }, 600L)
        // Registered straight away, before the delayed request, and tied to viewLifecycleOwner so
        // updates stop once the view is destroyed.
        setUpObserver()
    }

    private fun setUpObserver() {
        wallpapersViewModel.getWallpaperResponse.observe(viewLifecycleOwner
        ) { resource: Resource<GetWallpaperResponse> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility =
                        View.GONE
                    val getWallpaperResponse = resource.data
                    if (getWallpaperResponse != null) {
                        // A null or empty data list leaves the previous list on screen; only the
                        // progress bar is hidden.
                        if (!getWallpaperResponse.data.isNullOrEmpty()) {
                            wallpapersList = getWallpaperResponse.data
                            // Newest first: descending by wallpaper id
                            Collections.sort(wallpapersList) { wallpaper1, wallpaper2 ->
                                wallpaper2.wallpaperId!!.toLong().compareTo(
                                    wallpaper1.wallpaperId!!.toLong()
                                )
                            }
                            // The adapter gets the same list reference, and notifyDataSetChanged
                            // rebinds every cell.
                            wallpapersListAdapter?.wallpapersList = wallpapersList
                            wallpapersListAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility =
                        View.GONE
                    Toast.makeText(
                        requireActivity(),
                        resource.message,
                        Toast.LENGTH_LONG
                    ).show()
                }

                else -> {

                }
            }
        }
    }

    /**
     * Called by the adapter with the tapped wallpaper.
     */
    override fun invoke(wallpaper: Wallpaper): Unit {
        val myIntent = Intent(context, DetailsActivity::class.java)
        myIntent.putParcelableArrayListExtra(
            "wallpaper_list",
            wallpapersList as java.util.ArrayList<out Parcelable?>
        )
        myIntent.putExtra("is_from", "wallpaper")
        // indexOf compares with equals and returns the first match, or -1 if the wallpaper is not
        // in the list.
        myIntent.putExtra("wallpaper_list_position", wallpapersList.indexOf(wallpaper))
        startActivity(myIntent)
        // Called after startActivity so the slide animation applies to this transition.
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
