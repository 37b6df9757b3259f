/*
 * Shows store products in a RecyclerView and reports taps on them to a listener. ListAdapter diffs
 * each submitted list with DiffCallback, which matches rows by product id and redraws a row only
 * when its id, title or price changed. Each row inflates billing_list_item, and bind fills the
 * title and price text and picks a coin icon from the product id.
 */
package ru.fenvodex.batrack.activity.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.fenvodex.batrack.R

class ProductAdapter(
    val onItemClickListener: OnItemClickListener
) : ListAdapter<StoreItemUiState, ProductAdapter.ProductViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.billing_list_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind and captures the item at this position, so a
        // recycled view reports the item it currently shows.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(item)
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<StoreItemUiState>() {
        override fun areItemsTheSame(oldItem: StoreItemUiState, newItem: StoreItemUiState): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: StoreItemUiState, newItem: StoreItemUiState): Boolean {
            // Data-class equality compares id, title and price.
            return oldItem == newItem
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: StoreItemUiState)
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var title: TextView = itemView.findViewById(R.id.title)
        var price: TextView = itemView.findViewById(R.id.price)

        fun bind(item: StoreItemUiState) {
            title.text = item.title
            price.text = item.price
            // Ids coin_10 and coin_50 share coin_low, coin_100 uses coin_middle, and coin_150 or
            // any unknown id falls back to coin_max.
            when (item.id) {

                "ru.fenvodex.batrack.coin_10" ->
                icon.setBackgroundResource(R.drawable.coin_low)

                "ru.fenvodex.batrack.coin_50" ->
                icon.setBackgroundResource(R.drawable.coin_low)

                "ru.fenvodex.batrack.coin_100" ->
                icon.setBackgroundResource(R.drawable.coin_middle)

                "ru.fenvodex.batrack.coin_150" ->
                icon.setBackgroundResource(R.drawable.coin_max)
                else ->
                icon.setBackgroundResource(R.drawable.coin_max)
            }
        }
    }
}
