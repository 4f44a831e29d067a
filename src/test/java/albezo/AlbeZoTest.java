/*
 * JUnit 4 tests that open a real AlbeZo window before each test and dispose of it afterwards. They
 * check the title and the panel size, and that iconify and deiconify events stop and restart the
 * panel timer. They also check that the hour hand follows the default time zone on a 24-hour dial.
 * For that check the panel is painted into an offscreen 300x300 image under a chosen GMT offset,
 * and pixels are sampled for a strong blue channel.
 */
package albezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AlbeZoTest {
    private AlbeZo app;
    private ClockPanel panel;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> app = new AlbeZo());
        // invokeAndWait has returned, so app is set; component 0 of the content pane is the
        // ClockPanel added by the constructor.
        panel = (ClockPanel) app.frame.getContentPane().getComponent(0);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> app.frame.dispose());
    }

    @Test
    public void showsWindowHoldingTheClockAndReportsWhetherItIsVisible() throws Exception {
        assertEquals("AlbeZo", app.frame.getTitle());
        assertEquals(new Dimension(300, 300), panel.getSize());
        assertTrue(app.isVisible());
        SwingUtilities.invokeAndWait(() -> app.frame.setVisible(false));
        assertFalse(app.isVisible());
    }

    @Test
    public void hourHandShowsLocalTimeOnTwentyFourHourDialWithTwentyFourOnTop() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis();
            // A whole-hour zone whose hour hand, and its opposite, lie clear of the minute and second hands.
            int zone = 0;
            // Each extra hour of offset moves the hour hand 1/24 turn, until neither it nor its
            // opposite point lies within 20 degrees of the minute or second hand.
            while (nearHand(hourTurn(now, zone), now) || nearHand(hourTurn(now, zone) + 0.5, now)) {
                zone++;
            }
            double hour = hourTurn(now, zone);
            BufferedImage here = paintIn(zone);
            // Twelve hours less moves the hour hand half a turn, onto the point that is empty in
            // the first image.
            BufferedImage opposite = paintIn(zone - 12);
            assertTrue(blueAt(here, hour));
            assertFalse(blueAt(here, hour + 0.5));
            assertTrue(blueAt(opposite, hour + 0.5));
            // "24", two digits wide, is centred at the top, inside the border and above the tick marks.
            assertTrue(blueIn(here, 136, 145) && blueIn(here, 155, 164));
        } finally {
            // The default zone is global, so it is put back even when an assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void iconifyingStopsTheTimerAndRestoringStartsIt() throws Exception {
        assertTrue(panel.timer.isRunning());
        SwingUtilities.invokeAndWait(() -> app.frame.dispatchEvent(new WindowEvent(app.frame, WindowEvent.WINDOW_ICONIFIED)));
        assertFalse(panel.timer.isRunning());
        SwingUtilities.invokeAndWait(() -> app.frame.dispatchEvent(new WindowEvent(app.frame, WindowEvent.WINDOW_DEICONIFIED)));
        assertTrue(panel.timer.isRunning());
    }

    private static double hourTurn(long utcMillis, int zoneHours) {
        // floorMod keeps the day fraction in [0, 1) for negative offsets; 18:00 UTC at zone +2
        // gives 20/24, about 0.833.
        return Math.floorMod(utcMillis + zoneHours * 3600000L, 86400000L) / 86400000d;
    }

    private static boolean nearHand(double turn, long now) {
        double[] hands = {now / 3600000d, now / 60000d};
        for (double hand : hands) {
            // Distance between two positions measured around the circle; 1/18 turn is 20 degrees.
            double apart = Math.abs(turn - hand) % 1;
            if (Math.min(apart, 1 - apart) < 1 / 18d) {
                return true;
            }
        }
        return false;
    }

    private BufferedImage paintIn(int zoneHours) throws Exception {
        // %+d always prints a sign, so offset 0 becomes "GMT+0" and -9 becomes "GMT-9".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", zoneHours)));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> panel.paint(image.createGraphics()));
        return image;
    }

    private static boolean blueAt(BufferedImage image, double turn) {
        // Subtracting a quarter turn puts turn 0 at the top; turn 0 samples the point (150, 105),
        // 45 pixels above the centre.
        double angle = turn * 2 * Math.PI - Math.PI / 2;
        return blue(image.getRGB((int) (150 + Math.cos(angle) * 45), (int) (150 + Math.sin(angle) * 45)));
    }

    private static boolean blueIn(BufferedImage image, int fromX, int toX) {
        for (int x = fromX; x < toX; x++) {
            // Rows 6 to 25 form the band under the top border where the tests expect the "24"
            // label.
            for (int y = 6; y < 26; y++) {
                if (blue(image.getRGB(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean blue(int rgb) {
        // Only the low byte, the blue channel, is tested; red and green are ignored.
        return (rgb & 0xff) > 200;
    }
}
