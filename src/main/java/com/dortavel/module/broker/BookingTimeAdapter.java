/*
 * Binds a list of booking times to RecyclerView rows, each showing hour and minute in one text
 * view. Every bind stores the row's position as a view tag. A click goes through
 * BookingItemClickListener, which reads that tag back and passes it to the registered
 * OnItemClickListener. Setting either the listener or the items triggers a full rebind.
 */
package com.dortavel.module.broker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectTimeEntity;

import java.util.ArrayList;

public class BookingTimeAdapter extends RecyclerView.Adapter<BookingTimeAdapter.TimeViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<SelectTimeEntity> items;
    private int layoutId;

    /**
     * Package-private so BookingItemClickListener can read it at click time; rows get a click
     * handler only while it is non-null.
     */
    OnItemClickListener listener;

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public BookingTimeAdapter(Context context, ArrayList<SelectTimeEntity> list) {
        this(context, list, R.layout.listitem_booking_refresh_item);
    }

    public BookingTimeAdapter(Context context, ArrayList<SelectTimeEntity> list, int listItemLayoutId) {
        inflater = LayoutInflater.from(context);
        items = list;
        layoutId = listItemLayoutId;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
        // Rebinding every row lets onBindViewHolder attach click handlers to rows already on
        // screen.
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<SelectTimeEntity> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public BookingTimeAdapter.TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View itemView = inflater.inflate(layoutId, parent, false);
        // The click listener is attached when a holder is created and again on bind, so rows
        // created before setListener respond once they are rebound.
        if (listener != null)
            itemView.setOnClickListener(new BookingItemClickListener(this));

        return new TimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookingTimeAdapter.TimeViewHolder holder, int position) {
        // Stored as an Integer; BookingItemClickListener turns it back into the position through
        // toString and parseInt.
        holder.itemView.setTag(position);
        if (listener != null)
            holder.itemView.setOnClickListener(new BookingItemClickListener(this));
        SelectTimeEntity item = items.get(position);
        // Hour and minute values are joined with a colon as returned, with no zero padding added
        // here.
        holder.timeView.setText(item.hour.getValue() + ":" + item.min.getValue());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {

        void onRecyclerViewItemClick(View view, int position);
    }
}
