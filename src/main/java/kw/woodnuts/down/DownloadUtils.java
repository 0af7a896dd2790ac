/*
 * Callback with success and faild hooks, both empty, which subclasses can override.
 */
package kw.woodnuts.down;

public class DownloadUtils {
    public void success(){

    }
    public void faild(){

    }
}
