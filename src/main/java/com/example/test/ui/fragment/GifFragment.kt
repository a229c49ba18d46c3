/*
 * Shows a three-column grid of wallpapers fetched for the "jesusgif" category and opens the
 * details screen when one is tapped. After the view is built, the header is configured and the
 * RecyclerView is wired to the adapter. The request is posted with a delay, and its LiveData
 * result is observed. On success, the list is sorted, handed to the adapter and kept in
 * wallpapersList. The fragment also serves as the adapter's click callback, and that callback
 * passes the same list to DetailsActivity.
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
import com.example.test.data.api.apiUtils.Status
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.activity.DetailsActivity
import com.example.test.ui.adapters.GifDPListAdapter
import com.example.test.viewmodel.WallpaperViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Collections

@AndroidEntryPoint
class GifFragment : Hilt_GifFragment(), (Wallpaper) -> Unit {

    /**
     * The list stays empty until a successful, non-empty response replaces it, so a tap before
     * then sends an empty list.
     */
    private var wallpapersList: List<Wallpaper> = mutableListOf()
    /**
     * The adapter is built when the fragment is created, with the empty list and this fragment as
     * its (Wallpaper) -> Unit click handler, which is why the class implements that function type.
     */
    private val adapter: GifDPListAdapter = GifDPListAdapter(wallpapersList, this)
    private val wallpapersViewModel: WallpaperViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gif, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_share).visibility = View.GONE
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_title).text = "Jesus GIF Images"
        requireView().findViewById<AppCompatImageView>(R.id.img_back).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerview_gif)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_gif)?.layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_gif)?.adapter = adapter

        // The observer below is registered right away, but the progress bar and the request only
        // start 600 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            this.view?.findViewById<ProgressBar>(R.id.progressbar)?.visibility = View.VISIBLE
            activity?.let {
                // The isAdded check keeps requireActivity() from being called once the fragment
                // has been detached during the delay.
                if (isAdded) {
                    wallpapersViewModel.getWallpaper(
                        "jesusgif",
                        requireActivity(),
                        ApplicationClass().getKey1()
                    )
                }
            }
        }, 600)

        setUpObserver()
    }

    private fun setUpObserver() {
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        // Statuses other than SUCCESS and ERROR are ignored here.
        wallpapersViewModel.getWallpaperResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    it.data?.let { getWallpaperResponse ->
                        if (!getWallpaperResponse.data.isNullOrEmpty()) {

                            // Ids are parsed as Long, so the order is numeric. For example, "12",
                            // "105" and "7" sort to 105, 12, 7, not the string order 7, 12, 105.
                            wallpapersList = getWallpaperResponse.data
                            // Newest first: descending by wallpaper id
                            Collections.sort(wallpapersList) { vo1, vo2 ->
                                vo2.wallpaperId!!.toLong().compareTo(vo1.wallpaperId!!.toLong())
                            }

                            // The adapter gets the same sorted list object, so a grid position
                            // matches an index in wallpapersList.
                            adapter.wallpapersList = wallpapersList
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }

                else -> {}
            }
        }
    }

    /**
     * This runs when the adapter reports a tapped wallpaper.
     */
    override fun invoke(wallpaper: Wallpaper) {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putParcelableArrayListExtra(
            "wallpaper_list",
            wallpapersList as ArrayList<out Parcelable>?
        )
        intent.putExtra("is_from", "gif")
        // indexOf looks in the sorted list, so the position matches the tapped grid cell; it is -1
        // if the item is not in the list.
        intent.putExtra("wallpaper_list_position", wallpapersList.indexOf(wallpaper))
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
