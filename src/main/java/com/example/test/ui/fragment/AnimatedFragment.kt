/*
 * Shows a list of animated sticker packs, with a banner ad below it. After the view is built, a
 * delayed request goes through WallpaperViewModel. setUpObserver receives the result, keeps the
 * packs flagged as animated and passes them to GetStickers as JSON. The GetStickers callback calls
 * setUpListLoaded, which rebuilds stickerPacks from the returned JSON, stores each pack's stickers
 * and the whole list in Hawk, and installs a new adapter. invoke acts as the fragment's
 * (StickerPacksItem) -> Unit function: it opens DetailsActivity with whatever list setUpListLoaded
 * last built. The ad listener callbacks do nothing.
 */
package com.example.test.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.apiUtils.Status
import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.activity.CategoryListActivity
import com.example.test.ui.activity.DetailsActivity
import com.example.test.ui.adapters.AnimatedListAdapter
import com.example.test.utils.GetStickers
import com.example.test.viewmodel.WallpaperViewModel
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import dagger.hilt.android.AndroidEntryPoint
import java.util.stream.Collectors
import org.json.JSONException
import org.json.JSONObject

/**
 * Hilt injects this fragment. The fragment is also the ad listener and the pack-selection
 * function, so it can be passed wherever a (StickerPacksItem) -> Unit is expected.
 */
