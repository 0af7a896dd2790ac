package kw.woodnuts.filesave;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;

/**
 * A set of ids (owned themes, completed levels) kept in a local file, one id a line.
 */
public class BaseFileOpetion {
    private final String localFileName;

    public BaseFileOpetion(String localFileName) {
        this.localFileName = localFileName;
    }

    /** every id recorded, each mapped to itself; empty when there is no file yet */
    public ArrayMap<Integer, Integer> readFile() {
        ArrayMap<Integer, Integer> ids = new ArrayMap<>();
        FileHandle file = Gdx.files.local(localFileName);
        if (file.exists()) {
            for (String line : file.readString("UTF-8").split("\n")) {
                if (!line.trim().isEmpty()) {
                    int id = Integer.parseInt(line.trim());
                    ids.put(id, id);
                }
            }
        }
        return ids;
    }

    private void save(ArrayMap<Integer, Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids.keys()) {
            text.append(id).append('\n');
        }
        Gdx.files.local(localFileName).writeString(text.toString(), false, "UTF-8");
    }

    /** records the id; false if it was recorded already */
    public boolean updateLevel(int id) {
        return !updateLevel1(id);
    }

    /** records the id; true if it was recorded already */
    public boolean updateLevel1(int id) {
        ArrayMap<Integer, Integer> ids = readFile();
        if (ids.containsKey(id)) {
            return true;
        }
        ids.put(id, id);
        save(ids);
        return false;
    }

    public void delete(int id) {
        ArrayMap<Integer, Integer> ids = readFile();
        if (ids.removeKey(id) != null) {
            save(ids);
        }
    }
}
