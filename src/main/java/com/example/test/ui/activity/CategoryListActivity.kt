/*
 * Shows either a category list or a single content fragment, depending on the integer
 * OPERATION_TYPE extra of the launching intent. Types 0 to 2 show the header and fill the
 * RecyclerView through init, whose adapter callback starts MainActivity with new extras. Types 3
 * to 7 hide the header and put one fragment in fragment_container instead. The dpCategory and
 * alCategory fields are the shared state, and init must run after onCreate has set mContext.
 */
package com.example.test.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.editorstuff.classes.Category
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.adapters.CategoryListAdapter
import com.example.test.ui.fragment.AnimatedFragment
import com.example.test.ui.fragment.DPFragment
import com.example.test.ui.fragment.GifFragment
import com.example.test.ui.fragment.StickerFragment
import com.example.test.ui.fragment.WallpaperFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class CategoryListActivity : Hilt_CategoryListActivity(), View.OnClickListener {
    /**
     * Kept when the intent has no CATEGORY_NAME extra; case 5 passes it to DPFragment, and a list
     * click overwrites it with the chosen category's name.
     */
    var dpCategory: String = "jesus dp"

    /**
     * Declared external, so its body must come from a native library loaded at run time.
     */
    external fun getKey2(): String?

    var adapter: CategoryListAdapter? = null
    /**
     * Set in onCreate before init runs; init dereferences it with !!, so calling init first would
     * throw.
     */
    var mContext: Context? = null
    /**
     * Rebuilt as a new list on every init call and handed to the adapter, so each call replaces
     * the earlier contents.
     */
    var alCategory: ArrayList<Category>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        mContext = this
        // Each getStringExtra call reads the extras again; the second read repeats the first and
        // is non-null only because the check just passed.
        if (intent.getStringExtra("CATEGORY_NAME") != null) {
            dpCategory = intent.getStringExtra("CATEGORY_NAME")!!
        }

        // A missing extra yields the default 0, so an intent without OPERATION_TYPE shows the
        // type-0 list.
        when (intent.getIntExtra("OPERATION_TYPE", 0)) {
            0 -> {
                findViewById<View>(R.id.rl_header).visibility = View.VISIBLE
                // Declares that item changes do not resize the RecyclerView itself, so it can skip
                // full relayouts.
                findViewById<RecyclerView?>(R.id.rv_category)?.setHasFixedSize(true)
                findViewById<RecyclerView?>(R.id.rv_category)?.setLayoutManager(LinearLayoutManager(this))
                findViewById<RecyclerView?>(R.id.rv_category)?.setItemAnimator(DefaultItemAnimator())
                findViewById<RelativeLayout?>(R.id.rl_back)?.setOnClickListener(this)
                // Locale.ROOT makes the header always read "CATEGORY", whatever the device
                // locale's case rules are.
                findViewById<CustomTextViewTypeface?>(R.id.tv_header_title)?.setText("Category".uppercase(Locale.ROOT))
                // Types 0, 1 and 2 differ only in this argument, which picks the category set init
                // builds.
                init(0)
            }
            1 -> {
                findViewById<View>(R.id.rl_header).visibility = View.VISIBLE
                findViewById<RecyclerView?>(R.id.rv_category)?.setHasFixedSize(true)
                findViewById<RecyclerView?>(R.id.rv_category)?.setLayoutManager(LinearLayoutManager(this))
                findViewById<RecyclerView?>(R.id.rv_category)?.setItemAnimator(DefaultItemAnimator())
                findViewById<RelativeLayout?>(R.id.rl_back)?.setOnClickListener(this)
                findViewById<CustomTextViewTypeface?>(R.id.tv_header_title)?.setText("Category".uppercase(Locale.ROOT))
                init(1)
            }
            2 -> {
                findViewById<View>(R.id.rl_header).visibility = View.VISIBLE
                findViewById<RecyclerView?>(R.id.rv_category)?.setHasFixedSize(true)
                findViewById<RecyclerView?>(R.id.rv_category)?.setLayoutManager(LinearLayoutManager(this))
                findViewById<RecyclerView?>(R.id.rv_category)?.setItemAnimator(DefaultItemAnimator())
                findViewById<RelativeLayout?>(R.id.rl_back)?.setOnClickListener(this)
                findViewById<CustomTextViewTypeface?>(R.id.tv_header_title)?.setText("Category".uppercase(Locale.ROOT))
                init(2)
            }
            3 -> {
                // The fragment cases hide the list header, since each fragment fills the container
                // itself.
                findViewById<View>(R.id.rl_header).visibility = View.GONE
                // replace removes any fragment already in fragment_container before adding the new
                // one.
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, AnimatedFragment()).commit()
            }
            4 -> {
                findViewById<View>(R.id.rl_header).visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, WallpaperFragment()).commit()
            }
            5 -> {
                findViewById<View>(R.id.rl_header).visibility = View.GONE
                // Gets dpCategory, which is the CATEGORY_NAME extra or the default set at
                // declaration.
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, DPFragment(dpCategory)).commit()
            }
            6 -> {
                findViewById<View>(R.id.rl_header).visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, GifFragment()).commit()
            }
            7 -> {
                // An empty or missing URL extra leaves finalSearch empty, so no fragment is added
                // and the header keeps its layout visibility.
                var finalSearch = ""
                if (intent.getStringExtra("URL") != null) {
                    finalSearch = intent.getStringExtra("URL")!!
                }
                if (finalSearch.isNotEmpty()) {
                    findViewById<View>(R.id.rl_header).visibility = View.GONE
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, StickerFragment(finalSearch)).commit()
                }
            }
            else -> {

            }
        }

    }

    /**
     * Builds five entries for type 0, 1 or 2; the first three carry a url from an ApplicationClass
     * method and the last two an empty url. A null or other type leaves the list empty, though the
     * adapter is still attached.
     */
    fun init(type: Int?) {
        alCategory = ArrayList()
        when (type) {
            0 -> {
                // Each entry creates a new ApplicationClass instance just to call the method that
                // gives its url.
                alCategory!!.add(Category("Jesus Sticker Image", R.drawable.image_sticker, ApplicationClass().english1()))
                alCategory!!.add(Category("Jesus English Text Sticker", R.drawable.text_sticker_btn, ApplicationClass().english2()))
                alCategory!!.add(Category("Jesus English Bible Verses", R.drawable.bible_verses_btn, ApplicationClass().english3()))
                alCategory!!.add(Category("jesusstatus", R.drawable.image_status, ""))
                alCategory!!.add(Category("Jesus  English Status", R.drawable.english_status, ""))
            }
            1 -> {
                alCategory!!.add(Category("Jesus Sticker Image", R.drawable.portu_image_sticker_btn, ApplicationClass().portuguese1()))
                alCategory!!.add(Category("Jesus Stickers In Portuguese", R.drawable.portu_text_sticker_btn, ApplicationClass().portuguese2()))
                alCategory!!.add(Category("Jesus Portuguese Bible Verses", R.drawable.portu_bible_verses_sticker_btn, ApplicationClass().portuguese3()))
                alCategory!!.add(Category("portuguese status", R.drawable.portu_images_status_btn, ""))
                alCategory!!.add(Category("Jesus Spanish", R.drawable.portu_status_btn, ""))

            }
            2 -> {
                alCategory!!.add(Category("Jesus Sticker Image", R.drawable.spanish_image_sticker, ApplicationClass().spanish1()))
                alCategory!!.add(Category("Jesus Stickers In Spanish", R.drawable.spnish_text_sticker, ApplicationClass().spanish2()))
                alCategory!!.add(Category("Jesus Spanish Bible Verses", R.drawable.spnish_bible_verses_btn, ApplicationClass().spanish3()))
                alCategory!!.add(Category("spanish status", R.drawable.spanish_images_status_btn, ""))
                alCategory!!.add(Category("Jesus potu", R.drawable.spnish_status_btn, ""))
            }
        }
        // The click callback gets the tapped Category and its adapter position, and maps that
        // position to the extras sent to MainActivity.
        adapter = CategoryListAdapter(mContext!!, alCategory!!) { category, position ->
            dpCategory = category.name.toString()
            val intent = Intent(this, MainActivity::class.java)
            when (position) {
                // For example, tapping position 1 in the type-0 list sends OPERATION_TYPE 7, that
                // entry's url and its name.
                0, 1, 2 -> {
                    intent.putExtra("URL", category.url)
                    intent.putExtra("OPERATION_TYPE", 7)
                    intent.putExtra("CATEGORY_NAME", category.name)
                }
                // Position 3 sends OPERATION_TYPE 5 and the category name, without a url.
                3 -> {
                    intent.putExtra("OPERATION_TYPE", 5)
                    intent.putExtra("CATEGORY_NAME", category.name)
                }
            }
            // Other positions open MainActivity without extras
            startActivity(intent)
            // Called right after startActivity so that this transition is used for the launch that
            // just started.
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        // Setting the adapter here, after the list is filled, lets the RecyclerView show all
        // entries on its first layout.
        findViewById<RecyclerView?>(R.id.rv_category)?.setAdapter(adapter)
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Reads rl_back from the com.creative.jesus.stikcer R class rather than the one
            // imported above; a tap on that view takes the same path as the system back action.
            com.creative.jesus.stikcer.R.id.rl_back -> onBackPressed()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so that the right-side animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }


}
