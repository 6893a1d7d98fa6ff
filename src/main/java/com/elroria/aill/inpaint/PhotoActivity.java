/*
 * Lets the user pick a picture, paint a mask over parts of it with a brush or eraser, fill the
 * masked parts through a native inpainting call on OpenCV Mats, and save the result. Picking
 * returns through onActivityResult, which loads the image with Glide, downscales it in applyBitmap
 * and builds a DrawingView over it in setupDrawing, while glView shows the same bitmap. The run
 * button stores the current image as the undo point and starts InpaintTask, which builds the mask,
 * fills it off the UI thread and then rebuilds the DrawingView around the result. Undo and redo
 * swap between backupBitmap and currentBitmap, steered by the canUndo and canRedo flags. Saving
 * reads the rendered bitmap back from glView, writes it out and opens the next screen, either
 * directly or through the ad helper.
 */
package com.elroria.aill.inpaint;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.ads.helper.demo.base.BaseActivity;
import com.elroria.ai.inpaint.lib.NativeLib;
import com.elroria.aill.inpaint.Utils.AdHelper;

import app.image.util.BitmapSaver;
import app.image.util.ColorIds;
import app.image.util.DrawableIds;
import app.image.util.LayoutIds;
import app.image.util.ViewIds;
import app.statusbar.StatusBarHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import d.x.a.a.a.a.picker.ActivityPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

import app.ui.ViewUtilsKt;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.wysaid.view.ImageGLSurfaceView;

