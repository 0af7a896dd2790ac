/*
 * A lazily built singleton libGDX Pool of BubbleGroup instances with an initial capacity of 3.
 * dispose only drops the reference, so the next getInstance builds a new, empty pool.
 */
package kw.woodnuts.pool;

import com.badlogic.gdx.utils.Pool;

import kw.woodnuts.group.BubbleGroup;

public class BubbleGroupPool extends Pool<BubbleGroup> {
    private static BubbleGroupPool bubbleGroupPool;
    private BubbleGroupPool() {
        super(3);
    }

    @Override
    protected BubbleGroup newObject() {
        return new BubbleGroup();
    }

    @Override
    public void free(BubbleGroup object) {
        super.free(object);
    }

    public static BubbleGroupPool getInstance() {
        if (bubbleGroupPool == null) {
            bubbleGroupPool = new BubbleGroupPool();
        }
        return bubbleGroupPool;
    }

    public  static  void dispose() {
        bubbleGroupPool=null;
    }
}
