// Stand-in for the StickerView library's TextSticker: a text laid out in its colour, face and
// alignment; resizeText measures it again.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
        resizeText();
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * This stub only lays the text out again at its natural width; the library's resizeText
     * shrinks the text size to fit the sticker's fixed bounds.
     */
    public TextSticker resizeText() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(alignment).build();
        return this;
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }
}