public class PhotoActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance of this activity; the brush paths set it
     * true, and the picker, lock and task paths set it false.
     */
    public static Boolean interactionLocked = Boolean.FALSE;
    public ImageGLSurfaceView glView;
    /**
     * The image being edited. It is replaced by applyBitmap, by the inpainting result, by the redo
     * path and by the save callback, and it is what InpaintTask reads as input.
     */
    public Bitmap currentBitmap;
    public AlertDialog alertDialog;

    public ProgressBar progressBar;
    public DrawingView drawingView;
    public LinearLayout frameWrapper;
    public ImageView undoButton, redoButton, eraserIcon, replaceIcon, brushIcon;
    public ConstraintLayout eraserMenu, brushMenu, runMenu, backLayout, upLayout, saveLayout;
    public TextView replaceText, brushText, eraserText;
    public Dialog saveDialog;
    public SeekBar radiusSeekBar;
    /**
     * Brush size handed to each new DrawingView. applyStrokeWidth keeps it within 10 to 200, and
     * the default of 55 also seeds the seek bar.
     */
    public float strokeWidth = 55f;
    /**
     * hasImage becomes true only after an inpainting run finishes, and both undo and redo check
     * it. canUndo and canRedo are flipped in opposite directions by the two buttons, so one click
     * enables the other action.
     */
    public Boolean hasImage = false, canRedo = false, canUndo = false;
    /**
     * hasEdits makes onBackPressed ask before leaving; setupDrawing sets it as soon as an image is
     * shown.
     */
    public Boolean brushMode = false, hasEdits = false;
    /**
     * undoHistory receives the input bitmap of each run, and redoHistory receives each run's
     * result.
     */
    public ArrayList<Bitmap> undoHistory = new ArrayList<>(), redoHistory = new ArrayList<>();
    /**
     * undoIndex stays 0 after the first run and then grows by one per run, so it equals
     * undoHistory.size() - 1. snapshotIndex copies it, and latestIndex is the last index of
     * redoHistory.
     */
    public int snapshotIndex, undoIndex = 0, latestIndex = 0;
    /**
     * One timestamp serves as the debounce for run, back, upload, save and the dialog's save
     * button. A tap on one of them therefore also blocks the others for the window: after a save
     * tap at 10000 ms, a run tap is ignored until 11500 ms.
     */
    public Long lastClickTime = 0L;
    /**
     * The image that undo returns to. setupDrawing sets it to a copy of the loaded picture, and
     * the run button refreshes it before each run unless an undo is pending.
     */
    public Bitmap backupBitmap;

    static {
        // Loads the OpenCV native libraries when the class loads, before InpaintTask creates any
        // Mat; the outcome is only logged.
        OpenCVLoader.initDebug();
        if (!OpenCVLoader.initDebug()) {
            Log.d("OOpencv", "Unable to load OpenCV");
        } else {
            Log.d("OOpencv", "OpenCV loaded");
        }
    }

    // Setup SeekBar and button listeners
    public void setupListeners() {
        // The seek bar starts at the current width, 55 unless it was changed earlier.
        radiusSeekBar.setProgress((int) strokeWidth);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            // The width is applied only when the user releases the thumb, so dragging does not
            // rebuild the brush on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                strokeWidth = seekBar.getProgress();
                applyStrokeWidth();
            }
        });

        // Redo works only after a run has finished and an undo has set canRedo. It clears canRedo
        // and sets canUndo, so the next useful click is undo.
        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasImage && canRedo) {
                    canRedo = false;
                    canUndo = true;
                    getProgressBar(PhotoActivity.this).setVisibility(View.VISIBLE);
                    // canUndo is true at this point, so this call takes the locking branch and the
                    // menus stay disabled during the 3 second wait.
                    setControlsLocked(canUndo);
                    // Posted so the view swap happens on a later pass of the main loop, after the
                    // progress bar is shown. The DrawingView gets an editable copy of
                    // currentBitmap as its first bitmap and currentBitmap itself as the second.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            frameWrapper.removeAllViews();
                            Bitmap currentRedo = currentBitmap.copy(currentBitmap.getConfig(), true);
                            drawingView = new DrawingView(PhotoActivity.this, currentRedo, currentBitmap);
                            drawingView.setStrokeWidth(strokeWidth);
                            frameWrapper.addView(drawingView);
                        }

                    });
                    // After 3000 ms the GL view shows currentBitmap again, the progress bar is
                    // hidden, the menus are unlocked and the brush is selected, the same state a
                    // finished run leaves.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glView.setImageBitmap(currentBitmap);
                            getProgressBar(PhotoActivity.this).setVisibility(View.GONE);
                            if (!canRedo) {
                                undoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_undo_selected));
                                redoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_redo_unselected));
                                redoButton.setClickable(false);
                            }
                            setControlsLocked(false);
                            updateToolSelection(2);
                            hasEdits = true;
                            interactionLocked = true;
                            brushMode = true;
                            drawingView.setBrush(brushMode);
                        }
                    }, 3000);
                }
            }

        });

        // Undo works only once a run has finished with canUndo set. It sets canRedo, clears
        // canUndo, and switches the button art at once so redo is shown as the available action.
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasImage && canUndo) {
                    canRedo = true;
                    canUndo = false;
                    undoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_undo_unselected));
                    redoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_redo_selected));
                    undoButton.setClickable(false);
                    getProgressBar(PhotoActivity.this).setVisibility(View.VISIBLE);
                    // canRedo was just set true, so this call locks the menus until the delayed
                    // step below unlocks them.
                    setControlsLocked(canRedo);
                    // Rebuilds the DrawingView around an editable copy of backupBitmap, the image
                    // saved just before the last run.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            frameWrapper.removeAllViews();
                            Bitmap currentUndo = getBackupBitmap(PhotoActivity.this).copy(getBackupBitmap(PhotoActivity.this).getConfig(), true);
                            drawingView = new DrawingView(PhotoActivity.this, currentUndo, getBackupBitmap(PhotoActivity.this));
                            drawingView.setStrokeWidth(strokeWidth);
                            frameWrapper.addView(drawingView);
                        }

                    });
                    // After 3000 ms the GL view shows backupBitmap, and the screen returns to
                    // brush mode with the menus unlocked. currentBitmap itself is left unchanged
                    // here; the run button decides between the two bitmaps.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glView.setImageBitmap(getBackupBitmap(PhotoActivity.this));
                            getProgressBar(PhotoActivity.this).setVisibility(View.GONE);
                            if (!canUndo) {
                                undoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_undo_unselected));
                                redoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_redo_selected));
                                undoButton.setClickable(false);
                            }
                            setControlsLocked(false);
                            updateToolSelection(2);
                            hasEdits = true;
                            interactionLocked = true;
                            brushMode = true;
                            drawingView.setBrush(brushMode);
                        }
                    }, 3000);
                }
            }

        });

        // Switches the DrawingView to brush strokes, highlights the brush entry and makes the
        // eraser menu clickable.
        brushMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hasEdits = true;
                updateToolSelection(2);
                interactionLocked = true;
                brushMode = true;
                eraserMenu.setClickable(true);
                drawingView.setBrush(brushMode);
            }
        });

        // Passes false to setBrush to switch the DrawingView to erasing, and highlights the eraser
        // entry (tool id 3).
        eraserMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hasEdits = true;
                brushMode = false;
                updateToolSelection(3);
                drawingView.setBrush(brushMode);
            }
        });

        runMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1500 ms of the last debounced tap on any button are dropped, so one
                // run cannot be started twice.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                hasEdits = true;
                try {
                    // backupBitmap is null until setupDrawing has run once, so a null value means
                    // no picture has been loaded yet.
                    if (getBackupBitmap(PhotoActivity.this) == null) {
                        ViewUtilsKt.showToast(PhotoActivity.this, "Please choose an image from gallery or camera ! ", android.widget.Toast.LENGTH_SHORT);
                    } else {
                        // Chooses which bitmap becomes the input. After a finished run, or with no
                        // undo pending, the current image becomes the new undo point. After an
                        // undo (canRedo set), the restored backup becomes the input, so the next
                        // run continues from the undone image.
                        if (canUndo) {
                            setBackupBitmap(PhotoActivity.this, currentBitmap);
                        } else if (canRedo) {
                            currentBitmap = getBackupBitmap(PhotoActivity.this);
                        } else {
                            setBackupBitmap(PhotoActivity.this, currentBitmap);
                        }
                        // Turns on the drawing cache of the DrawingView before InpaintTask reads
                        // its strokes in the background.
                        drawingView.setDrawingCacheEnabled(true);
                        // The input bitmap is added to undoHistory. From the second entry on,
                        // undoIndex is increased: the first add keeps 0, and the second gives 1
                        // with size 2.
                        undoHistory.add(currentBitmap);
                        if (undoHistory.size() != 1) {
                            undoIndex++;
                        }
                        snapshotIndex = undoIndex;
                        // onPreExecute runs first on the UI thread and disables the controls.
                        // doInBackground then works on currentBitmap and drawingView as they are
                        // now.
                        new InpaintTask().execute();
                    }

                } catch (Exception e) {
                    // Any failure is only logged, and the screen stays as it was.
                    Log.e("PhotoActivity", Log.getStackTraceString(e));
                }
            }
        });

        backLayout.setOnClickListener(new OnClickListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view)
            {
                // Uses a 1000 ms window and goes through onBackPressed, so hasEdits decides
                // whether the discard dialog appears.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        upLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tool state is reset before the debounce check, so even a tap that comes too
                // fast clears the highlight. Only a tap outside the window opens the picker.
                interactionLocked = false;
                brushMode = false;
                updateToolSelection(1);
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                openPicker();
            }
        });
        saveLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the confirmation dialog; nothing is saved until its save button is tapped.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                showSaveDialog();
            }
        });
    }

    /**
     * A true argument locks the menus and a false one unlocks them.
     * Undo and redo are only made clickable in the unlock branch. Both branches clear
     * interactionLocked.
     */
    public void setControlsLocked(Boolean locked)
    {
        if (locked)
        {
            eraserMenu.setClickable(false);
            saveLayout.setClickable(false);
            brushMenu.setClickable(false);
            eraserMenu.setClickable(false);
            runMenu.setClickable(false);
            backLayout.setClickable(false);
            upLayout.setClickable(false);
            saveLayout.setClickable(false);
            interactionLocked = false;
        }
        else
        {
            eraserMenu.setClickable(false);
            saveLayout.setClickable(true);
            redoButton.setClickable(true);
            undoButton.setClickable(true);
            brushMenu.setClickable(true);
            eraserMenu.setClickable(true);
            runMenu.setClickable(true);
            backLayout.setClickable(true);
            upLayout.setClickable(true);
            saveLayout.setClickable(true);
            interactionLocked = false;
        }
    }

    // Downscale to at most 800px per side and show the bitmap
    public final void applyBitmap(Bitmap bm) {
        // Scale is the larger of width/800 and height/800. For example, 2400x1600 gives 3 and
        // becomes 800x533, while 600x400 gives 0.75 and is kept as is. Scaling uses no filtering.
        try {
            float originalWidth = bm.getWidth();
            float originalHeight = bm.getHeight();
            float scale = Math.max(originalWidth / 800f, originalHeight / 800f);
            if (scale > 1.0f) {
                int newWidth = (int) (originalWidth / scale);
                int newHeight = (int) (originalHeight / scale);
                currentBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
            } else {
                currentBitmap = bm;
            }
            glView.setImageBitmap(currentBitmap);
            // Builds the drawing layer over the new image, which also stores the backup copy that
            // undo returns to.
            setupDrawing();
        } catch (Exception e) {
            // A failure is printed and logged, and the previous image and drawing layer stay in
            // place.
            e.printStackTrace();
            Log.e("PhotoActivity", Log.getStackTraceString(e));
        }
    }

    public void showSaveDialog()
    {
        // Not cancelable, so the dialog closes only through its close icon, cancel or save. It is
        // 85% of the screen width wide and as tall as its content.
        saveDialog = new Dialog(this);
        saveDialog.setCancelable(false);
        saveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        saveDialog.setContentView(LayoutIds.new_custom_dialog_layout_final);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        saveDialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView save = saveDialog.findViewById(ViewIds.txtDialogSave);
        TextView cancel = saveDialog.findViewById(ViewIds.txtDialogCancel);
        TextView title = saveDialog.findViewById(ViewIds.custom_dialog_title);
        TextView message = saveDialog.findViewById(ViewIds.custom_dialog_message);
        ImageView close = saveDialog.findViewById(ViewIds.imgclose);
        title.setText("SAVE");
        message.setText("Are You Sure, You Want To\nSave This Image?");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Uses a 500 ms window on the shared timestamp, so a save tap right after the tap
                // that opened the dialog is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                saveDialog.dismiss();
                getProgressBar(PhotoActivity.this).setVisibility(View.VISIBLE);
                // A MainActivity object is constructed here only so that its saveBitmap can be
                // called on the result.
                final MainActivity mainActivity = new MainActivity();
                try
                {
                    // Query the rendered result bitmap from the GL view
                    glView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback()
                    {
                        @Override
                        public void get(Bitmap bmp)
                        {
                            // Update currentBitmap with the edited bitmap
                            currentBitmap = bmp;
                            // Save the edited bitmap to file
                            String lastImagePath = BitmapSaver.saveBitmap(bmp, PhotoActivity.this);
                            ContentValues contentValues = new ContentValues();
                            String savedPath = mainActivity.saveBitmap(bmp);
                            Constant.savedImagePath = savedPath;
                            // "_data" is the MediaStore column that holds the file path of the
                            // image.
                            contentValues.put("_data", savedPath);
                            try {
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } catch (IllegalArgumentException e) {
                                // Scoped storage (API 29 on) refuses _data; saveBitmap's media scan indexes the file.
                                Log.e("PhotoActivity", Log.getStackTraceString(e));
                            }

                            // Run on UI thread
                            runOnUiThread(new Runnable()
                            {
                                // openPublishFirst and openPublishSecond do the same work: each
                                // opens the next screen with the saved path under "PATH_KEY". Each
                                // returns null, which satisfies the Kotlin Unit return type of the
                                // Function0 callbacks.
                                private Unit openPublishFirst(final String openFile) {
                                    Intent intent;
                                    try {
                                        intent = new Intent(PhotoActivity.this, Class.forName("com.valtelor.eraser.remover.photo.layers.editor.activitys.PublishActivitynew"));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        intent = null;
                                    }
                                    intent.putExtra("PATH_KEY", openFile);
                                    startActivity(intent);
                                    return null;
                                }

                                private Unit openPublishSecond(final String openFile) {
                                    Intent intent;
                                    try {
                                        intent = new Intent(PhotoActivity.this, Class.forName("com.valtelor.eraser.remover.photo.layers.editor.activitys.PublishActivitynew"));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        intent = null;
                                    }
                                    intent.putExtra("PATH_KEY", openFile);
                                    startActivity(intent);
                                    return null;
                                }

                                @Override
                                public void run() {
                                    // The progress bar shown at the save tap is hidden here,
                                    // whatever the outcome.
                                    getProgressBar(PhotoActivity.this).setVisibility(View.GONE);
                                    // A failed save (no write access, a full disk) stays on the picture.
                                    if (lastImagePath == null) {
                                        ViewUtilsKt.showToast(PhotoActivity.this, "Image not saved", android.widget.Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    Intent intent;
                                    // Subscribers open the next screen directly. Everyone else
                                    // goes through the Function3 from AdHelper, which receives
                                    // this activity and two callbacks, both of which open the same
                                    // screen with the same path.
                                    if (Constant.isSubscribed)
                                    {
                                        try
                                        { intent = new Intent(PhotoActivity.this, Class.forName("com.valtelor.eraser.remover.photo.layers.editor.activitys.PublishActivitynew")); }
                                        catch (ClassNotFoundException e)
                                        { e.printStackTrace();
                                            intent = null; }
                                        intent.putExtra("PATH_KEY", lastImagePath);
                                        startActivity(intent);
                                    }
                                    else
                                    { Function3 showAd = AdHelper.Companion.getShowAd();
                                        showAd.invoke(PhotoActivity.this,
                                                (Function0<Unit>) () -> openPublishFirst(lastImagePath),
                                                (Function0<Unit>) () -> openPublishSecond(lastImagePath));
                                     }
                                }
                            });

                        }
                    });
                }
                catch (Exception e)
                {
                }
            }
        });
        // Cancel only dismisses the dialog; no bitmap is read or written.
        cancel.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                saveDialog.dismiss();
            }
        });
        saveDialog.show();
    }

    /**
     * Draws the source onto a new bitmap of the given size through a scale matrix, with filtering,
     * anti-aliasing and dithering. For example, 1000x500 drawn into 500x250 uses 0.5 on both axes.
     * onActivityResult passes the source's own size, so there the result is a filtered copy at
     * scale 1.
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        Matrix m = new Matrix();
        m.setScale(scaleX, scaleY, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(m);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public void applyStrokeWidth() {
        // Clamps the width first, so a seek value of 5 is stored as 10 and 250 is stored as 200.
        if (strokeWidth < 10f) strokeWidth = 10f;
        if (strokeWidth > 200f) strokeWidth = 200f;
        // drawingView is null until an image is loaded. The exception that results is caught, and
        // the clamped width stays in strokeWidth for the next DrawingView.
        try {
            drawingView.setStrokeWidth(strokeWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one inpainting pass: it locks the UI, fills the masked area off the main thread, then
     * installs the result and re-enables the controls.
     */
    public class InpaintTask extends AsyncTask<Void, Void, Void> {
        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // hasImage, canRedo and canUndo are cleared so the undo and redo handlers ignore taps
            // while the task runs.
            getProgressBar(PhotoActivity.this).setVisibility(View.VISIBLE);
            interactionLocked = false;
            saveLayout.setClickable(false);
            hasImage = false;
            canRedo = false;
            canUndo = false;
            glView.setClickable(false);
            brushMenu.setClickable(false);
            eraserMenu.setClickable(false);
            runMenu.setClickable(false);
            upLayout.setClickable(false);
            saveLayout.setClickable(false);
            interactionLocked = false;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The result is read back from inputMat after the native call, so that call writes
                // the filled image into the Mat whose address it receives.
                Mat inputMat = new Mat();
                Mat maskMat = new Mat();
                Pair<Boolean, Bitmap> res = drawingView.createMask(currentBitmap);
                // When the first value of the pair is true, only a log line is written and
                // currentBitmap keeps its input image. Otherwise the second value is used as the
                // mask.
                if (res.first) {
                    Log.d("PhotoActivity", ": Done");
                } else {
                    Utils.bitmapToMat(currentBitmap,inputMat);
                    Utils.bitmapToMat(res.second,maskMat);
                    NativeLib.startInpaint(inputMat.getNativeObjAddr(),maskMat.getNativeObjAddr());
                    // A fresh ARGB_8888 bitmap of the same size receives the result, because
                    // matToBitmap needs a bitmap that matches the Mat in size.
                    currentBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(inputMat,currentBitmap);
                }
            } catch (Exception e) {
                // A failure is logged, and onPostExecute still runs with whatever currentBitmap
                // then holds.
                Log.e("PhotoActivity", Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Rebuilds the drawing layer around an editable copy of the result, which clears the
            // strokes that were just filled.
            frameWrapper.removeAllViews();
            Bitmap resultCopy = currentBitmap.copy(currentBitmap.getConfig(), true);
            drawingView = new DrawingView(PhotoActivity.this, resultCopy, currentBitmap);
            drawingView.setStrokeWidth(strokeWidth);
            frameWrapper.addView(drawingView);
            glView.setImageBitmap(currentBitmap);
            progressBar.setVisibility(View.GONE);
            hasEdits = true;
            updateToolSelection(2);
            interactionLocked = true;
            brushMode = true;
            eraserMenu.setClickable(true);
            drawingView.setBrush(brushMode);
            hasImage = true;
            saveLayout.setClickable(true);
            glView.setClickable(true);
            // Each result is added to redoHistory, and latestIndex points at it: after three runs
            // it is 2.
            redoHistory.add(currentBitmap);
            latestIndex = redoHistory.size() - 1;
            // brushMode was set true a few steps above, so the first branch is the one taken and
            // undo is enabled.
            if (brushMode) {
                undoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_undo_selected));
                redoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_redo_unselected));
                redoButton.setClickable(true);
                undoButton.setClickable(true);
            } else {
                undoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_undo_unselected));
                redoButton.setBackground(ContextCompat.getDrawable(PhotoActivity.this, DrawableIds.ic_redo_unselected));
                redoButton.setClickable(false);
                undoButton.setClickable(false);
            }
            brushMenu.setClickable(true);
            eraserMenu.setClickable(true);
            runMenu.setClickable(true);
            upLayout.setClickable(true);
            saveLayout.setClickable(true);
            // Set last, which makes undo available right after the run.
            canUndo = true;
        }
    }

    public final void initViews() {
        try {
            // The picker opens before the views are looked up. Its result arrives later in
            // onActivityResult, after initViews and onCreate have finished.
            openPicker();
            glView = findViewById(ViewIds.mainImageView);
            glView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
            progressBar = findViewById(ViewIds.pd_mdialog);
            progressBar.setVisibility(View.GONE);
            frameWrapper = findViewById(ViewIds.frameWrapper);
            undoButton = findViewById(ViewIds.menu_undo);
            redoButton = findViewById(ViewIds.menu_redo);
            brushMenu = findViewById(ViewIds.menu_brush);
            eraserMenu = findViewById(ViewIds.menu_eraser);
            runMenu = findViewById(ViewIds.menu_run);
            eraserIcon = findViewById(ViewIds.img_eraser);
            replaceIcon = findViewById(ViewIds.img_replase);
            replaceText = findViewById(ViewIds.txt_replase);
            brushIcon = findViewById(ViewIds.img_brush);
            brushText = findViewById(ViewIds.txt_brush);
            eraserText = findViewById(ViewIds.txt_eraser);
            radiusSeekBar = findViewById(ViewIds.Radios_seekBar);
            backLayout = findViewById(ViewIds.back);
            upLayout = findViewById(ViewIds.up);
            saveLayout = findViewById(ViewIds.save);
            eraserMenu.setClickable(false);
            // Each time the GL surface is created, for example again after a pause, the current
            // image is set on it once more.
            glView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    glView.setImageBitmap(currentBitmap);
                    glView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });
                }
            });
            // Listeners are attached last, because every handler refers to the views found above.
            setupListeners();
        } catch (Exception e) {
            Log.e("PhotoActivity", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onBackPressed() {
        // hasEdits is set as soon as an image is shown, so from then on the back button asks
        // before leaving.
        if (hasEdits) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static accessors used by the handlers and the task to reach the activity's fields.
     */
    public static ProgressBar getProgressBar(PhotoActivity activity) {
        return activity.progressBar;
    }

    public static Bitmap getBackupBitmap(PhotoActivity activity) {
        return activity.backupBitmap;
    }

    public static Bitmap setBackupBitmap(PhotoActivity activity, Bitmap bmp) {
        activity.backupBitmap = bmp;
        return bmp;
    }

    // Static method to invoke openPicker
    public static void openPickerFor(PhotoActivity activity) {
        activity.openPicker();
    }

    // Static method to invoke scaleBitmapTo
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmapTo(bitmap, width, height);
    }

    public static void applyBitmapFrom(PhotoActivity activity, Bitmap bitmap) {
        activity.applyBitmap(bitmap);
    }

    /**
     * Tool ids: 1 is the replace (upload) entry, 2 is the brush and 3 is the eraser. The chosen
     * entry's icon and text get colorPrime and the other two get black; any other id, such as 0 at
     * start, turns all three black.
     */
    public void updateToolSelection(int toolId) {
        switch (toolId) {
            case 1:
                replaceIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.colorPrime), PorterDuff.Mode.SRC_IN);
                replaceText.setTextColor(ContextCompat.getColor(this, ColorIds.colorPrime));
                brushIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                brushText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                eraserIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                eraserText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                break;
            case 2:
                brushIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.colorPrime), PorterDuff.Mode.SRC_IN);
                brushText.setTextColor(ContextCompat.getColor(this, ColorIds.colorPrime));
                replaceIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                replaceText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                eraserIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                eraserText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                break;
            case 3:
                eraserIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.colorPrime), PorterDuff.Mode.SRC_IN);
                eraserText.setTextColor(ContextCompat.getColor(this, ColorIds.colorPrime));
                replaceIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                replaceText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                brushIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                brushText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                break;
            default:
                replaceIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                replaceText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                brushIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                brushText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                eraserIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.black), PorterDuff.Mode.SRC_IN);
                eraserText.setTextColor(ContextCompat.getColor(this, ColorIds.black));
                break;
        }
    }

    public final void setupDrawing() {
        frameWrapper.removeAllViews();
        // The backup copy is taken before the DrawingView is built, so undo can return to the
        // picture as it was loaded.
        backupBitmap = currentBitmap.copy(currentBitmap.getConfig(),true);
        // Here currentBitmap is passed as both bitmaps. The run, undo and redo paths pass an
        // editable copy as the first one instead.
        drawingView = new DrawingView(this, currentBitmap, currentBitmap);
        drawingView.setStrokeWidth(strokeWidth);
        frameWrapper.addView(drawingView);
        hasEdits = true;
        updateToolSelection(2);
        interactionLocked = true;
        brushMode = true;
        eraserMenu.setClickable(true);
        drawingView.setBrush(brushMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so onBackPressed is not reached and the discard
        // dialog appears even when hasEdits is false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showDiscardDialog() {
        // Reuses the save dialog layout. The view named save is the layout's cancel text and only
        // dismisses the dialog, while the layout's save text is relabelled "Discard" and closes
        // the activity.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutIds.new_custom_dialog_layout_final);
        // The metrics object from resources is then refilled from the default display before its
        // width is read.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView save = dialog.findViewById(ViewIds.txtDialogCancel);
        TextView saveAndExit = dialog.findViewById(ViewIds.txtDialogSave);
        TextView title = dialog.findViewById(ViewIds.custom_dialog_title);
        TextView message = dialog.findViewById(ViewIds.custom_dialog_message);
        ImageView image = dialog.findViewById(ViewIds.saveLogo);
        ImageView close = dialog.findViewById(ViewIds.imgclose);
        image.setImageResource(DrawableIds.ic_discardnew);
        title.setText("Discard");
        message.setText("If you leave this page your work \n will be unsaved !");
        saveAndExit.setText("Discard");
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveAndExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("PhotoActivity", "onClick: ");
                dialog.dismiss();
                finish();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 103 is the request code used by openPicker. Undo and redo are reset because the new
            // picture has no runs yet.
            if (requestCode == 103) {
                updateToolSelection(2);
                undoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_undo_unselected));
                redoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_redo_unselected));
                redoButton.setClickable(false);
                undoButton.setClickable(false);
                hasImage = false;
                final String uri = data.getStringExtra("EXTRA_SELECTED_URI");
                // Glide decodes the selected URI at full size. scaleBitmap makes a same-size copy,
                // and applyBitmapFrom then downscales it to at most 800 px per side.
                Glide.with(PhotoActivity.this).asBitmap()
                        .load(uri)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                applyBitmapFrom(PhotoActivity.this, scaleBitmap(resource, resource.getWidth(), resource.getHeight()));
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {}
                        });
            } else if (currentBitmap == null) {
                hasImage = false;
                finish();
            } else {
                interactionLocked = false;
                updateToolSelection(0);
                undoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_undo_unselected));
                redoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_redo_unselected));
                redoButton.setClickable(false);
                undoButton.setClickable(false);
                hasImage = false;
            }
        } else if (currentBitmap == null) {
            hasImage = false;
            finish();
        } else {
            interactionLocked = false;
            updateToolSelection(0);
            undoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_undo_unselected));
            redoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_redo_unselected));
            redoButton.setClickable(false);
            undoButton.setClickable(false);
            hasImage = false;
        }
    }

    public final void openPicker() {
        // The request code must match the 103 checked in onActivityResult.
        new ActivityPicker(this).setRequestCode(103).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("PhotoActivity", "onResume: mImageView.onResume");
        // The GL view follows the activity lifecycle, and its surface callback shows the image
        // again.
        glView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("PhotoActivity", "onResume: mImageView.onPause");
        // The GL view is released and paused, and any open dialog is dismissed when the activity
        // pauses.
        glView.release();
        glView.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.object_remover_activity);

        // getLoadAd is called before any view is set up.
        AdHelper.Companion.getLoadAd();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float widthDensity = getResources().getDisplayMetrics().density;
        float heightDensity = getResources().getDisplayMetrics().density;
        // The screen size in dp is computed only for the log line below.
        float heightDp = height / heightDensity;
        float widthDp = width / widthDensity;
        Log.e("ykxsd", "height==" + heightDp + "===weight==" + widthDp);

        StatusBarHelper.setTransparentStatusBar(this.getWindow(), this, findViewById(ViewIds.toolbar), getResources());

        // Initialize views
        initViews();
        updateToolSelection(0);
        undoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_undo_unselected));
        redoButton.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_redo_unselected));
        // Undo and redo stay disabled until the first inpainting run finishes.
        redoButton.setClickable(false);
        undoButton.setClickable(false);
    }

    @Override
    public Integer getLayoutResId() {
        // Returns the same layout that onCreate passes to setContentView.
        return LayoutIds.object_remover_activity;
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return PhotoActivity.this;
    }

}
