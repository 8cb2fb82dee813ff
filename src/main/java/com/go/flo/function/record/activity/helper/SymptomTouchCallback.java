/*
 * Drag-only ItemTouchHelper callback: rows can be dragged up, down, start or end but never swiped,
 * and long-press dragging is off, so a drag has to begin through a startDrag call on the
 * ItemTouchHelper. Each move first reports the from and to adapter positions to the optional
 * listener and then tells the adapter about the move; when the drop finishes, the whole adapter is
 * rebound.
 */
package com.go.flo.function.record.activity.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

public class SymptomTouchCallback extends ItemTouchHelper.Callback {

    public OnItemMoveListener moveListener;



    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        Log.i("move", "onMove: from:" + fromPos + "to" + toPos);
        // The listener runs before notifyItemMoved, so it is the place to reorder the backing data
        // to match the move.
        if (moveListener!=null){
            moveListener.onItemMove(fromPos,toPos);
        }
        recyclerView.getAdapter().notifyItemMoved(fromPos,toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.i("move", "clearView: 拖拽完成");

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public interface OnItemMoveListener {
        void onItemMove(int dragPosition, int targetPosition);
    }
}
