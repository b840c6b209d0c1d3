/*
 * Spaces grid items evenly, outer edges included. In a vertical grid, items in the first row get a
 * top gap, every item gets a bottom gap, and the side gaps are split between neighbours so each
 * boundary adds up to the same spacing. Horizontal grids follow the same rules with the axes
 * swapped.
 */
package org.vv.baby.cognize.character;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both casts require a GridLayoutManager and its layout parameters on every child.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int index = parent.getChildAdapterPosition(view);//item position
        int column = layoutManager.getSpanCount();//列数
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(index, column) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            // A full-width item has no neighbour in its row, so it takes the full spacing on both
            // sides.
            if (params.getSpanSize() == column) {//如果是通栏，平分空间
                outRect.left = spacing;
                outRect.right = spacing;
            } else {//不是通栏，遵循innerDecorator的方式，计算有具体公式推导
                // With 3 columns and spacing 48, span 0 gets 48 left and 16 right, span 1 gets 32
                // and 32, and span 2 gets 16 and 48, so every gap beside and between items comes
                // to 48.
                outRect.left = (int) ((float) (column - params.getSpanIndex()) / column * spacing);
                outRect.right = (int) ((float) spacing * (column + 1) / column - outRect.left);
            }
        } else {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(index, column) == 0) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
            if (params.getSpanSize() == column) {
                outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                outRect.top = (int) ((float) (column - params.getSpanIndex()) / column * spacing);
                outRect.bottom = (int) ((float) spacing * (column + 1) / column - outRect.top);
            }
        }
    }
}
