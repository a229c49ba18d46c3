/*
 * Shows the static sticker packs for one base URL in a vertical list. After the view is created it
 * asks for storage permission, waits 600 ms, then has the view model load packs for the base URL
 * and the host activity's key. The observer keeps only packs marked as not animated, wraps them as
 * JSON, and hands that to GetStickers, whose callback passes JSON back to setUpListLoaded. That
 * method rebuilds stickerPacks, stores each pack's stickers and the whole list in Hawk, and
 * attaches a fresh adapter. mStickers is one shared buffer that is filled and then cleared for
 * each pack in turn.
 */
package com.example.test.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.apiUtils.Resource
import com.example.test.data.api.apiUtils.Status
import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.activity.CategoryListActivity
import com.example.test.ui.adapters.StickerAdapter
import com.example.test.utils.GetStickers
import com.example.test.viewmodel.WallpaperViewModel
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class StickerFragment() : Hilt_StickerFragment() {
    // Its values travel in the arguments, which the system hands back when it re-creates the fragment.
    constructor(baseUrl: String) : this() {
        arguments = Bundle().apply { putString("baseUrl", baseUrl) }
    }
    /**
     * Throws if the fragment was made with the no-argument constructor and no arguments were set,
     * or if the "baseUrl" entry is missing.
     */
    val baseUrl: String get() = requireArguments().getString("baseUrl")!!
    var adapter: StickerAdapter? = null
    private val wallpapersViewModel: WallpaperViewModel by viewModels()
    private val TAG = "Sticker Fragment"
    private val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Rebuilt from scratch on every non-null answer in setUpListLoaded, so it only ever holds the
     * latest result.
     */
    var stickerPacks: ArrayList<StickerPacksItem> = ArrayList()
    /**
     * Scratch buffer for one pack's stickers at a time; it is emptied after each pack is stored.
     */
    var mStickers: ArrayList<StickersItem>? = ArrayList()
    /**
     * Every StickersItem built in setUpListLoaded gets this same list as its emoji list, holding
     * the one entry added in onViewCreated.
     */
    var mEmojis: ArrayList<String>? = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sticker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_share).visibility = View.GONE
        requireView().findViewById<CustomTextViewTypeface>(R.id.txt_title).text = "Jesus Sticker"
        requireView().findViewById<AppCompatImageView>(R.id.img_back).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        stickerPacks = ArrayList()
        mStickers = ArrayList()
        mEmojis = ArrayList<String>()
        mEmojis!!.add("")
        stickerPacks.sortWith { item, item2 -> item.cat_id!!.compareTo(item2.cat_id!!, ignoreCase = true) }
        // This adapter is not attached here; the RecyclerView gets its adapter only in
        // setUpListLoaded, once data arrives.
        adapter = StickerAdapter(requireActivity(), stickerPacks, ApplicationClass().getNonAnimated())
        getPermissions()
        // The layout manager is set now so that the adapter attached later can lay out its rows at
        // once.
        val mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_sticker).layoutManager = mLayoutManager
        setUpObserver()
    }

    /**
     * Asks for both storage permissions, with request code 1, but only when write access has not
     * been granted.
     */
    private fun getPermissions() {
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1)
        }
    }

    private fun setUpObserver() {
        // When the 600 ms delay ends, the fragment may already be detached, so the activity and
        // isAdded are checked before the view is touched.
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity != null && isAdded) {
                requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                // The cast needs the host to be a CategoryListActivity, or a ClassCastException is
                // thrown.
                wallpapersViewModel.getAnimatedSticker(
                    requireActivity(),
                    baseUrl,
                    (activity as CategoryListActivity).getKey2()
                )
            }
        }, 600)
        // Bound to the view lifecycle, so answers stop arriving once the view is destroyed.
        wallpapersViewModel.getAnimatedStickerResponse.observe(viewLifecycleOwner) { resource: Resource<ArrayList<StickerPacksItem>> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    val list = resource.data
                    // A null or empty list leaves the screen as it was, with the progress bar
                    // already hidden.
                    if (list == null || list.isEmpty()) {
                    } else {
                        Log.e("<><><>Animated ", Gson().toJson(list))
                        // A case-insensitive match, so "False" is kept while "true" or any other
                        // value is dropped.
                        val staticList =
                            list.filter { it.animatedStickerPack.equals("false", ignoreCase = true) }

                        val mainObj = GetSubCategoryResponse()
                        mainObj.stickerPacks = ArrayList(staticList)

                        // Runs with the filtered packs as JSON; its callback feeds the result JSON
                        // into setUpListLoaded.
                        GetStickers(
                            requireActivity(),
                            false,
                            object : GetStickers.Callbacks {
                                override fun onListLoaded(
                                    jsonResult: String?,
                                    jsonSwitch: Boolean
                                ) {
                                    setUpListLoaded(jsonResult)
                                }
                            },
                            Gson().toJson(mainObj)
                        ).execute()
                    }
                }

                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    Toast.makeText(requireActivity(), resource.message, Toast.LENGTH_LONG).show()
                }

                else -> {}
            }
        }
    }


    /**
     * A null result changes nothing and only logs the current pack count.
     */
    fun setUpListLoaded(jsonResult: String?) {
        if (jsonResult != null) {
            // each answer lists every pack, so the list starts again
            stickerPacks = ArrayList()

        // The outer catch also covers building and attaching the adapter, for example when the
        // fragment is no longer attached.
        try {
            try {
                val jObj = JSONObject(jsonResult)
                // A missing "sticker_packs" key gives null here; the exception that follows is
                // caught by the outer catch, so no adapter is set.
                val jArr = jObj.optJSONArray("sticker_packs")
                Log.d(TAG, "onListLoaded: " + jArr.length())
                // packs are appended in order, so this counts up while i counts down
                var packIndex = 0
                // Reads the array backwards, so the last JSON pack is listed first; with 3 packs,
                // i = 2, 1, 0 give packIndex 0, 1, 2.
                for (i in jArr.length() - 1 downTo 0) {
                    // object within array
                    val obj = jArr.getJSONObject(i)
                    Log.d(TAG, "onListLoaded: " + obj.getString("name"))
                    val stickerPack = StickerPacksItem()
                    stickerPack.identifier = obj.getInt("identifier")
                    stickerPack.name = obj.getString("name")
                    stickerPack.publisher = obj.getString("publisher")
                    // For example "a/b/tray icon.png?v=1" becomes "tray icon.png", then
                    // "tray_icon.png".
                    stickerPack.trayImageFile = getLastBitFromUrl(
                        obj.getString("tray_image_file")
                    ).replace(" ", "_")
                    // Every pack gets this same store link and its publisher email set to "",
                    // whatever the JSON holds.
                    stickerPack.android_play_store_link =
                        "https://play.google.com/store/apps/details?id=com.example.packs"
                    stickerPack.publisher_email = ""
                    if (obj.has("publisher_website")) {
                        stickerPack.publisher_website = obj.getString("publisher_website")
                    }
                    if (obj.has("privacy_policy_website")) {
                        stickerPack.privacy_policy_website =
                            obj.getString("privacy_policy_website")
                    }
                    if (obj.has("license_agreement_website")) {
                        stickerPack.license_agreement_website =
                            obj.getString("license_agreement_website")
                    }
                    stickerPacks.add(stickerPack)
                    val stickersArray = obj.getJSONArray("stickers")
                    Log.d(TAG, "onListLoaded: " + stickersArray.length())
                    for (j in 0 until stickersArray.length()) {
                        val stickerObject = stickersArray.getJSONObject(j)
                        // Keeps only the file name and turns ".png" into ".webp", so "s/1.png"
                        // becomes "1.webp".
                        mStickers?.add(
                            StickersItem(
                                mEmojis,
                                getLastBitFromUrl(stickerObject.getString("image_file")).replace(
                                    ".png",
                                    ".webp"
                                )
                            )
                        )
                    }
                    Log.d(TAG, "onListLoaded: " + mStickers!!.size)
                    // The stickers are stored under the pack's identifier; getString gives the
                    // string form of the number read by getInt above.
                    Hawk.put(obj.getString("identifier"), mStickers)
                    // The pack takes the list read back from Hawk, not mStickers itself, which is
                    // cleared on the next line for the following pack.
                    stickerPacks[packIndex].stickers = Hawk.get(obj.getString("identifier"), ArrayList())
                    mStickers!!.clear()
                    packIndex++
                }
                // After a JSONException, the packs parsed so far are not saved here, but they are
                // still shown by the adapter below.
                Hawk.put("whatsapp_sticker_packs", stickerPacks)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // A new adapter is made for each answer, since stickerPacks now points to a new list.
            adapter = StickerAdapter(requireActivity(), stickerPacks, ApplicationClass().getNonAnimated())
            requireView().findViewById<RecyclerView>(R.id.recyclerview_sticker).adapter = adapter
        }catch (e: Exception){
                e.printStackTrace()
            }
        }
        Log.d(TAG, "onListLoaded: " + stickerPacks.size)

    }


    private fun getLastBitFromUrl(url: String): String {
        // The greedy match runs up to the last slash and drops any query, so "a/b/c.png?x=1" gives
        // "c.png"; input with no slash does not match and comes back unchanged.
        return url.replaceFirst(".*/([^/?]+).*".toRegex(), "$1")
    }
}
