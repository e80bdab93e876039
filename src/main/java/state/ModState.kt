/*
 * State shared across the list, the mod screen and their listeners: the loaded mods, the mod on
 * screen and its download.
 */
package state

data class Mod(val title: String, val imageUrl: String?, val description: String, val fileUrl: String)

/** parameters: the path of the shown mod's file from its download on; isActive while that runs. */
object ModState {
    val mods = mutableListOf<Mod>()
    var currentMod: Mod? = null
    var isActive = false
    var parameters: String? = null
}
