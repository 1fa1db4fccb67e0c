/*
 * Binds the public, mutable exercises list to rows inflated from exercise_item. RecyclerView
 * creates Holders and rebinds them as rows scroll or change, and getItemCount sets how many rows
 * it asks for. Code that edits the list must notify the adapter before the rows refresh.
 */
package com.cybelio.better.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The training's exercise list: name and icon, a mark when done, a spinner while running. */
public final class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.Holder> {
    public final ArrayList<ExerciseItem> exercises = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ExerciseItem item = exercises.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_ex_title)).setText(item.name);
        ((ImageView) holder.itemView.findViewById(R.id.img_ex_icon)).setImageResource(item.iconRes);
        // Both views are set in either case, since a recycled row may still show another item's
        // state.
        holder.itemView.findViewById(R.id.img_ok_icon).setVisibility(item.isCompleted ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.ex_progress).setVisibility(item.isRunning ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    /**
     * Keeps no view references, so each bind looks its views up again.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
