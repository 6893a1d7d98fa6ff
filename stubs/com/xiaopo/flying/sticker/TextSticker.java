/*
 * Stand-in for the flying sticker view library (com.xiaopo.flying.sticker), which no registry
 * serves; written for this project from its callers. TextSticker: a sticker showing text in a
 * box that resizeText() fits to the text; it keeps the font name and colour the editor picked.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private String fontName;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private boolean editable;
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(32 * density);
        paint.setColor(Color.BLACK);
        padding = Math.round(8 * density);
        resizeText();
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    public TextSticker setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    public String getFontName() {
        return fontName;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    public TextSticker setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    @Override
    boolean isEditable() {
        return editable;
    }

    /** Fits the box to the text's widest line and its lines' height. */
    public TextSticker resizeText() {
        // The text size stays as set and only the box changes. The library's resizeText instead
        // keeps the box and shrinks the text size until the text fits it.
        float widest = 0;
        for (String line : text.split("\n", -1)) widest = Math.max(widest, paint.measureText(line));
        layout = buildLayout(Math.max(1, (int) Math.ceil(widest)));
        width = layout.getWidth() + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        return this;
    }

    private StaticLayout buildLayout(int innerWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, innerWidth)
                .setAlignment(alignment).build();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) layout = buildLayout(Math.max(1, width - 2 * padding));
        canvas.save();
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
