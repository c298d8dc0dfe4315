package puzzle;

import android.content.Context;
import android.widget.ImageView;

/**
 * One jigsaw piece. xCoord and yCoord are its solved position in the piece area; it can be moved
 * until it is placed there.
 */
public class PuzzlePiece extends ImageView {
    public int xCoord;
    public int yCoord;
    public int pieceWidth;
    public int pieceHeight;
    public boolean canMove = true;

    public PuzzlePiece(Context context) {
        super(context);
    }
}
