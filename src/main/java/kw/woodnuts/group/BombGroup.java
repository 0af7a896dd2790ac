/*
 * Shows a bomb as a looping spine effect that sizes the group, plus a one-shot appear animation
 * centered on it. addTw attaches a trail effect to the parent. The trail then follows the group's
 * position and is removed along with the group.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.animation.effect.EffectTool1;

public class BombGroup extends Group {
    private EffectTool1 tw;
    private SpineActor zdCxSpine;

    public BombGroup() {
        SpineActor zdSpine = new SpineActor("spine/zhadantexiao");
        addActor(zdSpine);
        setSize(zdSpine.getWidth(), zdSpine.getHeight());
        zdSpine.setAnimation("animation", true);

        zdCxSpine = new SpineActor("spine/zhadan_cx_tx");
        addActor(zdCxSpine);
        zdCxSpine.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        zdCxSpine.setAnimation("chuxian", false);

    }

    public void addTw() {
        tw = new EffectTool1("lizi/bz/tuoweiyam");
        // The trail is added to the parent rather than to this group, so it is a sibling. The
        // group must already have a parent when this is called.
        getParent().addActor(tw);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (tw != null) {
            // Keeps the trail centered 60 units left of and 60 above the group's origin whenever
            // the group moves.
            tw.setPosition(getX() - 60f, getY() + 60f, Align.center);
        }
    }

    @Override
    public boolean remove() {
        if (tw != null) {
            // Because the trail is a sibling rather than a child, it has to be removed explicitly
            // here.
            tw.remove();
        }
        return super.remove();
    }
}
