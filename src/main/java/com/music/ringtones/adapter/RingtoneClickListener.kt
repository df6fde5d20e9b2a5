/*
 * Click listener holding one row's position and item, forwarding each click with the view to
 * onItemAction.
 */
package com.music.ringtones.adapter

import android.view.View
import com.music.ringtones.items.model.ListItem

class RingtoneClickListener(private val listener: ItemAdapterHelper.RecyclerViewClickListener, private val position: Int, private val item: ListItem) : View.OnClickListener
{
    override fun onClick(view: View) {
        listener.onItemAction(view, position, item)
    }
}
