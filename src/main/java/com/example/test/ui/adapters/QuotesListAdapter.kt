/*
 * Shows quote strings in cards and wires edit, copy and share buttons on each card. Binding splits
 * each stored quote on "//" into quote text and author text, and the author view ends up hidden.
 * Edit posts the Quotes object as a sticky EventBus event before opening CreateQuotes. Copy and
 * share send the raw quote plus a store link built from the package name to the clipboard or to an
 * ACTION_SEND chooser. Each button finds its item through a position stored in its view tag at
 * bind time.
 */
package com.example.test.ui.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.test.R
import com.example.test.editorstuff.classes.Quotes
import com.example.test.ui.activity.CreateQuotes
import com.example.test.utils.Functions
import org.greenrobot.eventbus.EventBus
import java.nio.charset.Charset

class QuotesListAdapter(
    context: Context,
    data: ArrayList<Quotes>
) : RecyclerView.Adapter<QuotesListAdapter.MyViewHolder>() {

    var dataSet: ArrayList<Quotes> = data
    var mContext: Context = context

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvQuote: TextView = itemView.findViewById(R.id.tv_quote)
        var tvAuthor: TextView = itemView.findViewById(R.id.tv_author)
        var rlEditQuotes: RelativeLayout = itemView.findViewById(R.id.rl_edit_quotes)
        var rlShare: RelativeLayout = itemView.findViewById(R.id.rl_share)
        var rlCopyContent: RelativeLayout = itemView.findViewById(R.id.rl_copy_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_quotes_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, index: Int) {
        // The !! throws if the item's quotes field is null. The decoded text is then split, so
        // "Stay kind//Anon" gives ["Stay kind", "Anon"] and text with no separator gives one
        // element.
        val afterDecoding = getUTF8Encoded(dataSet.get(index).quotes!!)
        val data=afterDecoding?.split("//")?.toTypedArray()!!
        Log.e("data","length"+data.size)

        if (data.size==1)
        {
            holder.tvQuote.text=data[0]
            holder.tvAuthor.visibility=View.GONE

        }
        else
        if (data.size>=2)
        {
            // Parts beyond the second, as in "a//b//c", are ignored.
            holder.tvQuote.text=data[0]
            holder.tvAuthor.visibility=View.GONE
            holder.tvAuthor.text=data[1]
        }

        // Runs after both branches, so the author view is hidden whatever the split produced.
        holder.tvAuthor.visibility=View.GONE
        // Tags are rewritten on each bind, so listeners on recycled views read the current
        // position rather than an earlier one.
        holder.rlEditQuotes.tag = index
        holder.rlShare.tag = index
        holder.rlCopyContent.tag = index
        holder.rlEditQuotes.setOnClickListener { v ->
            val index: Int = v.tag.toString().toInt()
            // Posted sticky so that CreateQuotes can pick up the quote after it starts and
            // registers with EventBus.
            EventBus.getDefault().postSticky(dataSet.get(index))
            mContext.startActivity(Intent(mContext, CreateQuotes::class.java))
        }
        holder.rlCopyContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val index: Int = v.tag.toString().toInt()
                // Both branches copy the same text. The first uses the older
                // ClipboardManager.setText call, and the second wraps the text in a ClipData
                // labelled "Quote".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setText(dataSet.get(index).quotes + "\n \n\nvia https://play.google.com/store/apps/details?id=" + mContext.packageName)
                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT)
                } else {
                    val clipboard =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(
                        "Quote",
                        dataSet.get(index).quotes + "\n \n\nvia https://play.google.com/store/apps/details?id=" + mContext.packageName
                    )
                    clipboard.setPrimaryClip(clip)
                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT)
                }
            }
        })
        holder.rlShare.setOnClickListener { v ->
            val index: Int = v.tag.toString().toInt()
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                    dataSet.get(index).quotes + "\n \n\nvia https://play.google.com/store/apps/details?id=" + mContext.packageName
            )
            // createChooser makes the system show an app picker each time rather than reusing a
            // default app.
            mContext.startActivity(Intent.createChooser(intent, "Share via"))

        }


    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Created once per adapter and shared by encodeUTF8 and getUTF8Encoded, so encoding and
     * decoding use the same charset.
     */
    private val UTF8_CHARSET = Charset.forName("UTF-8")

    // Round-trips the text through UTF8_CHARSET; yields "" if that fails.
    fun getUTF8Encoded(targetString: String): String? {
        var result: String?
        try {
            val utf8EncodedByteArray = encodeUTF8(targetString)
            result = String(utf8EncodedByteArray, UTF8_CHARSET)
        } catch (e: Exception) {
            e.printStackTrace()
            result = ""
        }
        return result
    }


    private fun encodeUTF8(string: String): ByteArray {
        return string.toByteArray(UTF8_CHARSET)
    }
}
