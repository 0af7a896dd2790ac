package kw.woodnuts.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import kw.woodnuts.bean.Bean;

public class CalUtilsTest {
    private static final float EPS = 1e-3f;

    @Test
    public void boardIsPlacedSoThatItsTwoHolesLieOnTheTwoNails() {
        // a 100x50 board with holes at (20,25) and (80,25); the nails stand at (200,300) and (200,360)
        Bean bean = CalUtils.placeBoardOnNails(200, 300, 200, 360, 20, 25, 80, 25, 100, 50);
        // The holes are 60 apart along the board and the nails 60 apart along y, so only a quarter
        // turn fits both.
        assertEquals(90, bean.angle, EPS);
        // turned by 90 degrees about its centre (bean.x, bean.y), the first hole lands on the first nail
        Vector2 first = new Vector2(20 - 50, 25 - 25).rotateDeg(bean.angle).add(bean.x, bean.y);
        Vector2 second = new Vector2(80 - 50, 25 - 25).rotateDeg(bean.angle).add(bean.x, bean.y);
        // Hole offsets (-30,0) and (30,0) from the centre turn into (0,-30) and (0,30), which puts
        // the centre at (200,330).
        assertEquals(200, first.x, EPS);
        assertEquals(300, first.y, EPS);
        assertEquals(200, second.x, EPS);
        assertEquals(360, second.y, EPS);
    }

    @Test
    public void targetPointTurnsAroundTheCentreAgainstTheAngle() {
        Vector2 point = CalUtils.calculateTargetPoint(10, 0, 0, 0, 5, 90);
        assertEquals(0, point.x, EPS);
        assertEquals(-5, point.y, EPS);
        assertEquals(90, CalUtils.calAngle(0, 0, 1, 0, 0, 1), EPS);
    }
}
