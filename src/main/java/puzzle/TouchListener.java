/*
 * Handles touches on jigsaw pieces laid out in a RelativeLayout, where a piece's position is its
 * left and top margins. A press records the finger's offset from the piece's corner. Each move
 * keeps that offset, so the piece follows the finger without jumping. A release near the solved
 * spot locks the piece and reports to the activity.
 */
package puzzle;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallerix.dogsounds.puzzlegame.PuzzleActivity;

/**
 * Drags a piece that can move. Released within a tenth of its diagonal of its solved place, the
 * piece snaps there, is fixed, and the activity checks whether the puzzle is solved.
 */
public class TouchListener implements View.OnTouchListener {
    private final PuzzleActivity activity;
    private float xDelta;
    private float yDelta;

    public TouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PuzzlePiece piece = (PuzzlePiece) view;
        // A locked piece still consumes the touch by returning true, so it cannot be dragged
        // again.
        if (!piece.canMove) {
            return true;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The offset between the finger in screen coordinates and the margin stays fixed
                // for the whole drag. For example, a finger at 150 on a piece at margin 100 gives
                // 50, so moving the finger to 180 puts the margin at 130.
                xDelta = event.getRawX() - params.leftMargin;
                yDelta = event.getRawY() - params.topMargin;
                piece.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                params.leftMargin = (int) (event.getRawX() - xDelta);
                params.topMargin = (int) (event.getRawY() - yDelta);
                view.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                // The tolerance is a tenth of the diagonal. A 300 by 400 piece has a 500 diagonal,
                // so each axis may be off by up to 50 pixels and still snap.
                double tolerance = Math.hypot(piece.pieceWidth, piece.pieceHeight) / 10;
                if (Math.abs(params.leftMargin - piece.xCoord) <= tolerance
                        && Math.abs(params.topMargin - piece.yCoord) <= tolerance) {
                    params.leftMargin = piece.xCoord;
                    params.topMargin = piece.yCoord;
                    view.setLayoutParams(params);
                    piece.canMove = false;
                    activity.checkPuzzleSolved();
                }
                break;
        }
        return true;
    }
}
