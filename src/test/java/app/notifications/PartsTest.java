/*
 * Unit checks for small notification helpers: turn-arrow sets, image-hash distance, string-list
 * storage, text and bitmap shaping for the band, analytics parameter truncation and the equality
 * of bus events.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bus.events.BusDistanceAlertUpdate;
import app.bus.events.StartStopAnalysis;
import app.navigation.arrows.TurnArrows;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void thisFlavourAlwaysUsesTheDownArrows() {
        // Indices 0, 2 and 3 must all yield the same arrow characters.
        for (int index : new int[]{0, 2, 3}) {
            TurnArrows arrows = TurnArrows.Companion.fromIndex(index);
            assertEquals("←", arrows.getTurnLeft());
            assertEquals("↓", arrows.getUturnRight());
            assertEquals("↘", arrows.getRoundAboutRight());
        }
    }

    @Test
    public void similarityCountsTheDifferingBits() {
        assertEquals(0, ImageHash.similarity(0x5AL, 0x5AL));
        // 0b1011 XOR 0b0110 is 0b1101, which has three set bits, hence 3; equal inputs differ in
        // no bits, hence 0.
        assertEquals(3, ImageHash.similarity(0b1011L, 0b0110L));
        assertEquals(0L, new ImageHash().hash(null));
        Bitmap left = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Bitmap right = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Left gets white columns 0 to 11 and right gets the mirrored columns 20 to 31, so the two
        // images are far apart and their hashes must differ in more than 10 bits.
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 12; x++) {
                left.setPixel(x, y, 0xFFFFFFFF);
                right.setPixel(31 - x, y, 0xFFFFFFFF);
            }
        }
        assertTrue(ImageHash.similarity(new ImageHash().hash(left), new ImageHash().hash(right)) > 10);
    }

    @Test
    public void listsRoundTripThroughTheStore() {
        // A key that was never written reads back as an empty list, not null.
        assertEquals(new ArrayList<String>(), ListPrefs.Companion.getStringList("NONE"));
        ListPrefs.Companion.putStringList("KEY", new ArrayList<>(Arrays.asList("500 m", "1.0 km")));
        assertEquals(Arrays.asList("500 m", "1.0 km"), ListPrefs.Companion.getStringList("KEY"));
    }

    @Test
    public void textAndBitmapsAreMadeFitForTheBand() {
        // Both the stroked Đ and the accented vowels are mapped to plain Latin letters.
        assertEquals("Duong Le Loi, Ca phe", NotificationAccess.Companion.removeDiacritics("Đường Lê Lợi, Cà phê"));
        Bitmap wide = Bitmap.createBitmap(240, 100, Bitmap.Config.ARGB_8888);
        Bitmap shrunk = NotificationAccess.Companion.shrinkBitmap(wide);
        // The 240 by 100 bitmap comes back at 120 by 50, keeping its aspect ratio, while a bitmap
        // that is already 120 wide is returned as the same instance.
        assertEquals(120, shrunk.getWidth());
        assertEquals(50, shrunk.getHeight());
        Bitmap small = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        assertSame(small, NotificationAccess.Companion.shrinkBitmap(small));
    }

    @Test
    public void analyticsParametersAreCutTo30Characters() {
        String longText = "abcdefghijklmnopqrstuvwxyz0123456789";
        AnalyticsLogger.Companion.logEventWithParams(RuntimeEnvironment.getApplication(), "ev",
                new String[]{longText, "k"}, new String[]{"v", longText});
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        String logged = logs.get(logs.size() - 1).msg;
        // The 36-character text is cut to its first 30 characters both as a key and as a value;
        // the last check accepts either a closing brace or a comma, so k may be the last logged
        // entry or not.
        assertTrue(logged.contains("abcdefghijklmnopqrstuvwxyz0123=v"));
        assertTrue(logged.contains("k=abcdefghijklmnopqrstuvwxyz0123}") || logged.contains("k=abcdefghijklmnopqrstuvwxyz0123,"));
    }

    @Test
    public void eventsAreEqualExactlyWhenTheirFlagsMatch() {
        assertEquals(new StartStopAnalysis(true), new StartStopAnalysis(true));
        assertEquals(new StartStopAnalysis(false).hashCode(), new StartStopAnalysis(false).hashCode());
        assertNotEquals(new StartStopAnalysis(true), new StartStopAnalysis(false));
        assertEquals(new BusDistanceAlertUpdate(false), new BusDistanceAlertUpdate(false));
        assertNotEquals(new BusDistanceAlertUpdate(true), new BusDistanceAlertUpdate(false));
        // Events of different types are unequal even when they carry the same flag.
        assertNotEquals(new BusDistanceAlertUpdate(true), new StartStopAnalysis(true));
    }
}
