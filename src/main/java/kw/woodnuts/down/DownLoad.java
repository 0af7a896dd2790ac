/*
 * Takes a URL, target path, file name and DownloadUtils callback for one file.
 */
package kw.woodnuts.down;

public class DownLoad{

    public void downloadOneFile(String url, String path, String fileName, DownloadUtils listener){
    }
}
