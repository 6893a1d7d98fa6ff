package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.widgets.EdgeImageView
import com.example.ads.helper.demo.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.xiaopo.flying.sticker.StickerView
import app.ui.ids.ViewIds
import app.ui.ids.callback.EditorCallback
import app.ui.ids.dialog.UnlockDialogFragment
import app.ui.gallery.BackgroundAdapter
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ui.gallery.FontAdapter
import app.ui.ids.settings.ClickTracker
import app.ui.ids.touch.TouchListener
import app.ui.ids.util.AdBannerLoader
import app.util.FontProvider
import java.util.ArrayList

class PositionActivity : BaseActivity(), View.OnClickListener, d.r.a.a.d_2, EditorCallback {

    private var editBitmap: Bitmap? = null
    private var adBanner: AdBannerLoader? = null
    private var colorAdapter: ColorAdapter? = null
    private var fontAdapter: FontAdapter? = null
    private var savedPosition = 0
    private var currentPosition: String? = null
    private var addTextButton: ImageView? = null
    private var addStickerButton: ImageView? = null
    private var loadingDialog: Dialog? = null
    private var backgroundLayout: ConstraintLayout? = null
    private var resolver: ContentResolver? = null
    private var optionsContainer: ConstraintLayout? = null
    private var edgeImage: EdgeImageView? = null
    private var toolsContainer: ConstraintLayout? = null
    private var frameImage: ImageView? = null
    private var panelContainer: ConstraintLayout? = null
    private var moreFrameImage: ImageView? = null
    private var controlsContainer: ConstraintLayout? = null
    private var backgroundPanel: LinearLayout? = null
    private var addBackgroundButton: ImageView? = null
    private var bottomBar: LinearLayout? = null
    private var secondaryButton: ImageView? = null
    private var progressDialog: ProgressDialog? = null
    private var adDialogFragment: UnlockDialogFragment? = null
    private var backgroundColor = 0
    private var isAdFree = false
    private var backgroundLabel: TextView? = null
    private var hasStickerImage = false
    private var textLabel: TextView? = null
    private var stickerLabel: TextView? = null
    private var analytics: FirebaseAnalytics? = null
    private var stickerView: StickerView? = null
    private var editingLayout: ConstraintLayout? = null
    private var hasBackgroundUri = false
    private var adReady = false
    private var isEdited = false
    private var colorList: ArrayList<Int>? = null
    private var comboAdapter: ComboAdapter? = null
    private var fontProvider: FontProvider? = null
    private var drawCanvas: Canvas? = null
    private var colorRecycler: RecyclerView? = null
    private var fontRecycler: RecyclerView? = null
    private var bottomPanel: RelativeLayout? = null
    private var drawableIdList: ArrayList<Int>? = null
    private var backgroundIds: ArrayList<Int>? = null
    private var colorPaletteRecycler: RecyclerView? = null
    private var comboRecycler: RecyclerView? = null
    private var bitmapList: ArrayList<Bitmap>? = null
    private var viewCache: MutableMap<Int, View>? = null
    private var aspectRatio = "1:1"
    private var bgImagePath = ""
    private var layerColors: ArrayList<Int> = ArrayList()
    private var comboIdList: ArrayList<Int> = ArrayList()
    private var backgroundIdList: ArrayList<Int> = ArrayList()
    private var portraitFrames: ArrayList<Int> = ArrayList()
    private var filterIds: ArrayList<Int> = ArrayList()
    private var borderIdList: ArrayList<Int> = ArrayList()
    private var landscapeBackgrounds: ArrayList<Int> = ArrayList()

