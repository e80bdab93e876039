package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import pink.mods.textures.shaders.R
import state.Mod

class ModListAdapter(private val mods: List<Mod>, private val listener: ItemClickListener) :
    RecyclerView.Adapter<ModListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageViewItem)
        val title: TextView = view.findViewById(R.id.textViewItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false))

    override fun getItemCount() = mods.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mod = mods[position]
        holder.title.text = mod.title
        if (mod.imageUrl.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.mod_placeholder).into(holder.image)
        } else {
            Picasso.get().load(mod.imageUrl).placeholder(R.drawable.mod_placeholder).into(holder.image)
        }
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }
}
