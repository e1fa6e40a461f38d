package com.fendelia.lib.base.vh;

/**
 * 扳谈一个页的抽象。 <br>
 * <P>这部分由各自的页去实现
 */
public abstract class PageHolder<Listener extends LayerListener> extends LayerHolder<Listener>{
}
