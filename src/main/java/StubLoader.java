/*
 * What HelpIndex forwards to the class it loads by name: that class is handed the applet, then
 * receives the applet's own life cycle, info and mouse calls.
 */
import java.applet.Applet;
import java.awt.Event;

public interface StubLoader {

    void setApplet(Applet applet);

    void init();

    void start();

    void destroy();

    String getAppletInfo();

    String[][] getParameterInfo();

    boolean mouseDown(Event evt, int x, int y);
}
