/*
 * Shows a three-column grid of wallpapers for one category and opens a detail screen when one is
 * tapped. After the view is created, a delayed main-thread task asks WallpaperViewModel to fetch
 * the category. An observer on the view model's response LiveData hides the progress bar, sorts a
 * successful result and hands it to GifDPListAdapter. The adapter calls back into invoke with the
 * tapped item. invoke sends the whole current list and that item's index to DetailsActivity.
 */
package com.example.test.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.apiUtils.Resource
import com.example.test.data.api.apiUtils.Status
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.activity.DetailsActivity
import com.example.test.ui.adapters.GifDPListAdapter
import com.example.test.viewmodel.WallpaperViewModel
import com.safedk.android.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_dp.*
import java.util.Collections
import java.util.Locale

@AndroidEntryPoint
class DPFragment() : Hilt_DPFragment(), Function1<Wallpaper, Unit> {
    // Its values travel in the arguments, which the system hands back when it re-creates the fragment.
    constructor(category: String?) : this() {
        // The key "category" must match the one the getter below reads.
        arguments = Bundle().apply { putString("category", category) }
    }
    /**
     * The value is read afresh on each access and is null when no arguments were set. That null is
     * then used both as the title text and as the fetch argument.
     */
    val category: String? get() = arguments?.getString("category")
    private val wallpapersViewModel: WallpaperViewModel by viewModels()
    /**
     * The list starts empty and is replaced by the sorted response list on success. invoke and the
     * adapter both use whatever list this holds at the time.
     */
    private var wallpapersList: List<Wallpaper> = ArrayList()
    /**
     * The fragment itself is the adapter's click callback, through its Function1 invoke. The
     * adapter starts with the empty list and receives the new one in setUpObserver.
     */
    private val adapter = GifDPListAdapter(wallpapersList, this)
    override fun invoke(wallpaper: Wallpaper) {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putParcelableArrayListExtra(
            "wallpaper_list",
            wallpapersList as ArrayList<Wallpaper>?
        )
        intent.putExtra("is_from", "dp")
        // The index comes from the same sorted list that is sent, so it matches the item's place
        // in the extra. It is -1 if the item is not in that list.
        intent.putExtra("wallpaper_list_position", wallpapersList.indexOf(wallpaper))
        logAndStartActivity(this, intent)
        // This is called right after starting the activity so that the left_in and left_out
        // animations apply to this transition.
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.img_back).visibility = View.VISIBLE
        val customTextViewTypeface: CustomTextViewTypeface =
            requireView().findViewById(R.id.txt_title)
        customTextViewTypeface.text = category?.uppercase(Locale.getDefault())
        requireView().findViewById<View>(R.id.img_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        recyclerview_dp?.setHasFixedSize(true)
        recyclerview_dp?.layoutManager = GridLayoutManager(context, 3)
        recyclerview_dp?.adapter = adapter

        // The fetch waits 600 ms. Because the task can fire after the user has left, it runs only
        // if the fragment still has an activity and is added.
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity != null && isAdded) {
                progressbar.visibility = View.VISIBLE
                wallpapersViewModel.getWallpaper(
                    category,
                    requireActivity(),
                    ApplicationClass().getKey1()
                )
            }
        }, 600)

        // The observer is registered at once, while the request waits. Tying it to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        setUpObserver()
    }

    private fun setUpObserver() {
        wallpapersViewModel.getWallpaperResponse
            .observe(viewLifecycleOwner, Observer { result: Resource<GetWallpaperResponse> ->
                when (result.status) {
                    Status.SUCCESS -> {
                        progressbar.visibility = View.GONE
                        val getWallpaperResponse =
                            result.data ?: return@Observer
                        // An empty or null data list also leaves the previous items in place.
                        if (!getWallpaperResponse.data.isNullOrEmpty()) {
                            // For example, ids 7, 30 and 12 come out as 30, 12, 7. The sort works
                            // on the response's own list, which then becomes the shared list.
                            wallpapersList = getWallpaperResponse.data
                            // Descending order of wallpaperId
                            Collections.sort<Wallpaper>(wallpapersList) { o1, o2 ->
                                o2.wallpaperId!!.toLong().compareTo(o1.wallpaperId!!.toLong())
                            }
                            adapter.wallpapersList = wallpapersList
                            // The whole list was swapped, so the adapter refreshes every item.
                            adapter.notifyDataSetChanged()
                        }
                    }

                    Status.ERROR -> {
                        progressbar.visibility = View.GONE
                        // Shows the message carried by the Resource as a long toast.
                        Toast.makeText(requireActivity(), result.message, Toast.LENGTH_LONG).show()
                    }

                    else -> {
                    }
                }
            })
    }

    companion object {
        // Logs the call, then starts the activity unless the intent is null
        @JvmStatic
        fun logAndStartActivity(
            fragment: DPFragment,
            intent: Intent?
        ) {
            // Writes a fixed debug line through the imported Logger before the null check, so it
            // logs even when the intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/example/test/ui/fragment/DPFragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
