/*
 * Stand-in for the PlaceHolderView library (not served by any registry): a RecyclerView whose rows are
 * plain holder objects. Each holder names its layout with @Layout; on binding, its @BindView fields get
 * their views, its @State field gets the row's adapter position, @OnClick methods are wired to their
 * views and @OnResolved methods run.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.BindView;
import unnamed.Layout;
import unnamed.OnClick;
import unnamed.OnResolved;

public class PlaceHolderView extends RecyclerView {

    private final List<Object> holders = new ArrayList<>();

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new HolderAdapter());
    }

    public PlaceHolderView addView(Object holder) {
        holders.add(holder);
        getAdapter().notifyItemInserted(holders.size() - 1);
        return this;
    }

    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    private class HolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // One view type per row, so no row's view is handed to another holder.
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            int layout = holders.get(position).getClass().getAnnotation(Layout.class).value();
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            Object holder = holders.get(position);
            View root = viewHolder.itemView;
            try {
                for (Field field : holder.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(BindView.class)) {
                        field.set(holder, root.findViewById(field.getAnnotation(BindView.class).value()));
                    } else if (field.isAnnotationPresent(unnamed.State.class)) {
                        field.setInt(holder, position);
                    }
                }
                for (final Method method : holder.getClass().getDeclaredMethods()) {
                    method.setAccessible(true);
                    if (method.isAnnotationPresent(OnClick.class)) {
                        View target = root.findViewById(method.getAnnotation(OnClick.class).value());
                        target.setOnClickListener(v -> invoke(method, holder));
                    } else if (method.isAnnotationPresent(OnResolved.class)) {
                        invoke(method, holder);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getItemCount() {
            return holders.size();
        }
    }

    private static void invoke(Method method, Object holder) {
        try {
            method.invoke(holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
