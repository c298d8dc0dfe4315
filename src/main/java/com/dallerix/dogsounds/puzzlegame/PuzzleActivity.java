/*
 * Runs a jigsaw puzzle over a drawable named in the launching intent. onCreate shows the picture,
 * plays an asset sound and optionally sets up ads. Once the image view is laid out, it calls
 * placePieces, which has createPieces cut the displayed image into a grid of PuzzlePiece views
 * with tabbed outlines and then scatters them along the bottom of the piece area. Each piece
 * records its target position in xCoord and yCoord, and a TouchListener built with this activity
 * is set on every piece. checkPuzzleSolved treats the puzzle as finished when no piece has canMove
 * set. The single mediaPlayer field is shared by playSound and the release paths.
 */
package com.dallerix.dogsounds.puzzlegame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dallerix.dogsounds.AdManager;
import com.dallerix.dogsounds.Dashboard;
import com.dallerix.dogsounds.WelcomePrefs;
import com.dallerix.dogsounds.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

import com.google.android.gms.ads.AdView;
import puzzle.PuzzlePiece;
import puzzle.TouchListener;

public class PuzzleActivity extends AppCompatActivity {

    /**
     * Set only when WelcomePrefs reports this is not the first launch. It controls both the ads
     * and the move to the dashboard when the puzzle is solved.
     */
    boolean showAds = false;
    WelcomePrefs firstLaunchChecker;
    MediaPlayer mediaPlayer;

    String photoPath;
    String photoUri;

    /**
     * Raw list of PuzzlePiece objects. It stays null until createPieces returns.
     */
    ArrayList pieces;
    /**
     * Set by createPieces from the difficulty. For an unrecognized level these keep their previous
     * values, which are zero on the first call.
     */
    int pieceCount;
    int rows;
    int columns;


    /**
     * Returns {left, top, width, height} of the drawn image, working out the offset as if the
     * image were centred in the view. For example, a 500x500 drawable scaled 1.6 in a 1000x800
     * view gives width 800, height 800, left 100 and top 0. A null view or drawable gives all
     * zeros.
     */
    private int[] getImageBounds(ImageView imageView) {
        int[] boundsRect = new int[4];
        if (imageView == null || imageView.getDrawable() == null)
            return boundsRect;

        // Get image matrix values
        float[] matrixValues = new float[9];
        // Only the scale entries of the matrix are read. The translation is not used; the offset
        // comes from centring instead.
        imageView.getImageMatrix().getValues(matrixValues);

        // Get scale factor
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        // Get image dimension
        Drawable d = imageView.getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();

        // Get image size and position
        final int width = Math.round(origW * scaleX);
        final int height = Math.round(origH * scaleY);
        final int left = (imageView.getWidth() - width) / 2;
        final int top = (imageView.getHeight() - height) / 2;

        boundsRect[0] = left;
        boundsRect[1] = top;
        boundsRect[2] = width;
        boundsRect[3] = height;

        return boundsRect;
    }

    //PUZZLE

    private boolean allPiecesPlaced(){
        // Any piece that can still move makes the result false. An empty list gives true, and
        // pieces must be non-null, because the for-each loop needs a list.
        boolean allPlaced = true;
        for(Object o : pieces){
            PuzzlePiece piece = (PuzzlePiece)o;
            if(piece.canMove){
                allPlaced = false;
                break;
            }
        }
        return allPlaced;
    }

