/*
 * Home menu that opens CategoryListActivity with a numeric OPERATION_TYPE picked by the tapped
 * button; it also passes straight through when started with a CATEGORY_NAME extra. Every route
 * goes through permission(). With read storage access granted, that method calls createIntent at
 * once. Otherwise it asks for the permission, and forwarding happens from
 * onRequestPermissionsResult or, after a visit to the app settings, from onActivityResult.
 * onResume closes a pass-through launch once access is granted, and on the first run it schedules
 * a notification alarm.
 */
package com.example.test.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.example.test.R
import com.example.test.utils.Constants
import com.example.test.utils.NotificationGenerate
import com.example.test.utils.RatingUtility
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), View.OnClickListener {
    var mContext: Context? = null
    var mPref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Operation code sent as OPERATION_TYPE: 0 to 6 come from the menu buttons in onClick, and 5
     * or 7 from a pass-through launch.
     */
    var type = 0
    var categoryName: String? = ""
    var url: String? = ""
    /**
     * False only for a launch with CATEGORY_NAME; onResume then finishes this screen instead of
     * leaving the menu up.
     */
    var isMenu = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Loaded on every creation; System.loadLibrary throws UnsatisfiedLinkError if the library
        // cannot be found.
        System.loadLibrary("native-lib")
        RatingUtility(this).openDialog()
        mContext = this
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext)
        findViewById<AppCompatImageView>(R.id.btnEnglish).setOnClickListener(this)
        // Only btnEnglish is required in the layout; the other buttons are skipped through the
        // safe call when missing.
        findViewById<AppCompatImageView>(R.id.btnPortugese)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btnSpanish)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btnAnimated)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btnWallpaper)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btnGreeting)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btnGif)?.setOnClickListener(this)
        if(intent.getStringExtra("CATEGORY_NAME")!=null){
            categoryName =intent.getStringExtra("CATEGORY_NAME")
            isMenu=false
            // Example: extras CATEGORY_NAME and URL give type 7, and only the URL is forwarded;
            // CATEGORY_NAME alone gives type 5, and the name is forwarded.
            if(intent.getStringExtra("URL")!=null){
                url =intent.getStringExtra("URL")
                type=7
            }
            else
            type=5
            // With the permission already granted, createIntent runs inside onCreate, before the
            // first onResume.
            permission()
        }

    }

    protected override fun onResume() {
        super.onResume()
        // This also runs on the first resume right after onCreate, so a forwarding launch never
        // leaves the menu on screen. While the storage permission is still asked for, it stays
        // to receive the answer and forwards then.
        if(!isMenu && storageGranted()){
            onBackPressed()
        }
        val settings = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE)
        // The flag is written synchronously with commit before the alarm is set, so later resumes
        // skip this block.
        if (settings.getBoolean("firstRunNotification", true)) { // on first app run, set the notification alarm
            editor = settings.edit()
            editor?.putBoolean("firstRunNotification", false)
            editor?.commit()
            // The trigger time is the current moment in milliseconds.
            NotificationGenerate.setEventAlarm(
                this,
                "Something new for you...",
                Calendar.getInstance().time.time,
                true
            )
        }
    }

    /**
     * Only sets the operation code; the navigation itself waits on permission(), which may defer
     * it to a permission or settings result.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnAnimated -> {
                type = 3
                permission()
            }
            R.id.btnEnglish -> {
                type = 0
                permission()
            }
            R.id.btnGreeting -> {
                type = 5
                permission()
            }
            R.id.btnGif -> {
                type = 6
                permission()
            }
            R.id.btnPortugese -> {
                type = 1
                permission()
            }
            R.id.btnSpanish -> {
                type = 2
                permission()
            }
            R.id.btnWallpaper -> {
                type = 4
                permission()
            }
        }
    }

    fun permission() {
        // Read before the request, so it reflects the last answer: false both before the first ask
        // and after the user chose not to be asked again.
        val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!storageGranted()) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                100
            )
            if (!showRationale) {
                // PREF_APP_COUNT becomes 1 on any permission answer, so the settings dialog
                // appears only after an earlier answer; with no rationale this is treated as a
                // lasting denial.
                if (mPref!!.getInt(Constants.PREF_APP_COUNT, 0) > 0) {
                    val builder = AlertDialog.Builder(mContext!!)
                    builder.setMessage(resources.getString(R.string.str_permission_msg))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.str_yes_take_me_there)) { dialog, id ->
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            // Request code 200 returns through onActivityResult, which forwards
                            // only if access was granted in settings.
                            startActivityForResult(
                                intent,
                                200
                            )
                            overridePendingTransition(
                                R.anim.left_in,
                                R.anim.left_out
                            )
                        }
                        .setNegativeButton(resources.getString(R.string.str_rate_us_no)) { dialog, id -> dialog.cancel() }
                    builder.create().show()
                }
            }
        } else {
            createIntent()
        }
    }

    /**
     * Every path ends in startActivity with the current type, and the branches differ only in
     * adding URL for type 7. Tapping btnGreeting from the menu gives type 5 with an empty name, so
     * no CATEGORY_NAME is added.
     */
    fun createIntent() {
        val categoryListIntent = Intent(mContext, CategoryListActivity::class.java)
        if (type == 5) {
            if (!categoryName.isNullOrEmpty()) {
                categoryListIntent.putExtra("CATEGORY_NAME", categoryName)
            }
        }
        if (type == 7) {
            categoryListIntent.putExtra("URL", url)
            categoryListIntent.putExtra("OPERATION_TYPE", type)
            startActivity(categoryListIntent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            categoryListIntent.putExtra("OPERATION_TYPE", type)
            startActivity(categoryListIntent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onRequestPermissionsResult(
        permsRequestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Recorded on every answer, granted or not, so permission() can offer the settings dialog
        // next time.
        mPref!!.edit().putInt(Constants.PREF_APP_COUNT, 1).apply()
        when (permsRequestCode) {
            // An empty grantResults means the request was interrupted, and then nothing is
            // forwarded.
            100 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createIntent()
            }
            200 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createIntent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen opened with 200 answers here, with no grant results: forward once
        // the permission has been granted there.
        if (requestCode == 200 && storageGranted()) {
            createIntent()
        }
    }

    /**
     * Shared by permission(), onResume and onActivityResult, so all three agree on what counts as
     * granted.
     */
    private fun storageGranted() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
