/*
 * Label with extra spacing between glyphs: layout pushes glyph k right by k times modkern scaled,
 * and getPrefWidth widens to match.
 */
package com.kw.gdx.view.label;

import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Label4 extends Label {
    private int modkern;

    public Label4(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(int modkern) {
        this.modkern = modkern;
        invalidateHierarchy();
    }

    @Override
    public void layout() {
        super.layout();
        // shift each glyph's quad (4 vertices of 5 floats) by the spacing of the glyphs before it
        BitmapFontCache cache = getBitmapFontCache();
        float step = modkern * getFontScaleX();
        for (int page = 0; page < cache.getFont().getRegions().size; page++) {
            float[] vertices = cache.getVertices(page);
            int count = cache.getVertexCount(page);
            for (int i = 0; i < count; i += 5) {
                // The vertex index divided by 20 is the glyph number on this page; i steps by 5 so
                // only each vertex's x is touched.
                vertices[i] += (i / 20) * step;
            }
        }
    }

    @Override
    public float getPrefWidth() {
        // Five characters with modkern 3 at scale 1 add 12 to the width.
        return super.getPrefWidth() + Math.max(0, getText().length - 1) * modkern * getFontScaleX();
    }
}