    /**
     * If createPieces throws, the error is logged and pieces keeps its old value, which is null
     * the first time. Shuffling null then throws a NullPointerException, which the outer catch
     * logs, and no pieces are added.
     */
    private void placePieces(String difficulty, RelativeLayout pieceArea) {
        try {
            pieces = createPieces(difficulty);
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
        TouchListener listener = new TouchListener(this);
        try {
            // Shuffling randomizes the add order, which sets which pieces draw over others.
            Collections.shuffle(pieces);
            for (Object o : pieces) {
                PuzzlePiece piece = (PuzzlePiece) o;
                try {
                    piece.setOnTouchListener(listener);
                } catch (NullPointerException | IllegalArgumentException e) {
                    Log.i("50 Dog Sounds", "Exception " + e);
                }
                pieceArea.addView(piece);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
                // The left margin is random in [0, areaWidth - pieceWidth); for example, a 1080
                // area and a 360 piece give 0..719. If a piece is at least as wide as the area,
                // nextInt throws IllegalArgumentException, and the outer catch stops the remaining
                // pieces.
                params.leftMargin = new Random().nextInt(pieceArea.getWidth() - piece.pieceWidth);
                // Every piece is lined up against the bottom edge of the area.
                params.topMargin = pieceArea.getHeight() - piece.pieceHeight;
                piece.setLayoutParams(params);
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
    }

    /**
     * Cuts the image as displayed into a rows x columns grid. Every piece except those in the
     * first row or column also takes in part of its upper or left neighbour's cell, to hold the
     * tab that sticks out into it.
     */
    private ArrayList createPieces(String difficulty) {

        // A null level throws NullPointerException here, which placePieces logs. Only the exact
        // strings easy, medium and hard set the grid.
        if (difficulty.equals("easy")) {
            pieceCount = 4;
            rows = 2;
            columns = 2;
        } else if (difficulty.equals("medium")) {
            pieceCount = 12;
            rows = 4;
            columns = 3;
        } else if (difficulty.equals("hard")) {
            pieceCount = 16;
            rows = 4;
            columns = 4;
        }

        ImageView imageView = findViewById(R.id.imageView);
        ArrayList newPieces = new ArrayList(pieceCount);
        // The drawable must be a BitmapDrawable, otherwise the cast throws.
        Bitmap originalPhoto = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        int[] bounds = getImageBounds(imageView);
        int left = bounds[0];
        int top = bounds[1];
        int w = bounds[2];
        int h = bounds[3];

        // Trims the absolute offset from each side. For example, a displayed width of 800 at left
        // 100 leaves w = 600.
        w -= Math.abs(left) * 2;
        h -= Math.abs(top) * 2;

        // Rescales the bitmap to the displayed size, then crops the centred w x h region starting
        // at the offset. In the example above, that is 600x800 from x = 100.
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(originalPhoto, w + Math.abs(left) * 2, h + Math.abs(top) * 2, true);
        Bitmap photo = Bitmap.createBitmap(scaledPhoto, Math.abs(left), Math.abs(top), w, h);

        // Integer cell size, for example 600 / 3 = 200. Any remainder pixels on the right or
        // bottom end up in no piece.
        w /= columns;
        h /= rows;

        int imgLeft, imgTop;

        imgTop = 0;
        for (int i = 0; i < rows; i++) {
            imgLeft = 0;
            for (int j = 0; j < columns; j++) {
                int yShift = 0;
                int xShift = 0;

                // Pieces after the first column or row extend left or up by a third of a cell; a
                // cell width of 200 gives 66. This band holds the outward tab drawn on that side.
                if (j > 0)
                    xShift = w / 3;

                if (i > 0)
                    yShift = h / 3;

                // The crop origin is never negative, because a shift applies only when imgLeft or
                // imgTop is already at least one full cell.
                Bitmap puzzlePiece = Bitmap.createBitmap(photo, imgLeft - xShift, imgTop - yShift, w + xShift, h + yShift);
                PuzzlePiece piece = new PuzzlePiece(getApplicationContext());
                piece.setImageBitmap(puzzlePiece);
                // The target position is where this crop sits in the image view's parent: the crop
                // origin plus the image view's left and top.
                piece.xCoord = (imgLeft - xShift) + imageView.getLeft();
                piece.yCoord = (imgTop - yShift) + imageView.getTop();
                piece.pieceWidth = w + xShift;
                piece.pieceHeight = h + yShift;

                // The transparent canvas has the same size as the crop. The outline is drawn on it
                // and the photo is masked into it.
                Bitmap bm = Bitmap.createBitmap(w + xShift, h + yShift, Bitmap.Config.ARGB_8888);
                // The tab depth used on every edge, e.g. cell height 200 gives 50.
                int tabDepth = h / 4;
                Canvas c = new Canvas(bm);

                Path p = new Path();

                // The outline starts at the top-left corner of the piece's own cell, past the
                // shift band, and runs top, right, bottom, left.
                p.moveTo(xShift, yShift);
                // The first row has a flat top. Other rows get a tab between the first and second
                // thirds of the edge, bulging up by tabDepth into the shift band.
                if (i == 0) {
                    p.lineTo(puzzlePiece.getWidth(), yShift);
                } else {
                    p.lineTo(xShift + (puzzlePiece.getWidth() - xShift) / 3f, yShift);
                    p.cubicTo(xShift + (puzzlePiece.getWidth() - xShift) / 6f, yShift - tabDepth, xShift + ((puzzlePiece.getWidth() - xShift) / 6) * 5, yShift - tabDepth,
                            xShift + ((puzzlePiece.getWidth() - xShift) / 3) * 2, yShift);
                    p.lineTo(puzzlePiece.getWidth(), yShift);
                }
                // The last column has a flat right edge. Other columns get a notch curving inward
                // by tabDepth, matching the tab on the left of the next piece.
                if (j == columns - 1) {
                    p.lineTo(puzzlePiece.getWidth(), puzzlePiece.getHeight());
                } else {

                    //Line to start of right side curve
                    p.lineTo(puzzlePiece.getWidth(), yShift + (puzzlePiece.getHeight() - yShift) / 3f);
                    //Curve 1
                    p.cubicTo(puzzlePiece.getWidth() - tabDepth, yShift + (puzzlePiece.getHeight() - yShift) / 6f,
                            puzzlePiece.getWidth() - tabDepth, yShift + ((puzzlePiece.getHeight() - yShift) / 6) * 5,
                            puzzlePiece.getWidth(), yShift + ((puzzlePiece.getHeight() - yShift) / 3) * 2);
                    //Line to right bottom corner
                    p.lineTo(puzzlePiece.getWidth(), puzzlePiece.getHeight());
                }
                // Rows other than the last get a bottom notch, traced right to left, to take the
                // tab on top of the piece below.
                if (i != rows - 1) {
                    //Line to start of bottom side curve
                    p.lineTo(xShift + ((puzzlePiece.getWidth() - xShift) / 3f) * 2, puzzlePiece.getHeight());
                    //Curve 1
                    p.cubicTo(xShift + ((puzzlePiece.getWidth() - xShift) / 6f) * 5, puzzlePiece.getHeight() - tabDepth,
                            xShift + ((puzzlePiece.getWidth() - xShift) / 6), puzzlePiece.getHeight() - tabDepth,
                            xShift + ((puzzlePiece.getWidth() - xShift) / 3), puzzlePiece.getHeight());
                }
                // Reaches the bottom-left corner of the cell.
                p.lineTo(xShift, puzzlePiece.getHeight());


                // The first column closes straight. Other columns trace a left tab bulging out by
                // tabDepth into the horizontal shift band before closing.
                if (j == 0) {
                    p.close();
                } else {
                    p.lineTo(xShift, yShift + ((puzzlePiece.getHeight() - yShift) / 3f) * 2f);
                    p.cubicTo(xShift - tabDepth, yShift + ((puzzlePiece.getHeight() - yShift) / 6f) * 5f,
                            xShift - tabDepth, yShift + ((puzzlePiece.getHeight() - yShift) / 6),
                            xShift, yShift + ((puzzlePiece.getHeight() - yShift) / 3));
                    p.close();
                }

                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);

                // The filled outline acts as an opaque mask. It has to be drawn before the photo
                // so that SRC_IN has something to keep.
                c.drawPath(p, paint);

                // SRC_IN keeps the photo only where the mask was drawn, so the parts of the crop
                // outside the outline stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(puzzlePiece, 0, 0, paint);

                // Two strokes over the outline: a wide translucent white one, then a narrower
                // translucent black one on top.
                paint = new Paint();
                paint.setColor(0x80FFFFFF);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(8);
                c.drawPath(p, paint);

                paint = new Paint();
                paint.setColor(0x80000000);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                c.drawPath(p, paint);

                piece.setImageBitmap(bm);

                newPieces.add(piece);
                // Moves on by the cell size, not the piece size, so the next crop's shift reaches
                // back into this cell.
                imgLeft += w;
            }
            imgTop += h;
        }
        return newPieces;
    }

    /**
     * Also preloads the interstitial that openDashboard needs. Any failure, including running out
     * of memory, is only logged.
     */
    private void showBannerAd() {

        try {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            AdView adView = AdManager.createAdaptiveBanner(this);
            adContainerView.addView(adView);
            AdManager.loadBannerAd(this, adView);
            AdManager.loadInterstitialAd(this);
        } catch(OutOfMemoryError | Exception e) {
            Log.d("50 Dog Sounds", "DogsSlideshow startAdRequesting NullPointerException" + e);
        }
    }

    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
    }

    /**
     * Works as a toggle. If the player is playing, it is stopped and released; otherwise a new
     * player loads the named file from assets and starts. A null player throws a
     * NullPointerException, which is caught and counts as not playing.
     */
    public void playSound(String soundName) {
        boolean wasPlaying = false;
        try {
            wasPlaying = mediaPlayer.isPlaying();
        } catch (NullPointerException npe) {
        }
        if (wasPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else {
            try {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor afd = getAssets().openFd(soundName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                // The descriptor can be closed once setDataSource has returned.
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.i("Error playing sound: ", e.toString());
            }
        }
    }

    /**
     * Does nothing unless every piece is placed and ads are enabled; in that case it goes on to
     * openDashboard.
     */
    public void checkPuzzleSolved() {
        if(allPiecesPlaced()) {
            if (showAds) {
                try {
                    openDashboard();
                } catch (NullPointerException | IllegalArgumentException e) {
                    Log.i("50 Dog Sounds", "Exception " + e);
                }
            }
        }
    }

    /**
     * Moves on only when an interstitial is ready; otherwise the activity stays where it is.
     */
    public void openDashboard() {
        if (AdManager.isInterstitialLoaded()) {
            AdManager.showInterstitialThenStart(this, Dashboard.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puzzle_activity);

        // Throws if the theme provides no support action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Puzzle Game");

        // Runs on every creation, including recreations such as a rotation.
        playSound("kidy.mp3");

        final RelativeLayout pieceArea = findViewById(R.id.piece_area);

        final ImageView imageView = findViewById(R.id.imageView);

        Intent intent = getIntent();
        String assetName = intent.getStringExtra("assetName");
        final String difficulty = intent.getStringExtra("level");
        String puzzlename = intent.getStringExtra("puzzlename");
        photoPath = intent.getStringExtra("mCurrentPhotoPath");
        photoUri = intent.getStringExtra("mCurrentPhotoUri");

        if(puzzlename != null){
            // getIdentifier returns 0 when no drawable has this name.
            int drawableId = getResources().getIdentifier(puzzlename, "drawable", getPackageName());
            try {
                imageView.setImageResource(drawableId);
            } catch (Resources.NotFoundException e) {
                Log.i("50 Dog Sounds", "Exception " + e);
            }
        }

        firstLaunchChecker = new WelcomePrefs(getApplicationContext());

        // Ads are set up only after the first launch.
        if(firstLaunchChecker.shouldShowAds()){
            showAds = true;
            showBannerAd();
        }

        // Posting delays piece creation until after layout. Before that, the view and area sizes
        // that getImageBounds and the margins read are still zero.
        imageView.post(() -> {
            // Runs once the image view has been laid out
            placePieces(difficulty, pieceArea);
        });

    }

    @Override
    protected void onDestroy() {
        releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Releasing first stops the sound before going back.
            releaseMediaPlayer();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key is always consumed. It finishes the activity only when the key_name preference
     * in MyPref is missing or "false"; any other value makes back do nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences prefs=getApplicationContext().getSharedPreferences(
                    "MyPref", MODE_PRIVATE);

            String isRedirect = prefs.getString("key_name", "false");

            if (prefs.getString("key_name", "false").equals("false")) {
                releaseMediaPlayer();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