@AndroidEntryPoint
class AnimatedFragment : Hilt_AnimatedFragment(), MaxAdViewAdListener,
    ((StickerPacksItem) -> Unit)  {

    private lateinit var adapter: AnimatedListAdapter
    private var stickerPackList: ArrayList<StickerPacksItem> = ArrayList()
    var stickerPacks : ArrayList<StickerPacksItem> = ArrayList()

    /**
     * Shared buffer for one pack's stickers at a time. setUpListLoaded fills it for a pack, stores
     * it, then clears it before the next pack.
     */
    var mStickers: ArrayList<StickersItem>? = ArrayList()
    /**
     * Every StickersItem built in setUpListLoaded receives this same list instance.
     */
    var mEmojis: java.util.ArrayList<String>? = java.util.ArrayList()
    /**
     * The ViewModel is scoped to this fragment, so the LiveData observed in setUpObserver belongs
     * to the same instance that the delayed request calls.
     */
    private val wallpapersViewModel: WallpaperViewModel  by viewModels ()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_animated, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        stickerPacks = ArrayList()
        mStickers = ArrayList()
        mEmojis = ArrayList()
        // The list always holds exactly one element when it is handed to stickers.
        mEmojis!!.add("")
        // The first adapter shows an empty list. setUpListLoaded replaces it once data arrives.
        adapter = AnimatedListAdapter(requireActivity(), stickerPackList, ApplicationClass().getNonAnimated())
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_share).visibility =
            View.GONE
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_title).text =
            "Jesus Animated Sticker"

        requireView().findViewById<AppCompatImageView>(R.id.img_back).visibility =
            View.VISIBLE

        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<RecyclerView?>(R.id.recyclerview_animated)
            ?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView?>(R.id.recyclerview_animated)
            ?.layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView?>(R.id.recyclerview_animated)
            ?.adapter = adapter

        // Request the animated stickers shortly after the view is set up
        Handler(Looper.getMainLooper()).postDelayed({
            // The delay of 600 ms can outlast the fragment. Without this check, requireView and
            // requireActivity would throw after the fragment detaches.
            if (activity == null || !isAdded) {
                return@postDelayed
            }
            requireView().findViewById<ProgressBar?>(R.id.progressbar_ani)?.visibility = View.VISIBLE
            // The host activity must be a CategoryListActivity, because the key comes from that
            // cast. Any other host makes the cast throw.
            wallpapersViewModel.getAnimatedSticker(
                requireActivity(), ApplicationClass().getBaseUrl2(),
                (activity as CategoryListActivity).getKey2()
            )


        }, 600)

        // The observer is registered against viewLifecycleOwner, so results stop arriving once the
        // view is destroyed.
        setUpObserver()
        showBannerAds()
    }

    private fun showBannerAds() {
        // The ad unit id comes from a string resource. The fragment receives the listener events
        // but ignores all of them.
        val bannerAd = MaxAdView(getString(R.string.banner), activity)
        bannerAd.setListener(this)

        // If the adView1 container is missing, the ad is still loaded but never attached.
        requireView().findViewById<LinearLayout?>(R.id.adView1)?.addView(bannerAd)

        bannerAd.loadAd()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun setUpObserver() {
        // LOADING needs no handling because the delayed request already shows the progress bar
        // itself.
        wallpapersViewModel.getAnimatedStickerResponse.observe(viewLifecycleOwner) {

            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar_ani).visibility =
                        View.GONE
                    val data = it.data
                    // A null or empty result only hides the progress bar and leaves the current
                    // list as it is.
                    if (data?.isNotEmpty() == true) {
                        Log.e("<><><>Animated ", Gson().toJson(it.data))

                        // The comparison ignores case, so both "TRUE" and "true" keep the pack.
                        val filteredData =
                            data.stream().filter { item -> (item.animatedStickerPack).equals("true", true) }
                                .collect(Collectors.toList())
                        val getSubCategoryResponse = GetSubCategoryResponse()
                        getSubCategoryResponse.stickerPacks = filteredData as ArrayList<StickerPacksItem>
                        // The filtered packs are serialized as a GetSubCategoryResponse, which is
                        // the JSON input GetStickers takes. Its callback passes the resulting JSON
                        // to setUpListLoaded.
                        val dataLoaded = GetStickers(requireActivity(), false, object
                            : GetStickers.Callbacks {
                            override fun onListLoaded(jsonResult: String?, jsonSwitch: Boolean) {
                                setUpListLoaded(jsonResult)

                            }

                        }, Gson().toJson(getSubCategoryResponse))
                        dataLoaded.execute()
                    }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar_ani).visibility =
                        View.GONE
                    // The server's message is shown as-is, and the list keeps whatever it showed
                    // before.
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                        .show()
                }
                Status.LOADING -> {
                }
            }


        }

    }
    /**
     * A null result leaves stickerPacks and the adapter unchanged. Only the final log runs.
     */
    fun setUpListLoaded(jsonResult: String?) {
        if (jsonResult != null) {
            // each answer lists every pack, so the list starts again
            stickerPacks = ArrayList()
            try {

                // The inner catch still lets the adapter be rebuilt when parsing stops early on a
                // JSONException. The list then holds the packs parsed so far, and the
                // whatsapp_sticker_packs key is not written.
                try {
                    val json = JSONObject(jsonResult)
                    // If sticker_packs is missing, optJSONArray gives null. The length call then
                    // throws, the outer catch takes it, and the adapter is left unchanged.
                    val array = json.optJSONArray("sticker_packs")
                    Log.d("<><><>", "onListLoaded: " + array.length())
                    // Packs are read from last to first, so the displayed order is the reverse of
                    // the JSON order.
                    for (i in array.length()-1 downTo 0) {
                        val jsonObject = array.getJSONObject(i)
                        Log.d("<><><>", "onListLoaded: " + jsonObject.getString("name"))
                        val pack = StickerPacksItem()

                        pack.identifier = jsonObject.getInt("identifier")
                        pack.name = jsonObject.getString("name")
                        pack.publisher = jsonObject.getString("publisher")
                        // getLastBitFromUrl keeps only the file name, and spaces then become
                        // underscores. For example, "a/b/my tray.png?v=2" becomes "my_tray.png".
                        pack.trayImageFile =
                            getLastBitFromUrl(jsonObject.getString("tray_image_file")).replace(" ", "_")
                        pack.android_play_store_link = "https://play.google.com/store/apps/details?id=com.example.stickerapp"
                        pack.publisher_email = ""
                        if (jsonObject.has("publisher_website")) pack.publisher_website =
                            jsonObject.getString("publisher_website")
                        if (jsonObject.has("privacy_policy_website")) pack.privacy_policy_website =
                            jsonObject.getString("privacy_policy_website")
                        if (jsonObject.has("license_agreement_website")) pack.license_agreement_website =
                            jsonObject.getString("license_agreement_website")
                        // Every pack built here is marked animated, whatever the JSON says.
                        pack.animatedStickerPack = "true"
                        if (jsonObject.has("size")) pack.size = jsonObject.getString("size")
                        if (jsonObject.has("downloads")) pack.downloads =
                            jsonObject.getString("downloads")

                        stickerPacks.add(pack)

                        val stickersArray = jsonObject.getJSONArray("stickers")

                        for (j in 0 until stickersArray.length()) {
                            val stickerObject = stickersArray.getJSONObject(j)
                            mStickers?.add(
                                StickersItem(mEmojis, getLastBitFromUrl(stickerObject.getString("image_file")).replace(".png",".webp"))
                            )
                        }
                        Log.d("<><><>", "onListLoaded: " + mStickers!!.size)

                        // Each pack's stickers are saved under that pack's identifier, so a later
                        // pack with the same identifier overwrites the earlier one.
                        Hawk.put(jsonObject.getString("identifier"), mStickers)


                            // stickerPacks was reset at the start and gains one pack per pass, so
                            // (length-1)-i is the pack just added. With length 3, i=2 gives index
                            // 0, i=1 gives index 1 and i=0 gives index 2. The list comes back from
                            // Hawk rather than from mStickers, which is cleared on the next line.
                            stickerPacks[(array.length()-1) - i].stickers =
                                Hawk.get(
                                    jsonObject.getString("identifier"),
                                    java.util.ArrayList<StickersItem>()
                                )

                        mStickers!!.clear()
                    }

                    // The full list is written only after every pack has parsed.
                    Hawk.put("whatsapp_sticker_packs", stickerPacks)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                adapter = AnimatedListAdapter(
                    requireActivity(),
                    stickerPacks,
                    ApplicationClass().getNonAnimated()
                )

                requireView().findViewById<RecyclerView>(R.id.recyclerview_animated)
                    .adapter =
                    adapter

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.d("<><><>", "onListLoaded: " + stickerPacks.size)

    }

    /**
     * indexOf matches packs by equals. A pack that is not in stickerPacks yields position -1.
     */
    override fun invoke(pack: StickerPacksItem) {

        val mIntent = Intent(context, DetailsActivity::class.java)
        mIntent.putParcelableArrayListExtra("wallpaper_list", this.stickerPacks)
        mIntent.putExtra("is_from", "gif")
        mIntent.putExtra(
            "wallpaper_list_position",
            stickerPacks.indexOf(pack)
        )
        startActivity(mIntent)
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }

    override fun onAdLoaded(ad: MaxAd) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    override fun onAdExpanded(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    private fun getLastBitFromUrl(url: String): String {
        return url.replaceFirst(".*/([^/?]+).*".toRegex(), "$1");
    }
}
