/*
 * Dialog bound to the cocos/Sign.json layout, adding nothing to BaseDialog.
 */
package kw.woodnuts.dialog;

import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.view.dialog.base.BaseDialog;

@ScreenResource("cocos/Sign.json")
public class xxx extends BaseDialog {
}
