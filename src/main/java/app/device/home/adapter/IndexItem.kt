package app.device.home.adapter

/**
 * An entry of a letter-indexed list: its index key decides its order and its letter group.
 */
interface IndexItem {
    fun getItemForIndex(): String
}
