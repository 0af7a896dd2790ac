/*
 * Subclasses AndroidApplication as it stands, adding no fields or methods of its own.
 */
package com.pelvarex.nuts.bolts.puzzle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class BaseApplication extends AndroidApplication {
}
