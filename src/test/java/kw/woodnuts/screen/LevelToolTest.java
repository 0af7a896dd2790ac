package kw.woodnuts.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import kw.woodnuts.jiami.FileJmUtils;

/**
 * The debug build's tool on the main screen: the plain level files in level/ become the shipped jiamiLevel/ files,
 * listed in ../out/level.csv.
 */
public class LevelToolTest {
    @After
    public void releaseBuild() throws Exception {
        // Clears the debug flag and the generated files, so later tests read the shipped level
        // files from the classpath.
        GdxTestApp.run(() -> {
            Constant.realseDebug = false;
            Gdx.files.local("level").deleteDirectory();
            Gdx.files.local("jiamiLevel").deleteDirectory();
            Gdx.files.local("../out/level.csv").delete();
            return null;
        });
    }

    @Test
    public void theDebugMainScreenObfuscatesThePlainLevelFilesAsTheGameShipsThem() throws Exception {
        GdxTestApp.run(() -> {
            FileHandle level = Gdx.files.local("level/level3.txt");
            level.parent().mkdirs();
            Gdx.files.local("jiamiLevel").mkdirs();
            // The shipped file is decrypted into a plain level file, which the tool must turn back
            // into the same bytes.
            Gdx.files.internal("jiamiLevel/level3.bmp").copyTo(Gdx.files.local("jiamiLevel/shipped.bmp"));
            FileJmUtils.decrypt(Gdx.files.local("jiamiLevel/shipped.bmp").file().getAbsolutePath(),
                    level.file().getAbsolutePath());
            // Set before the main screen is shown, since that screen runs the tool.
            Constant.realseDebug = true;
            return null;
        });
        // Showing the main screen runs the tool.
        Player.home(3, p -> { });
        // a local FileHandle that is missing reads the shipped file from the classpath: read the file itself
        byte[] made = GdxTestApp.run(() -> Files.readAllBytes(Gdx.files.local("jiamiLevel/level3.bmp").file().toPath()));
        // A round trip: the rebuilt file equals the shipped one byte for byte.
        assertArrayEquals(GdxTestApp.run(() -> Gdx.files.local("jiamiLevel/shipped.bmp").readBytes()), made);
        // The CSV holds a header row and one row for the single level file.
        assertEquals("id,level,levelpart\n1,2-1,3\n", GdxTestApp.run(() -> Gdx.files.local("../out/level.csv").readString()));
    }
}
