/*
 * Lists one string per row and shows each row's text in a colour: a row whose text matches the
 * current two-hour period, built with the lunar library from the period's stem-branch name plus
 * its luck text, is highlighted, and every other row uses the normal text colour.
 */
package com.quavafen.calendar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeLuckAdapter extends RecyclerView.Adapter<TimeLuckAdapter.TimeLuckViewHolder> {

    /**
     * setData replaces this reference, so it can become null, and getItemCount reports 0 in that
     * case.
     */
    private List<String> mtimeLuckList = new ArrayList<>();

    @NonNull
    @Override
    public TimeLuckAdapter.TimeLuckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_luck,parent,false);
        return new TimeLuckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLuckAdapter.TimeLuckViewHolder holder, int position) {
        String timeLuck = mtimeLuckList.get(position);
        holder.timeLuckText.setText(timeLuck);
        // The current period is computed again on every bind, so the highlight follows the clock
        // only when rows are rebound.
        Lunar lunar = Lunar.fromDate(new Date(System.currentTimeMillis()));
        String currentTimeLuck = lunar.getTimeInGanZhi() + lunar.getTimeTianShenLuck();
        // Only an item whose text exactly equals the string built for now is highlighted. Rows are
        // reused, so every other item gets the plain colour back.
        if ((currentTimeLuck).equals(timeLuck)){
            holder.timeLuckText.setTextColor(Color.parseColor("#FF3A9BF6"));
        } else {
            holder.timeLuckText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.calendar_text_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (mtimeLuckList != null && mtimeLuckList.size() > 0) {
            return mtimeLuckList.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list itself, not a copy; notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<String> timeLuck) {
        mtimeLuckList = timeLuck;
        notifyDataSetChanged();
    }

    class TimeLuckViewHolder extends RecyclerView.ViewHolder {

        private TextView timeLuckText;

        public TimeLuckViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLuckText = itemView.findViewById(R.id.tv_timeluck);
        }
    }
}
