/*
 * Shows a centred icon and a status message with animated dots while a background thread creates a
 * class by name and hands it this applet. Once that class exists, start, destroy, info and mouse
 * calls are forwarded to it. Two threads share run() and are told apart by their names: one loads
 * the class and the other animates the dots. A start() that arrives before loading ends is
 * recorded and replayed after the loaded object's init.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public final class HelpIndex extends Applet implements Runnable, StubLoader {

    private volatile StubLoader loader;

    /**
     * IconBgColour takes BgColour's starting value of white; init then replaces all three colours
     * from parameters.
     */
    Color FgColour = Color.black, BgColour = Color.white, IconBgColour = BgColour;

    private boolean ShowInfoNow = true; // the initial message

    private String InfoToShow = "Loading", StoredInfoToShow = InfoToShow;

    private static String AppIconURL, LoadThreadName = "Loader", InfoThreadName = "Dotter";

    private Image iconImage;

    private Thread LoaderThread, InfoThread;

    private int InfoDotCount;

    /**
     * toStart remembers an early start(); justShowInfo tells paint to skip the icon on repaints
     * where only dots were added.
     */
    private boolean toStart, justShowInfo;

    /**
     * The stub needs no applet of its own, so the interface method is empty here.
     */
    public void setApplet(Applet applet) {
    }

    public void paint(Graphics g) {
        // When only the dots change, the icon and background are not redrawn
        if (!justShowInfo && iconImage != null) {
            Dimension d = size();
            g.setColor(IconBgColour);
            g.fillRect(0, 0, d.width, d.height);

            g.setColor(FgColour);
            int width = iconImage.getWidth(null), height = iconImage.getHeight(null);
            // getWidth and getHeight return -1 until the size is known, so 70x80 is assumed; in a
            // 200x200 area the icon is drawn at (65,60).
            if (width == -1)
                width = 70;
            if (height == -1)
                height = 80;
            g.drawImage(iconImage, (d.width - width) / 2, (d.height - height) / 2, this);

        }

        if (ShowInfoNow)
            PHDUtils.ShowInfo(this, g, InfoToShow, null, FgColour);

        // Reset so that any repaint not caused by a dot tick redraws the whole area.
        justShowInfo = false;
    }

    public String[][] getParameterInfo() {
        return loader != null ? loader.getParameterInfo() : null;
    }

    public void destroy() {
        ShowInfo(null);
        if (loader != null) {
            loader.destroy();
        }
    }

    /**
     * Calling paint directly skips the default background clear, so dot-only repaints leave the
     * icon in place.
     */
    public synchronized void update(Graphics g) {
        paint(g);
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // ALLBITS means the image is complete: a full repaint is done and false stops further
        // notifications.
        if ((infoflags & ALLBITS) != 0) {
            justShowInfo = false;
            repaint();
            return false;
        }
        return true;
    }

    public synchronized void start() {
        if (loader != null) {
            loader.start();
            return;
        }
        // runLoader checks this flag after init and starts the loaded object then.
        toStart = true;
    }

    private void runLoader() {

        if (loader != null)
            return;
        try {
            // If the created object is not a StubLoader, the cast throws and the catch below
            // reports it.
            StubLoader created = (StubLoader) Class.forName("hi").newInstance();

            if (created == null) {
                ShowInfo("Could not load classes");
                repaint();
                return;
            }
            created.setApplet(this);
            created.init();

            // Forwarded calls see the object only once its init is done.
            synchronized (this) {
                loader = created;
                if (toStart)
                    loader.start();
            }

            repaint();
            // Passing null clears the message and stops the dot thread.
            ShowInfo(null);
        } catch (Exception e) {
            loader = null;
            ShowInfo("Load error: " + e.toString());
            e.printStackTrace();
        }
        // Cleared on both the success and the error path.
        LoaderThread = null;
    }

    public synchronized void ShowInfo(String msg) {
        // A null message hides the text and blanks the status bar.
        ShowInfoNow = msg != null;
        InfoToShow = ShowInfoNow ? msg : "";
        showStatus(InfoToShow);

        justShowInfo = false;
        repaint();
        // The lock keeps the dot thread's view of the text consistent, and at most one dot thread
        // is running.
        synchronized (this) {
            if (ShowInfoNow) {
                InfoDotCount = 0;
                StoredInfoToShow = InfoToShow;
                if (InfoThread == null) {
                    InfoThread = new Thread(this, InfoThreadName);
                    InfoThread.start();
                }
            } else if (InfoThread != null) {
                InfoThread.stop();
                InfoThread = null;
            }
        }
    }

    public String getAppletInfo() {
        return loader != null ? loader.getAppletInfo() : null;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        if (loader != null && loader.mouseDown(evt, x, y))
            return true;
        return super.mouseDown(evt, x, y);
    }

    private void runDotter() {
        // Do forever until we are killed
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }

            synchronized (this) {
                if (InfoToShow == null)
                    break;

                // Each second adds a dot; on the eleventh tick the saved text returns, so
                // "Loading" grows to ten dots and then starts again.
                if (++InfoDotCount > 10) {
                    InfoDotCount = 0;
                    InfoToShow = StoredInfoToShow;
                } else {
                    InfoToShow += ".";
                    // Only dot ticks skip the full redraw; the reset tick repaints everything so
                    // that the longer dotted text is wiped.
                    justShowInfo = true;
                }
            }
            repaint();
        }
    }

    public void run() {
        // Both threads run this same Runnable, so the thread name picks the role.
        if (Thread.currentThread().getName().equals(InfoThreadName))
            runDotter();
        else
            runLoader();
    }

    public void init() {
        FgColour = PHDUtils.getFgColour(this, FgColour);
        BgColour = PHDUtils.getBgColour(this, BgColour);
        IconBgColour = PHDUtils.parseColour(PHDUtils.getNoSpacesParameter(this, "iconbgcolor"),
            BgColour);

        AppIconURL = getParameter("icon");
        if (AppIconURL == null)
            AppIconURL = "hi.gif";

        try {
            iconImage = getImage(getCodeBase(), AppIconURL.trim());
        } catch (Exception e) {
            // After this message the loader thread is never started, because init returns.
            ShowInfo("Could not load "
                + AppIconURL
                + "\n\n"
                + "This usually means that you are running Internet Explorer with an out of date Java VM.\n"
                + "This problem only occurs when looking at files locally.\n\n"
                + "Check for newer versions using Windows Update.\n"
                + "Or see http://www.helpvendor.example/getjvm.htm\n");
            iconImage = null;
            return;
        }

        // On a repeated init the existing object is re-initialised instead of starting another
        // loader thread.
        if (loader != null) {
            loader.init();
            return;
        }

        ShowInfo(InfoToShow);
        synchronized (this) {
            LoaderThread = new Thread(this, LoadThreadName);
            LoaderThread.start();
        }
    }
}
