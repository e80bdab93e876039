/*
 * Shows each mod as a row with its title and picture, and reports taps by position. Rows use a
 * bare anonymous ViewHolder, so every bind looks their views up again.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import pink.mods.textures.shaders.R
import state.Mod

class ModListAdapter(private val mods: List<Mod>, private val listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false)) {}

    override fun getItemCount() = mods.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mod = mods[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.imageViewItem)
        holder.itemView.findViewById<TextView>(R.id.textViewItem).text = mod.title
        // A null or empty picture URL loads the placeholder directly; otherwise the placeholder
        // shows until the URL's image arrives.
        if (mod.imageUrl.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.mod_placeholder).into(image)
        } else {
            Picasso.get().load(mod.imageUrl).placeholder(R.drawable.mod_placeholder).into(image)
        }
        // adapterPosition is read at click time, so it follows the row's current place; it is
        // RecyclerView.NO_POSITION, -1, once the row is removed.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }
}
