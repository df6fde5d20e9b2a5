/*
 * Click listener for one list row. It keeps the row's position and item from construction, and on
 * each click passes them with the clicked view to the row listener's onItemClick rather than
 * onItemAction.
 */
package com.music.ringtones.adapter

import android.view.View
import com.music.ringtones.items.model.ListItem

class AppShareButtonListener : View.OnClickListener {

    private val listener: ItemAdapterHelper.RecyclerViewClickListener
    private val position: Int
    private val item: ListItem

    constructor(listener: ItemAdapterHelper.RecyclerViewClickListener, position: Int, item: ListItem) {
        this.listener = listener
        this.position = position
        this.item = item
    }

    override fun onClick(view: View) {
        listener.onItemClick(view, position, item)
    }
}
