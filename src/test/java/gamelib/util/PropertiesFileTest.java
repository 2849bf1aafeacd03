/*
 * Tests the ad-control properties file kept on external storage under the package name.
 * initOtherAdOnApp writes the app's keys only when the file is absent. At launch, the file's
 * PRO_AD_CTR and PRO_AD_SWITCH values decide the ad code and whether ads are built.
 */
package gamelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vivo.AppTest;

/** The ad-control file in /sdcard/parker/app; the folders this test makes are removed after it. */
public class PropertiesFileTest extends AppTest {

    private final List<File> made = new ArrayList<>();
    private File file;

    @Before
    public void storageWithTheFolder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only folders this test creates are recorded, each at the front of the list. Since
        // File.delete removes only empty folders, cleanup deletes the deepest first and leaves
        // existing folders alone.
        for (String path : new String[] {"/sdcard", "/sdcard/parker", "/sdcard/parker/app"}) {
            File dir = new File(path);
            if (dir.mkdir()) {
                made.add(0, dir);
            }
        }
        file = new File("/sdcard/parker/app", app.getPackageName() + ".properties");
        // Starting without the file means initOtherAdOnApp writes a fresh one in the first test.
        assertTrue("a properties file was left before the test", !file.exists());
    }

    @After
    public void removeWhatWasMade() {
        // The file is deleted first, because a folder that still holds it can't be deleted.
        file.delete();
        made.forEach(File::delete);
    }

    private void write(String text) throws IOException {
        Files.writeString(file.toPath(), text);
    }

    @Test
    public void appWritesItsKeysOnceAndLeavesAnExistingFileAlone() throws IOException {
        OtherADS.initOtherAdOnApp(RuntimeEnvironment.getApplication());
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        assertEquals(GameConfig.UMENG_KEY, properties.getProperty("UMENG_KEY"));
        // UMENG_CHANNEL holds the channel enum's name, while AD_CTR_CHANNEL holds its lower-case
        // key code.
        assertEquals("Vivo", properties.getProperty("UMENG_CHANNEL"));
        assertEquals(GameConfig.KEZI_KEY, properties.getProperty("AD_CTR_KEY"));
        assertEquals("vivo", properties.getProperty("AD_CTR_CHANNEL"));
        assertTrue(GameConfig.is_device_phone);

        write("PRO_AD_CTR=2\n");
        OtherADS.initOtherAdOnApp(RuntimeEnvironment.getApplication());
        // An existing file is left exactly as it was.
        assertEquals("PRO_AD_CTR=2\n", Files.readString(file.toPath()));
    }

    @Test
    public void adCodeInTheFileWinsAndItsSwitchCanTurnAdsOff() throws IOException {
        write("PRO_AD_CTR=2\n");
        launch(true);
        // A code in the file shows a toast with the code and the switch value, here 2 and true
        // when PRO_AD_SWITCH is absent.
        assertEquals("Message: 2 true", ShadowToast.getTextOfLatestToast());

        write("PRO_AD_CTR=5\nPRO_AD_SWITCH=false\n");
        UnifiedVivoInterstitialAd before = UnifiedVivoInterstitialAd.last;
        launch(true);
        assertEquals("Message: 5 false", ShadowToast.getTextOfLatestToast());
        GameApi.iSdkApi.sdkApiShowInter();
        // With PRO_AD_SWITCH=false the launch builds no interstitial, so showing one creates no
        // new ad object.
        assertSame(before, UnifiedVivoInterstitialAd.last);
    }

    @Test
    public void fileWithoutACodeLeavesItToTheSwitch() throws IOException {
        write("PRO_AD_SWITCH=false\n");
        UnifiedVivoInterstitialAd before = UnifiedVivoInterstitialAd.last;
        launch(true);
        assertEquals(0, ShadowToast.shownToastCount());
        // Without PRO_AD_CTR no toast shows and the launch still builds a new interstitial, so
        // PRO_AD_SWITCH=false alone doesn't turn ads off.
        assertNotEquals(before, UnifiedVivoInterstitialAd.last);
    }
}
