/*
 * BaseFileOpetion subclass whose caller supplies the backing file path; it keeps no shared
 * instance.
 */
package kw.woodnuts.filesave;

public class TaskAlreadyUse extends BaseFileOpetion {
    public TaskAlreadyUse(String file) {
        super(file);
    }
}