    /**
     * Wires the whole editor screen: color, font, combo and background pickers, the sticker
     * callbacks and the initial tab state. Every view field it dereferences with !! must already
     * be bound before this runs, or it throws a NullPointerException.
     */
    fun setupViews() {
        this.analytics = FirebaseAnalytics.getInstance(this)
        // Each entry of R.array.colors must be a string Color.parseColor accepts, such as
        // "#RRGGBB" or a named color; one malformed entry throws IllegalArgumentException and
        // aborts setup.
        val colorNames =
            this.resources.getStringArray(R.array.colors)
        this.colorList = ArrayList()
        for (colorName in colorNames) {
            colorList!!.add(Color.parseColor(colorName))
        }
        bottomPanel!!.visibility = View.GONE
        adBanner = AdBannerLoader(this)
        // Posting defers the refresh until editingLayout has been attached and laid out, so the
        // callback sees measured sizes instead of zero.
        editingLayout!!.post(Runnable { onEditorRefresh(this) })
        resolver = getContentResolver()
        fontProvider = FontProvider(this.getResources())
        bitmapList = ArrayList()
        val clickTracker : ClickTracker = ClickTracker

        // Seeds ClickTracker only when it holds nothing, so a bitmap already stored there survives
        // a restart of this screen. At this point editBitmap is still null unless set earlier, so
        // the stored value may itself be null.
        if(clickTracker.savedBitmap() == null) {
            clickTracker.saveBitmap(editBitmap)
        }

        val framePath = getIntent().getStringExtra("framePath")
        val intentBgPath = getIntent().getStringExtra("bgPath")
        // From here on ClickTracker is the single source of the bitmap being edited; editBitmap is
        // a read of it, not its owner.
        this.editBitmap = clickTracker.savedBitmap()
        this.edgeImage =  findViewById<EdgeImageView>(R.id.position_mainLayout)
        this.frameImage =  findViewById<ImageView>(R.id.imageFrame)
        moreFrameImage = findViewById<ImageView>(R.id.imageMoreFrame)
        // An absent or empty framePath leaves the frame view untouched rather than loading a blank
        // image.
        if (framePath != null) {
            if (framePath.length != 0) {
                d.f.a.b_2.u(this)
                    .r(framePath).G0(this.frameImage!!)
            }
        }
        if (intentBgPath != null) {
            if (intentBgPath.length != 0) {
                // A custom target is used instead of loading into an ImageView because the
                // drawable becomes the canvas background, not an image source. The failure
                // callback is empty, so a bad path just leaves the background unchanged.
                d.f.a.b_2.u(this)
                    .r(intentBgPath).C0(object : d.f.a.p.i.c_2<Drawable>() {

                        override fun b(drawable: Drawable, transition: d.f.a.p.j.b_2<in Drawable>?) {
                            layoutCanvas!!.setBackgroundDrawable(drawable)
                        }

                        override fun g(drawable: Drawable?) {
                        }
                    })
            }
        }


        (findViewById<View>(R.id.bitmaploader) as ProgressBar).visibility = View.VISIBLE

        // The loader is shown and hidden around a synchronous setImageBitmap, so it is never
        // visible for more than this one call.
        edgeImage!!.setImageBitmap(clickTracker.savedBitmap())
        (findViewById<View>(R.id.bitmaploader) as ProgressBar).visibility = View.GONE
        // The touch listener receives the sticker view's x and y as they are at this moment; later
        // moves of stickerView are not reflected in those two values.
        this.edgeImage!!.setOnTouchListener(
            TouchListener(this, stickerView!!.x, stickerView!!.y, this)
        )
        this.setupListeners()
        // Cached bitmaps load off the main thread; BackgroundLoadTask keeps imageToggle disabled
        // until that load finishes.
        BackgroundLoadTask().execute()
        colorPaletteRecycler = findViewById<RecyclerView>(R.id.ColorList)
        val linearLayoutManager = LinearLayoutManager(this)
        // Orientation 0 is horizontal, so the palette scrolls sideways.
        linearLayoutManager.C2(0)
        colorRecycler!!.setLayoutManager(linearLayoutManager)
        val colorListener = object : ColorAdapter.ColorSelectListener {
            override fun onColorSelected(i: Int) {
                // Color taps are ignored when no text sticker is selected.
                if (currentTextSticker != null) {
                    currentTextSticker!!.B(i)
                    stickerView!!.invalidate()
                }
            }
        }
        addStickerButton!!.setOnClickListener { v -> openGalleryPicker(this, v) }
        comboRecycler = findViewById<RecyclerView>(R.id.mRecyclerCombo)
        val actions: ArrayList<Int> = comboIdList
        val filters: ArrayList<Int> = filterIds
        val borders: ArrayList<Int> = borderIdList
        val comboListener = object : ComboAdapter.ComboSelectListener {
            override fun onComboSelected(i: Int) {

                setComboIndex(this@PositionActivity, i)
            }
        }
        // ComboAdapter gets the list instances themselves, not copies, so later changes to
        // comboIdList, filterIds or borderIdList show up in the adapter once it is notified.
        comboAdapter = ComboAdapter(this, actions, filters, borders, comboListener)
        comboRecycler!!.setAdapter(comboAdapter)
        // savedPosition preselects a palette entry; it must be a valid index into colorList.
        colorAdapter = ColorAdapter(
            colorList!!,
            this,
            colorListener,
            savedPosition
        )
        colorRecycler!!.setAdapter(colorAdapter)
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.C2(0)
        fontRecycler!!.setLayoutManager(linearLayoutManager2)
        val fontSelectListener = object : FontAdapter.FontSelectListener {
            override fun onFontSelected(i: Int) {
                // The same index i selects both the typeface and the stored font name, so both
                // must come from one fontNames() ordering.
                if (currentTextSticker != null) {
                    currentTextSticker!!.H(
                        fontProvider!!.typefaceFor(
                            fontProvider!!.fontNames()[i]
                        )
                    )
                    currentTextSticker!!.D(fontProvider!!.fontNames()[i])
                    // A() is called after the typeface and name change so the sticker re-measures
                    // before the redraw.
                    currentTextSticker!!.A()
                    stickerView!!.invalidate()
                }
            }
        }
        fontAdapter = FontAdapter(
            fontProvider!!.fontNames(),
            this,
            fontSelectListener,
            "Aa",
            0
        )
        fontRecycler!!.setAdapter(fontAdapter)
        stickerView!!.z(false)
        stickerView!!.y(true)
        addStickers()
        stickerView!!.A(object : StickerView.b_2 {

            // Selecting a sticker hides the combo and ratio panels, then switches the toolbar to
            // the text or image variant depending on whether the sticker is the text type l_2.
            override fun a(sticker: d.z.a.a.i_2) {
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                setHasStickers(true)
                if (sticker is d.z.a.a.l_2) {
                    ClickTracker.setTextSelected(true)
                    stickerType = "Text"
                    layoutRelative!!.visibility = View.GONE
                    imageRight!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.GONE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.GONE
                    runRatioRefresh(this@PositionActivity)
                    setInterstitialAd(this@PositionActivity, sticker)
                    // Index and name both come from the sticker being selected, so the text panel
                    // reflects that sticker, not the last one edited.
                    setStickerIndex(this@PositionActivity, sticker.w())
                    setDownloadedName(this@PositionActivity, sticker.z())
                    runFrameRefresh(this@PositionActivity)
                    return
                }
                stickerType = "Sticker"
                layoutRelative!!.visibility = View.VISIBLE
                imageRight!!.visibility = View.VISIBLE
                (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.VISIBLE
                runEditRefresh(this@PositionActivity)
                // Every non-text sticker is cast to d_2 here; any other sticker type would throw
                // ClassCastException.
                setNativeAd(this@PositionActivity, sticker as d.z.a.a.d_2)
            }

            override fun e(sticker: d.z.a.a.i_2) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
            }

            override fun f(sticker: d.z.a.a.i_2) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (sticker is d.z.a.a.l_2) {
                    stickerType = "Text"
                    ClickTracker.setTextSelected(true)
                    // The text-sticker count goes up only for text stickers, and the callback that
                    // removes stickers decrements it only for text stickers, keeping the two in
                    // step.
                    ClickTracker.updateTextStickerCount(ClickTracker.textStickerCount() + 1)
                    Log.d(logTag(), "onStickerAdded: ${ClickTracker.textStickerCount()}")
                    imageMain!!.tag = "color"
                    imageMain!!.visibility = View.VISIBLE
                    textTitle!!.visibility = View.GONE
                    setInterstitialAd(this@PositionActivity, sticker)
                    setStickerIndex(this@PositionActivity, sticker.w())
                    setDownloadedName(this@PositionActivity, sticker.z())
                    runFrameRefresh(this@PositionActivity)
                    return
                }
                stickerType = "Sticker"
            }

            // Runs when a sticker is removed: clears the color and font selections so no stale
            // highlight points at the removed sticker.
            override fun g(sticker: d.z.a.a.i_2) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (colorAdapter != null) {
                    colorAdapter!!.setSelectedColor(0)
                    colorAdapter!!.j()
                }
                if (fontAdapter != null) {
                    fontAdapter?.setSelectedFont(null)
                    fontAdapter?.j()
                }
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                val isStickerType = sticker is d.z.a.a.l_2
                if (isStickerType) {
                    // With no matching increment the count can drop below zero, so readers should
                    // not assume it is non-negative.
                    ClickTracker.updateTextStickerCount(ClickTracker.textStickerCount() - 1)
                    // Both branches clear text selection, so a removal always leaves nothing
                    // selected whether or not another sticker is still being handled.
                    if (stickerView!!.getHandlingSticker() == null) {
                        ClickTracker.setTextSelected(false)
                    } else {
                        ClickTracker.setTextSelected(false)
                    }
                    Log.d(logTag(), "onStickerAdded: ${ClickTracker.textStickerCount()}")
                    stickerType = "Text"
                } else {
                    stickerType = "Sticker"
                }
                // The main color tool comes back only when the removed sticker was text and the
                // view is left empty with nothing handled.
                if (stickerView!!.getHandlingSticker() == null && isStickerType && stickerView!!.getStickerCount() == 0) {
                    imageMain!!.tag = "color"
                    imageMain!!.visibility = View.VISIBLE
                    textTitle!!.visibility = View.INVISIBLE
                }
            }

            // Same toolbar switch as the select callback, so this event leaves the panels in an
            // identical state.
            override fun i(sticker: d.z.a.a.i_2) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (sticker is d.z.a.a.l_2) {
                    ClickTracker.setTextSelected(true)
                    stickerType = "Text"
                    layoutRelative!!.visibility = View.GONE
                    imageRight!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.GONE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.GONE
                    runRatioRefresh(this@PositionActivity)
                    setInterstitialAd(this@PositionActivity, sticker)
                    setStickerIndex(this@PositionActivity, sticker.w())
                    setDownloadedName(this@PositionActivity, sticker.z())
                    runFrameRefresh(this@PositionActivity)
                    return
                }
                stickerType = "Sticker"
                layoutRelative!!.visibility = View.VISIBLE
                imageRight!!.visibility = View.VISIBLE
                (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.VISIBLE
                runEditRefresh(this@PositionActivity)
                setNativeAd(this@PositionActivity, sticker as d.z.a.a.d_2)
            }

            override fun b() {}

            override fun h(sticker: d.z.a.a.i_2) {}

            // Opens the editing panel for the touched sticker: text stickers get a fresh color
            // adapter and the text tab, image stickers get the sticker tab.
            override fun j(sticker: d.z.a.a.i_2) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                val isStickerType = sticker is d.z.a.a.l_2
                if (isStickerType) {
                    runRatioRefresh(this@PositionActivity)
                    stickerType = "Text"
                    ClickTracker.setTextSelected(true)
                    val textSticker = sticker as d.z.a.a.l_2
                    setStickerIndex(this@PositionActivity, textSticker.w())
                    setDownloadedName(this@PositionActivity, textSticker.z())
                } else {
                    runEditRefresh(this@PositionActivity)
                    stickerType = "Sticker"
                    setNativeAd(this@PositionActivity, sticker as d.z.a.a.d_2)
                }
                if (isStickerType) {
                    runFrameRefresh(this@PositionActivity)
                    val textColorListener = object : ColorAdapter.ColorSelectListener {
                        override fun onColorSelected(i: Int) {
                            if (currentTextSticker != null) {
                                currentTextSticker!!.B(i)
                                stickerView!!.invalidate()
                            }
                        }
                    }
                    // Builds a new adapter each time instead of reusing the old one, so the
                    // palette highlight is reset from savedPosition on every open.
                    colorAdapter = ColorAdapter(
                        colorList!!,
                        this@PositionActivity,
                        textColorListener,
                        savedPosition
                    )
                    colorRecycler!!.setAdapter(colorAdapter)
                    // Style 1 is bold and 0 normal, so exactly one tab label is shown bold to mark
                    // the active tab.
                    this@PositionActivity.backgroundLabel!!.setTypeface(null, 0)
                    this@PositionActivity.stickerLabel!!.setTypeface(null, 0)
                    this@PositionActivity.textLabel!!.setTypeface(null, 1)
                    (this@PositionActivity.getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, 0)
                    (this@PositionActivity.getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, 0)
                    this@PositionActivity.bottomPanel!!.visibility = View.VISIBLE
                    // getVisibility() == 0 means VISIBLE, so this branch keeps the color list open
                    // if it already was and otherwise falls back to the portrait and main-tool
                    // layout.
                    if (this@PositionActivity.colorRecycler!!.getVisibility() == 0) {
                        this@PositionActivity.colorRecycler!!.visibility = View.VISIBLE
                        this@PositionActivity.portraitLayout!!.visibility = View.GONE
                        this@PositionActivity.textTitle!!.visibility = View.VISIBLE
                        this@PositionActivity.imageMain!!.visibility = View.INVISIBLE
                    } else {
                        this@PositionActivity.colorRecycler!!.visibility = View.GONE
                        this@PositionActivity.portraitLayout!!.visibility = View.VISIBLE
                        this@PositionActivity.imageMain!!.visibility = View.VISIBLE
                        this@PositionActivity.textTitle!!.visibility = View.GONE
                        this@PositionActivity.layoutRelative!!.visibility = View.GONE
                        this@PositionActivity.imageRight!!.visibility = View.GONE
                        (getCachedView(ViewIds.downloadSticker) as ImageView).visibility =
                            View.GONE
                        (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility =
                            View.GONE
                        this@PositionActivity.anchorView!!.visibility = View.VISIBLE
                        this@PositionActivity.imageLeft!!.visibility = View.VISIBLE
                        (getCachedView(ViewIds.downloadFont) as ImageView).visibility = View.GONE
                        this@PositionActivity.overlayView!!.visibility = View.VISIBLE
                    }
                    this@PositionActivity.optionsLayout!!.visibility = View.GONE
                    this@PositionActivity.adjustLayout!!.visibility = View.GONE
                } else {
                    val backgroundSelectListener = object : BackgroundAdapter.BackgroundSelectListener {
                        override fun onColorSelected(i: Int) {
                            // Index 0 holds a drawable resource id, not a color, so it maps to a
                            // transparent background instead of being passed as a color.
                            if (i == 0) {
                                backgroundImage!!.setBackgroundColor(0)
                            } else {
                                backgroundImage!!.setBackgroundColor(backgroundIds!!.get(i))
                            }
                        }
                    }
                    this@PositionActivity.backgroundLabel!!.setTypeface(null, 0)
                    this@PositionActivity.stickerLabel!!.setTypeface(null, 1)
                    this@PositionActivity.textLabel!!.setTypeface(null, 0)
                    (this@PositionActivity.getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, 0)
                    this@PositionActivity.bottomPanel!!.visibility = View.VISIBLE
                    this@PositionActivity.colorRecycler!!.visibility = View.GONE
                    this@PositionActivity.layoutRelative!!.visibility = View.VISIBLE
                    this@PositionActivity.imageRight!!.visibility = View.VISIBLE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility =
                        View.VISIBLE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility =
                        View.VISIBLE
                    this@PositionActivity.portraitLayout!!.visibility = View.GONE
                    this@PositionActivity.optionsLayout!!.visibility = View.GONE
                    this@PositionActivity.adjustLayout!!.visibility = View.GONE
                    this@PositionActivity.imageMain!!.visibility = View.GONE
                    this@PositionActivity.textTitle!!.visibility = View.GONE
                    this@PositionActivity.anchorView!!.visibility = View.GONE
                    this@PositionActivity.imageLeft!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadFont) as ImageView).visibility = View.GONE
                    this@PositionActivity.overlayView!!.visibility = View.GONE
                }
            }

            override fun c(stickerView: StickerView) {}
            override fun d(sticker: d.z.a.a.i_2) {}
        })
        this.drawableIdList = ArrayList()
        this.backgroundIds = ArrayList()
        // The first entry is a resource id while the rest are resolved ARGB colors; the background
        // listeners rely on that by treating index 0 specially.
        backgroundIds!!.add(R.drawable.bg)
        backgroundIds!!.add(
            c.i.f.a.d(
                this,
                android.R.color.holo_orange_light
            )
        )
        backgroundIds!!.add(
            c.i.f.a.d(
                this,
                android.R.color.holo_red_light
            )
        )
        backgroundIds!!.add(c.i.f.a.d(this, android.R.color.white))
        backgroundIds!!.add(c.i.f.a.d(this, android.R.color.black))
        backgroundIds!!.add(
            c.i.f.a.d(
                this,
                android.R.color.holo_purple
            )
        )
        backgroundIds!!.add(
            c.i.f.a.d(
                this,
                android.R.color.holo_green_light
            )
        )
        backgroundIds!!.add(
            c.i.f.a.d(
                this,
                android.R.color.darker_gray
            )
        )
        // Horizontal, non-reversed layout so background swatches scroll sideways in list order.
        this.colorPaletteRecycler!!.setLayoutManager(
            LinearLayoutManager(
                this,
                0,
                false
            )
        )
        this.colorPaletteRecycler!!.setItemAnimator(
            c.x.d.e_2()
        )
        this.colorPaletteRecycler!!.setAdapter(
            BackgroundAdapter(
                this.backgroundIds!!, this,
                object : BackgroundAdapter.BackgroundSelectListener {
                    override fun onColorSelected(i: Int) {
                        if (i == 0) {
                            backgroundImage!!.setBackgroundColor(0)
                        } else {
                            backgroundImage!!.setBackgroundColor(
                                backgroundIds!!
                                    .get(i)
                            )
                        }
                    }
                })
        )
        // Initial state opens on the combo tab: only txtCombo is bold and only the background
        // panel is shown.
        this.backgroundLabel!!.setTypeface(null, 0)
        this.stickerLabel!!.setTypeface(null, 0)
        this.textLabel!!.setTypeface(null, 0)
        (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, 0)
        (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, 1)
        (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, 0)
        this.bottomPanel!!.visibility = View.VISIBLE
        this.colorRecycler!!.visibility = View.GONE
        this.fontRecycler!!.visibility = View.GONE
        this.bottomBar!!.visibility = View.GONE
        this.backgroundPanel!!.visibility = View.VISIBLE
        // Runs after the panels are shown so any defaults it sets are not overwritten by the
        // visibility changes above.
        applyDefaultState()
        (getCachedView(ViewIds.editingView) as ConstraintLayout).setOnClickListener(View.OnClickListener { v -> onSaveClick(this, v) })
    }


    /**
     * Loads cached bitmaps on a worker thread; imageToggle stays disabled from pre- to
     * post-execute so it cannot be used while the load is running.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            imageToggle!!.isEnabled = false
        }

        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            imageToggle!!.isEnabled = true
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            // Runs off the main thread, so loadCachedBitmaps must not touch views.
            loadCachedBitmaps(this@PositionActivity)
            return null
        }
    }

    companion object KeyboardHelper {
        /**
         * activity must not be null; the !! throws otherwise.
         */
        fun hideKeyboard(activity: Activity?) {
            val inputMethodManager =
                activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            // With nothing focused, a new detached View gives a null window token, so the hide
            // request has no effect instead of failing.
            inputMethodManager.hideSoftInputFromWindow(
                (if (currentFocus == null) View(activity) else currentFocus).windowToken,
                0
            )
        }
    }
}
