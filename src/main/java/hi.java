/*
 * The help index: a window listing the keywords of the applet's parameters item1, item2, ...,
 * each "keyword=topic". Choosing a keyword asks the host to show its topic.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.net.URL;
import java.util.Vector;

public class hi extends Frame implements StubLoader {

    private Applet applet;

    /**
     * The only component in the frame, so the tests reach it as component 0.
     */
    private List IndexList = new List();

    /** The topic of each keyword, at the keyword's index in IndexList. */
    private Vector Topics = new Vector();

    public hi() {
        super("Index");
        add("Center", IndexList);
        resize(200, 250);
    }

    public void setApplet(Applet applet) {
        this.applet = applet;
    }

    public void init() {
        // Both are cleared first so that a repeated init rebuilds the index instead of appending
        // to it.
        IndexList.removeAll();
        Topics.removeAllElements();
        String item;
        // The scan stops at the first missing itemN, so with item1 and item3 but no item2 only
        // item1 is read; splitting happens at the first '=', so "a=b=c" gives keyword "a" and
        // topic "b=c".
        for (int i = 1; (item = applet.getParameter("item" + i)) != null; i++) {
            int eq = item.indexOf('=');
            // An entry without '=' is skipped, but the scan carries on to the next N.
            if (eq < 0)
                continue;
            IndexList.add(item.substring(0, eq).trim());
            Topics.addElement(item.substring(eq + 1).trim());
        }
        // The applet given to setApplet must be a HelpIndex, and its colours must already be set
        // when init runs.
        HelpIndex owner = (HelpIndex) applet;
        IndexList.setForeground(owner.FgColour);
        IndexList.setBackground(owner.BgColour);
        setBackground(owner.BgColour);
    }

    public void start() {
        show();
    }

    public void destroy() {
        dispose();
    }

    /**
     * This brings the window back even after it was closed, because closing only hides it.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        show();
        toFront();
        return true;
    }

    public boolean action(Event evt, Object arg) {
        if (evt.target != IndexList)
            return false;
        // The selected list index picks the topic from Topics.
        String topic = (String) Topics.elementAt(IndexList.getSelectedIndex());
        try {
            applet.getAppletContext().showDocument(new URL(applet.getDocumentBase(), topic));
        } catch (java.net.MalformedURLException e) {
            applet.showStatus("Bad topic: " + topic);
        }
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            // Hiding instead of disposing keeps the frame reusable; only destroy disposes of it.
            hide();
            return true;
        }
        return super.handleEvent(evt);
    }

    public String getAppletInfo() {
        return "Help index: a list of keywords, each opening its help topic";
    }

    public String[][] getParameterInfo() {
        // The rows follow this order, and the tests expect itemN at row 4.
        return new String[][] {
            {"icon", "URL", "icon image, relative to the code base (default hi.gif)"},
            {"fgcolor", "colour", "text colour, #rrggbb"},
            {"bgcolor", "colour", "background colour, #rrggbb"},
            {"iconbgcolor", "colour", "colour behind the icon (default bgcolor)"},
            {"itemN", "string", "keyword=topic, N from 1 up; topic is relative to the document base"}};
    }
}
