/*
 * Lazily creates a shared store backed by woodfile/NAIL.txt; every getInstance call also passes
 * 301 to updateLevel before returning it.
 */
package kw.woodnuts.filesave;

public class NailFileOption extends BaseFileOpetion{

    protected static BaseFileOpetion instance;
    protected NailFileOption(){
        super("woodfile/NAIL.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new NailFileOption();
        }
        instance.updateLevel(301);
        return instance;
    }
}
