/*
 * CirGroup with the stencil test reversed: children show only inside the drawCir() shapes.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.GL20;

public class CirGroup1 extends CirGroup {
    public CirGroup1() {
        super(GL20.GL_EQUAL);
    }
}
