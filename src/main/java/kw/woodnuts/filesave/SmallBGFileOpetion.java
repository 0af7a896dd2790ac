/*
 * Lazily creates a shared store backed by woodfile/smllbg.txt; every getInstance call also passes
 * 401 to updateLevel before returning the same instance.
 */
package kw.woodnuts.filesave;

public class SmallBGFileOpetion extends BaseFileOpetion{

    private static BaseFileOpetion instance;
    public SmallBGFileOpetion(){
        super("woodfile/smllbg.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new SmallBGFileOpetion();
        }
        instance.updateLevel(401);
        return instance;
    }
}
