/*
 * Lays out its visible children as a grid of equal cells with even gaps. onMeasure measures every
 * non-gone child, stores the largest width and height in two fields, and remeasures each child at
 * exactly that size. onLayout reads those fields to pick the column count whose horizontal and
 * vertical gaps come closest, penalising grids with empty cells, and then places the children row
 * by row. onMeasure must run before onLayout so the fields hold current sizes.
 */
package com.garvolor.mini.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout2 extends ViewGroup
{
    /**
     * Largest measured child size, reset and recomputed on every onMeasure pass; onLayout uses it
     * as the cell size when scoring column counts.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    public DashboardLayout2(Context context)
    {
        super(context, null);
    }


    public DashboardLayout2(Context context,
                            AttributeSet attrs)
    {
        super(context, attrs, 0);
    }


    public DashboardLayout2(Context context,
                            AttributeSet attrs,
                            int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override protected void onLayout(boolean changed,
                                      int left, int top, int right, int bottom)
    {
        final int width = right - left;
        final int height = bottom - top;

        int childCount = getChildCount();

        int visibleChildCount = 0;
        for (int i = 0; i < childCount; i++)
        {
            if (getChildAt(i).getVisibility() != GONE)
            {
                visibleChildCount++;
            }
        }

        if (visibleChildCount == 0)
        {
            return;
        }

        // Try column counts until the horizontal and vertical spacing stop getting closer.
        int lowestScore = Integer.MAX_VALUE;
        // The search starts at three columns, or at two when exactly four children exist (gone
        // ones included), and only ever tries more columns.
        int cols = 3;
        if (childCount == 4)
        {
            cols = 2;
        }
        int rows;
        int vSpace;
        int hSpace;
        while (true)
        {
            // rows is the ceiling of children over columns, e.g. 6 children in 3 columns gives
            // 5/3+1 = 2; each gap is the leftover space split among cols+1 or rows+1 slots.
            rows = (visibleChildCount - 1) / cols + 1;
            hSpace = (width - maxChildWidth * cols) / (cols + 1);
            vSpace = (height - maxChildHeight * rows) / (rows + 1);

            int score = Math.abs(vSpace - hSpace);
            // A grid with empty cells has its score multiplied by ten, so full rows are strongly
            // preferred.
            if (rows * cols != visibleChildCount)
            {
                score *= 10;
            }

            // When the score stops improving, the previous column count is restored and rows and
            // gaps are recomputed with the loop's formula. Example: width 480, height 600,
            // 100-pixel cells, 6 children: 3 columns give gaps 45 and 133, score 88; 4 columns
            // give gaps 16 and 133, score 117, times 10 for empty cells, so 3 columns are kept.
            if (score >= lowestScore)
            {
                cols--;
                visibleChildCount--;
                rows = visibleChildCount / cols + 1;
                hSpace = (width - maxChildWidth * cols) / (cols + 1);
                vSpace = (height - maxChildHeight * rows) / (rows + 1);
                break;
            }

            // Once every child fits in one row, more columns cannot help, so the search stops.
            if (rows == 1)
            {
                break;
            }

            cols++;
            lowestScore = score;
        }

        // A negative gap means the cells overflow; it is clamped to zero and the cells below
        // shrink to share the space.
        int hSpacing = Math.max(0, hSpace);
        int vSpacing = Math.max(0, vSpace);

        // Cell size is what remains after the gaps, e.g. (480 - 4*45)/3 = 100.
        int childWidth = (width - (cols + 1) * hSpacing) / cols;
        int childHeight = (height - (rows + 1) * vSpacing) / rows;

        int i = 0;
        for (int j = 0; j < childCount; j++)
        {
            View child = getChildAt(j);
            if (child.getVisibility() == GONE)
            {
                continue;
            }

            // i counts only visible children, so gone children leave no hole in the grid.
            int rowIndex = i / cols;
            int columnIndex = i % cols;

            int x = childWidth * columnIndex + (columnIndex + 1) * hSpacing;
            int y = childHeight * rowIndex + (rowIndex + 1) * vSpacing;

            child.layout(x, y,
                         (hSpacing == 0 && columnIndex == cols - 1) ? right : (x + childWidth),
                         (vSpacing == 0 && rowIndex == rows - 1) ? bottom : (y + childHeight));

            i++;
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        maxChildWidth = 0;
        maxChildHeight = 0;

        int widthSpec = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }

            child.measure(widthSpec, heightSpec);

            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        widthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }

            child.measure(widthSpec, heightSpec);
        }


        // The layout asks only for the largest child's size, resolved against the parent's spec;
        // the grid is then fit into whatever size it is granted.
        setMeasuredDimension(
            resolveSize(maxChildWidth, widthMeasureSpec),
            resolveSize(maxChildHeight, heightMeasureSpec));
    }

}
