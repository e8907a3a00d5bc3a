package app.gallery.adapter

import app.util.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.imagepicker.ui.WardrobeBean

/**
 * The wardrobe's storage: the tag groups with their photos, kept as JSON in the app's key-value store.
 * AddWardrobeDialog sets pickTarget (category and tag) before a photo is chosen; PreviewActivity hands
 * the chosen files to addPicked, which stores them there and tells onPicked.
 */
object DataUtils {
    private const val KEY = "wardrobe_items"
    var pickTarget: WardrobeBean? = null
    var onPicked: (() -> Unit)? = null

    fun loadAllItems(): ArrayList<WardrobeBean> = Gson().fromJson(
        SpUtils.getString(KEY).ifEmpty { "[]" }, object : TypeToken<ArrayList<WardrobeBean>>() {}.type
    )

    fun save(items: List<WardrobeBean>) = SpUtils.put(KEY, Gson().toJson(items))

    /** Removes photo typeId from the tag group (type, id), or every photo of it when typeId is -1. */
    fun deleteSubItem(type: Int, id: Int, typeId: Int) {
        val all = loadAllItems()
        all.filter { it.type == type && it.id == id }.forEach { group ->
            group.subItems.removeAll { typeId == -1 || it.id == typeId }
        }
        save(all)
    }

    /** Stores each path as a photo under pickTarget's category and tag, then reports to onPicked. */
    fun addPicked(paths: List<String>) {
        val target = pickTarget ?: return
        val all = loadAllItems()
        val group = all.firstOrNull { it.type == target.type && it.id == target.id }
            ?: WardrobeBean(target.id, target.name, "", target.type).also { all.add(it) }
        var nextId = (all.flatMap { it.subItems }.maxOfOrNull { it.id } ?: 0) + 1
        paths.forEach { group.subItems.add(WardrobeBean(nextId++, target.name, it, target.type).apply { typeId = target.id }) }
        save(all)
        pickTarget = null
        onPicked?.invoke()
        onPicked = null
    }
}
