/*
 * Draws dotted separators between the cells of a grid with spanCount columns. getItemOffsets
 * caches the adapter's item count and the row count derived from it, then reserves dashWidth to
 * the right of and below each cell, except in the last column and the last row. onDraw reads that
 * cached rowCount, so it depends on getItemOffsets having run for the current item count. The
 * paint stamps small circles along each line instead of drawing a solid stroke.
 */
package com.quavafen.weather;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.util.graphics.PxUtils;

public class LifeIndexItemDecoration extends RecyclerView.ItemDecoration {

    public final static String TAG = "LifeIndexItemDecoration";
    /**
     * dashWidth is used both as the stroke width and as the gap reserved between cells.
     */
    private int dashWidth = PxUtils.dip2px(0.5f);
    private int dashColor = Color.parseColor("#26ffffff");
    private Paint mPaint;
    private int spanCount;
    /**
     * The same Path first serves as the circle stamp given to the path effect in the constructor
     * and is later reset and reused for each line in onDraw.
     */
    Path path = new Path();

    private int mTotalItems;
    /**
     * Recomputed only when the item count changes. For example, 7 items with a span of 3 give
     * ceil(7 / 3) = 3 rows.
     */
    private double rowCount;

    public LifeIndexItemDecoration(int spanCount) {
        this.spanCount = spanCount;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(dashWidth);
        mPaint.setColor(dashColor);
        path.addCircle(0f, 0f, 2f, Path.Direction.CW);
        // Stamps a radius-2 circle every 10 px, rotated to follow the line's direction.
        mPaint.setPathEffect(new PathDashPathEffect(path, 10f, 0f, PathDashPathEffect.Style.ROTATE));
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mTotalItems != parent.getAdapter().getItemCount()) {
            mTotalItems = parent.getAdapter().getItemCount();
            rowCount = Math.ceil(mTotalItems * 1f / spanCount);
        }
        // The position is made 1-based so that position % spanCount == 0 marks the last column.
        // With a span of 3, positions 3 and 6 get no right gap.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() + 1;
        if (position % spanCount == 0) {
            outRect.right = 0;
        } else {
            outRect.right = dashWidth;
        }

        // The row index is ceil(position / spanCount). With 7 items and a span of 3, position 7
        // gives row 3, which equals rowCount, so it gets no bottom gap. Position 6 gives row 2, so
        // it keeps a bottom gap.
        if (Math.ceil(position * 1f / spanCount) == rowCount) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = dashWidth;
        }


    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        //draw line
        for (int i = 0; i < parent.getChildCount(); ) {
            //当这个item是一个可见的，那么应该就有dash
            View view = parent.getChildAt(i);

            // i becomes the 1-based position of this child
            i += 1;

            // Draws the vertical line on the right edge of every cell except those in the last
            // column. The line starts 5 px below the top and runs dashWidth past the bottom, into
            // the gap.
            if (i % spanCount != 0) {
                //画竖线
                path.reset();
                path.moveTo(view.getRight(), view.getTop() + 5);
                path.lineTo(view.getRight(), view.getBottom() + dashWidth);
                canvas.drawPath(path, mPaint);
            }

            // Draws the horizontal line along the bottom of every cell outside the last row. It
            // runs from the bottom-left corner to a point dashWidth beyond the bottom-right
            // corner.
            if (Math.ceil(i * 1f / spanCount) != rowCount) {
                //画横线
                path.reset();
                path.moveTo(view.getLeft(), view.getBottom());
                path.lineTo(view.getRight() + dashWidth, view.getBottom() + dashWidth);
                canvas.drawPath(path, mPaint);
            }

        }

    }
}
