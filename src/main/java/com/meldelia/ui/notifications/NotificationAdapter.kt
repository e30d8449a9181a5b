/*
 * Binds each notification to a row showing its title, message and date, with read and delete
 * buttons. Both buttons call DashboardPresenter.changeNotification with the row's log id; the
 * delete flag chooses which action. The list is fixed at construction, and nothing here refreshes
 * it.
 */
package com.meldelia.ui.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.Result
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.ui.dashborad.DashboardPresenter

/**
 * The user's notifications; each row can be marked read or deleted.
 */
class NotificationAdapter(private val notifications: List<Result>, private val presenter: DashboardPresenter) :
    RecyclerView.Adapter<AdvocateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        return AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))
    }

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        val notification = notifications[position]
        // A notification without a title shows its triggering event instead.
        holder.itemView.findViewById<TextView>(R.id.tv_notification_title).text = notification.title ?: notification.triggering_event
        holder.itemView.findViewById<TextView>(R.id.tv_notification_message).text = notification.message
        holder.itemView.findViewById<TextView>(R.id.tv_notification_date).text = notification.date
        // Listeners are set again on every bind, so a recycled row acts on the item it currently
        // shows.
        holder.itemView.findViewById<TextView>(R.id.tv_notification_read).setOnClickListener {
            presenter.changeNotification(notification.notification_log_id, delete = false)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_notification_delete).setOnClickListener {
            presenter.changeNotification(notification.notification_log_id, delete = true)
        }
    }
}
