// Stand-in for com.todkars.shimmer.ShimmerRecyclerView (shimmer-recyclerview, not served to these
// machines): a RecyclerView with a loading state. showShimmer shows grey placeholder rows in place
// of the list; hideShimmer brings back the adapter the code set (an adapter set while loading is
// kept and shown then).
package com.todkars.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;

    private Adapter actualAdapter;
    private boolean shimmerShowing;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShowing) {
            super.setAdapter(adapter);
        }
    }

    public void showShimmer() {
        if (!shimmerShowing) {
            shimmerShowing = true;
            super.setAdapter(new PlaceholderAdapter());
        }
    }

    public void hideShimmer() {
        if (shimmerShowing) {
            shimmerShowing = false;
            super.setAdapter(actualAdapter);
        }
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density));
            int margin = (int) (8 * density);
            params.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(new LayoutParams(params));
            // The rows are static grey blocks, without the shimmer animation the library draws
            // over its placeholders.
            row.setBackgroundColor(Color.rgb(224, 224, 224));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
