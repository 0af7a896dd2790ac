/*
 * Saves the current back buffer as a PNG in local storage at screenshot/<name>.png.
 */
package kw.woodnuts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

public class Sc {
    public static void saveScreenshot(String name) {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, width, height);
        // the frame buffer's rows run bottom-up
        Pixmap flipped = new Pixmap(width, height, pixmap.getFormat());
        for (int y = 0; y < height; y++) {
            // Row y is copied to row height-1-y, so with a height of 1000, row 0 lands on row 999.
            flipped.drawPixmap(pixmap, 0, y, width, 1, 0, height - 1 - y, width, 1);
        }
        PixmapIO.writePNG(Gdx.files.local("screenshot/" + name + ".png"), flipped);
        // Both pixmaps are disposed only after the file is written.
        pixmap.dispose();
        flipped.dispose();
    }
}
