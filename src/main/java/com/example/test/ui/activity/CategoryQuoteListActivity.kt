/*
 * Shows the quotes of one category in a list, with a banner ad below it. onCreate takes the
 * category name from the latest sticky String event on the default EventBus and shows it in the
 * header. It then asks BirthdayQuotesViewModel for that category's quotes. The observer in
 * callQuotesApi hides the progress bar and either binds the returned statusData to a
 * QuotesListAdapter or shows the error message. The back row and the system back both leave with
 * the same right_in/right_out animation.
 */
package com.example.test.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.apiUtils.Status
import com.example.test.editorstuff.classes.Quotes
import com.example.test.ui.adapters.QuotesListAdapter
import com.example.test.viewmodel.BirthdayQuotesViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import java.util.Locale

@AndroidEntryPoint
class CategoryQuoteListActivity : Hilt_CategoryQuoteListActivity(), View.OnClickListener, MaxAdViewAdListener {

    var mContext: Context? = null
    var rlBack: RelativeLayout? = null
    var tvHeaderTitle: TextView? = null
    var rvQuotes: RecyclerView? = null
    var adapter: QuotesListAdapter? = null
    var alQuotes: ArrayList<Quotes>? = null
    /**
     * Scoped to this activity by viewModels(), so its LiveData outlives configuration changes,
     * though onCreate requests again each time.
     */
    private val birthdayQuotesViewModel: BirthdayQuotesViewModel by viewModels()
    /**
     * Stays empty when no sticky String event exists, and then the header keeps its layout text.
     */
    var categoryName = ""
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.right_in,
            R.anim.right_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        mContext = this
        rlBack = findViewById<RelativeLayout>(R.id.rl_back)
        tvHeaderTitle = findViewById<TextView>(R.id.tv_header_title)
        rvQuotes = findViewById<RecyclerView>(R.id.rv_category)
        rvQuotes!!.setHasFixedSize(true)
        rvQuotes!!.layoutManager = LinearLayoutManager(mContext)
        rvQuotes!!.setItemAnimator(DefaultItemAnimator())
        rlBack!!.setOnClickListener(this)
        // The sticky event is only read, not removed, so a later start of this screen sees the
        // same name until another String is posted sticky.
        if (EventBus.getDefault().getStickyEvent(String::class.java) != null) {
            // The name is uppercased by the language-neutral rules, so both the header and the API
            // request see the same letters on every device.
            categoryName =
                EventBus.getDefault().getStickyEvent(String::class.java).uppercase(Locale.ROOT)
            tvHeaderTitle!!.setText(categoryName)
        }
        showBannerAds()
        // this category is not fetched from the quotes API
        if (!categoryName.contains("Jesus Quotes", ignoreCase = true)) {
            callQuotesApi()
        }
    }

    private fun callQuotesApi() {

        // The request starts before the observer is attached; LiveData still hands its latest
        // status to the observer once the activity is at least started.
        birthdayQuotesViewModel.getBirthday(this, ApplicationClass().getKey1(), categoryName)
        birthdayQuotesViewModel.getBirthdayResponse.observe(this) { res ->
            when (res.status) {
                Status.SUCCESS -> {

                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    val mPostResp = res.data
                    if (mPostResp == null) {
                        // The progress bar is already hidden, so a success without data leaves the
                        // list empty.
                        return@observe
                    }
                    alQuotes = ArrayList()
                    // Each success builds a new adapter over the response's statusData and
                    // replaces the previous one.
                    adapter = QuotesListAdapter(mContext!!, mPostResp.statusData)
                    rvQuotes?.adapter = adapter

                }

                Status.ERROR -> {

                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    Toast.makeText(this, res.message, Toast.LENGTH_LONG).show()
                }

                Status.LOADING -> {
                }
            }
        }
    }
    private fun showBannerAds() {

        // The ad unit comes from the banner string resource, and this activity listens to it.
        val banner = MaxAdView(getString(R.string.banner), this)
        banner.setListener(this@CategoryQuoteListActivity)
        val adView: LinearLayout? = findViewById(R.id.adView)
        adView?.addView(banner)
       banner.loadAd()

    }


    override fun onClick(v: View) {

        // Only the back row is registered with this listener; it finishes with the same animation
        // as onBackPressed.
        if (v.id == R.id.rl_back) {
            finish()
            overridePendingTransition(
                R.anim.right_in,
                R.anim.right_out
            )
        }

    }

    /**
     * Every listener callback is empty, so ad loads, failures and clicks cause no change on this
     * screen.
     */
    override fun onAdLoaded(p0: MaxAd) {

    }

    override fun onAdDisplayed(p0: MaxAd) {

    }

    override fun onAdHidden(p0: MaxAd) {

    }

    override fun onAdClicked(p0: MaxAd) {

    }

    override fun onAdLoadFailed(p0: String, p1: MaxError) {

    }

    override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {

    }

    override fun onAdExpanded(p0: MaxAd) {

    }

    override fun onAdCollapsed(p0: MaxAd) {

    }


}
