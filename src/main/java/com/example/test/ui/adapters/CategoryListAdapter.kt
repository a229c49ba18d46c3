/*
 * Binds a list of Category items to image cells and loads each icon with Glide. A tap reports the
 * category and its position to the supplied clickListener. For the item at position 4, the tap
 * also posts a fresh GetQuotesResponse and the category name as sticky EventBus events, then opens
 * CategoryQuoteListActivity.
 */
package com.example.test.ui.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.test.R
import com.example.test.editorstuff.classes.Category
import com.example.test.editorstuff.classes.GetQuotesResponse
import com.example.test.ui.activity.CategoryQuoteListActivity
import org.greenrobot.eventbus.EventBus

class CategoryListAdapter(
    context: Context,
    data: ArrayList<Category>,
    val clickListener: (Category, Int) -> Unit
) : RecyclerView.Adapter<CategoryListAdapter.MyViewHolder>() {

    var dataSet: ArrayList<Category> = data
    var mContext: Context = context

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvImage: AppCompatImageView = itemView.findViewById(R.id.btnCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, index: Int) {
        Glide.with(mContext)
            .load(dataSet.get(index).icon)
            .into(holder.tvImage)

        // The tag is rewritten on every bind, so a recycled view's listener reads the position it
        // was last bound to, and dataSet[p] and index refer to the same item.
        holder.itemView.tag = index
        holder.itemView.setOnClickListener { v ->
            val p: Int = v.tag.toString().toInt()
            val response = GetQuotesResponse()
            clickListener(
                dataSet[p],
                index
            )
            if (index == 4) {
                // EventBus keeps sticky posts, so posting them before startActivity lets the new
                // activity receive both values once it registers.
                EventBus.getDefault().postSticky(response)
                EventBus.getDefault().postSticky(dataSet[p].name)
                mContext.startActivity(Intent(mContext, CategoryQuoteListActivity::class.java))
            }

        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }
}
