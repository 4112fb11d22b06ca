/*
 * Helpers shared by the applets: parameters without white space, colours from hex parameters and
 * a message drawn line by line.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public final class PHDUtils {

    private PHDUtils() {
    }

    /** The parameter's value with all white space removed, or null when it is absent. */
    public static String getNoSpacesParameter(Applet applet, String name) {
        String value = applet.getParameter(name);
        return value == null ? null : value.replaceAll("\\s", "");
    }

    /** Reads "#rrggbb" or "rrggbb"; anything else gives def. */
    public static Color parseColour(String value, Color def) {
        if (value == null || !value.matches("#?[0-9A-Fa-f]{6}"))
            return def;
        return new Color(Integer.parseInt(value.substring(value.length() - 6), 16));
    }

    public static Color getFgColour(Applet applet, Color def) {
        return parseColour(getNoSpacesParameter(applet, "fgcolor"), def);
    }

    public static Color getBgColour(Applet applet, Color def) {
        return parseColour(getNoSpacesParameter(applet, "bgcolor"), def);
    }

    /**
     * Draws each line of text below the last, from the top left corner with a small margin; a
     * null font means the component's own.
     */
    public static void ShowInfo(Component comp, Graphics g, String text, Font font, Color colour) {
        if (font == null)
            font = comp.getFont();
        if (font != null)
            g.setFont(font);
        g.setColor(colour);
        FontMetrics fm = g.getFontMetrics();
        int y = 5 + fm.getAscent();
        StringTokenizer lines = new StringTokenizer(text, "\n", true);
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.equals("\n"))
                y += fm.getHeight();
            else
                g.drawString(line, 5, y);
        }
    }
}
