/*
 * Draws a 24-hour analog clock face in a Swing panel and repaints it from a Swing Timer that the
 * constructor starts. Each repaint calls paintComponent, which clears the black background and
 * calls drawClock. drawClock places 24 labels and ticks around the center, reads local time since
 * midnight from Calendar, and hands each hand's value to drawClockLine. The timer repaints only
 * while the AlbeZo reference reports itself visible, and stopTimer and startTimer pause and resume
 * it.
 */
package albezo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.Timer;

public class ClockPanel extends JPanel {
     AlbeZo roundClockRef;
     Timer timer;
    public ClockPanel(AlbeZo roundClockRef) {
        this.roundClockRef = roundClockRef;
        setOpaque(true);
        ActionListener timerAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Skip repainting while isVisible reports false.
                if (roundClockRef!=null && roundClockRef.isVisible()) {
                    repaint();
                }
            }
        };
        // A 41 ms delay gives roughly 24 repaints a second, so the second hand sweeps rather than
        // jumps.
        timer = new Timer(41, timerAction);
        timer.setRepeats(true);
        startTimer();   
        setBackground(Color.BLACK);
    }
    
    public void startTimer(){
        if (timer!=null){
            timer.start();
        }
    }
    
    public void stopTimer(){
        if (timer!=null){
            timer.stop();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(300, 300);
    }

    protected int getRadius() {
        return Math.min(getWidth(), getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g); 
        drawClock(g);
    }

    public void drawClock(Graphics g) {

        Color c = new Color(40,80,255, 255);
        g.setColor(c);

        int amountOfHours = 24;
        
        // The radius follows width only. A 300x300 panel gives 135, so labels sit 135 pixels from
        // center and ticks span 108 to 121.5 pixels.
        double radius = getWidth() * 0.45;
        Font font = new Font("Verdana", Font.BOLD, 12);
        for (int i = 0; i < amountOfHours; i++) {
            // Each hour steps 2π/24, which is 15 degrees.
            double angle = 2 * Math.PI / amountOfHours * i;
            // Subtracting π/2 moves index 0 from the three o'clock position to the top.
            angle -= Math.PI / 2;
            double x = getWidth() / 2.0 + Math.cos(angle) * radius;
            double y = getHeight() / 2.0 + Math.sin(angle) * radius;
            
            int hourNumeric = i ;
            // The top position is labelled 24 rather than 0.
            if (i==0){
                hourNumeric = 24;
            }
            drawCenteredString(g, "" + hourNumeric, x, y, font);
            
            // draw a tick mark for this hour
            double x1 = getWidth() / 2.0 + Math.cos(angle) * radius * 0.9;
            double y1 = getHeight() / 2.0 + Math.sin(angle) * radius * 0.9;
            double x2 = getWidth() / 2.0 + Math.cos(angle) * radius * 0.8;
            double y2 = getHeight() / 2.0 + Math.sin(angle) * radius * 0.8;
            g.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        }

        // get number of lapsed seconds since midnight
        Calendar rightNow = Calendar.getInstance();
        // Get the offset from GMT, taking DST into account
        long offset = rightNow.get(Calendar.ZONE_OFFSET)+ rightNow.get(Calendar.DST_OFFSET);
        // Adding the zone and DST offsets turns UTC milliseconds into local wall time, and modulo
        // 86,400,000 (ms per day) keeps the part since local midnight. For example, 13:30 local
        // gives 48,600,000.
        long sinceMidnightMs = (rightNow.getTimeInMillis() + offset) % 86400000;
        double sinceMidNightSec = sinceMidnightMs / 1000d ;
        double sinceMidNightMin = sinceMidNightSec / 60d ;
        double sinceMidNightHour = sinceMidNightMin / 60d ;
        // hourN is the fraction of a 24-hour day, so the hour hand turns once a day. At 13:30 it
        // is 0.5625.
        double hourN = sinceMidNightHour / 24d ;
        // minN is really hours elapsed and secN is minutes elapsed. Because drawClockLine
        // multiplies by 2π, whole turns vanish and only the fractional part places the hand. At
        // 13:30, minN is 13.5, which puts the minute hand half way round.
        double minN = sinceMidNightMin / 60d ;
        double secN = sinceMidNightSec / 60d ;
        
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    
        
        g.setColor(c);
        drawClockLine(g,hourN,radius*0.5, 4);
        g.setColor(c);
        drawClockLine(g,minN,radius*0.75, 3);
        g.setColor(c);
        drawClockLine(g,secN,radius*0.8, 1);
        
        int circleThick = 3;
        g2d.setStroke(new BasicStroke(circleThick));
        Ellipse2D.Double hole = new Ellipse2D.Double();
        hole.width = getWidth();
        hole.height = getHeight();
        hole.x = 0;
        hole.y = 0;
        g2d.draw(hole);
    }
    
    void drawClockLine(Graphics g, double normalizedValue, double radius, int thickness){
        // Maps 0 to 1 onto one full turn. Values above 1 wrap through cos and sin.
        double angleRad = normalizedValue * Math.PI * 2;
        angleRad -= Math.PI / 2;
        double x = getWidth() / 2.0 + Math.cos(angleRad) * radius;
        double y = getHeight() / 2.0 + Math.sin(angleRad) * radius;
        
        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(thickness));
        g2.draw(new Line2D.Float(getWidth() / 2, getHeight() / 2, (int) x, (int) y));        
    }

    /**
     * Shifts the text left by half its width and up by half the line height, then adds the ascent
     * because drawString's y is the baseline.
     */
    public void drawCenteredString(Graphics g, String text, double centerX, double centerY, Font font) {
        FontMetrics metrics = g.getFontMetrics(font);
        // Determine the X coordinate for the text
        int x = (int) (centerX - metrics.stringWidth(text) / 2);
        // Determine the Y coordinate for the text (note we add the ascent, as
        // in java 2d 0 is top of the screen)
        int y = (int) (centerY - metrics.getHeight() / 2) + metrics.getAscent();
        // Set the font
        g.setFont(font);
        // Draw the String
        g.drawString(text, x, y);
    }
}
