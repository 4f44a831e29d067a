/*
 * Builds the clock window on the Swing event thread, holding one ClockPanel that receives this
 * AlbeZo instance. The panel's timer is paused while the window is iconified and resumed when it
 * is restored. Closing the window exits the JVM.
 */
package albezo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AlbeZo {
    JFrame frame;

    public AlbeZo() {
        frame = new JFrame("AlbeZo");
        ClockPanel clockPanel = new ClockPanel(this);
        frame.add(clockPanel);
        // Stop repainting while the window is iconified, and start again when it is restored.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                clockPanel.stopTimer();
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                clockPanel.startTimer();
            }
        });
        // pack sizes the frame to the panel's preferred size, so it must run after the panel is
        // added and before the frame is shown.
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    public boolean isVisible() {
        return frame.isVisible();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(AlbeZo::new);
    }
}
