package kw.woodnuts.group;

import com.badlogic.gdx.graphics.GL20;

/**
 * The inverse of {@link CirGroup}: the children are drawn only inside the shapes of drawCir().
 */
public class CirGroup1 extends CirGroup {
    public CirGroup1() {
        super(GL20.GL_EQUAL);
    }
}
