package com.pelvarex.nuts.bolts.puzzle;

import com.badlogic.gdx.backends.android.AndroidApplication;

/** The libGDX activity the launcher builds on. */
public class BaseApplication extends AndroidApplication {
}
