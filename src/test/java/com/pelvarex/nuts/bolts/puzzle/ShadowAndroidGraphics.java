package com.pelvarex.nuts.bolts.puzzle;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: answers only libGDX's GLES 2.0 check; the rest of AndroidGraphics stays real. */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Always true, so AndroidGraphics gets past its GLES 2.0 check without any GL context.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
