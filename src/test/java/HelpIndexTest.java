/*
 * Drives the HelpIndex applet through a fake host and checks what reaches that host and the hi
 * window it loads. Host builds its parameters from name/value pairs, puts the document base at
 * docs/ under the given base, and records each status line and each shown document for the tests
 * to inspect. The applet's private fields are read by reflection, and the loaded index is taken
 * from its loader field. An empty status line is taken as the sign that loading has ended. After
 * each test any info message is cleared and the applet is destroyed.
 */
import static org.junit.Assert.*;

import java.applet.*;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;
import org.junit.After;
import org.junit.Test;

public class HelpIndexTest {

    /** Stands in for the applet's host: serves parameters and bases, records status and documents. */
    static class Host implements AppletStub, AppletContext {
        Map<String, String> params = new HashMap<>();
        URL codeBase, docBase;
        java.util.List<String> status = new Vector<>();
        java.util.List<URL> shown = new Vector<>();

        /**
         * Pairs alternate name then value, so ("item1", "One=one.html") sets item1; an odd count
         * would index past the end of the array.
         */
        Host(String base, String... pairs) throws Exception {
            codeBase = new URL(base);
            docBase = new URL(base + "docs/");
            for (int i = 0; i < pairs.length; i += 2)
                params.put(pairs[i], pairs[i + 1]);
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return docBase; }
        public URL getCodeBase() { return codeBase; }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return this; }
        public void appletResize(int width, int height) { }
        public AudioClip getAudioClip(URL url) { return null; }
        /**
         * Refusing file: URLs lets a test with a file: base make the icon load fail.
         */
        public Image getImage(URL url) {
            // as the host's sandbox does
            if (url.getProtocol().equals("file"))
                throw new SecurityException("refused " + url);
            return Toolkit.getDefaultToolkit().createImage(url);
        }
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
        public void showDocument(URL url) { shown.add(url); }
        /**
         * Both overloads record the URL the same way and ignore the target frame.
         */
        public void showDocument(URL url, String target) { shown.add(url); }
        public void showStatus(String text) { status.add(text); }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
    }

    private HelpIndex applet;

    private HelpIndex open(Host host) {
        applet = new HelpIndex();
        applet.setStub(host);
        return applet;
    }

    /**
     * The field is looked up on HelpIndex.class alone, so only fields that HelpIndex itself
     * declares can be read this way.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = HelpIndex.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, then fails with "loading ends".
     */
    private void awaitLoaded(Host host) throws Exception {
        for (int i = 0; i < 100 && !host.status.contains(""); i++)
            Thread.sleep(50);
        assertTrue("loading ends", host.status.contains(""));
    }

    private hi index() throws Exception {
        return (hi) field(applet, "loader");
    }

    @After
    public void close() {
        applet.ShowInfo(null);
        applet.destroy();
    }

    @Test
    public void splashShowsLoadingAndAddsADotEachSecond() throws Exception {
        Host host = new Host("http://localhost/");
        open(host).init();
        assertEquals("Loading", host.status.get(0));
        awaitLoaded(host);
        applet.ShowInfo("Wait");
        // 1300 ms is just over one second, so exactly one dot is expected: "Wait" becomes "Wait.".
        Thread.sleep(1300);
        assertEquals("Wait.", field(applet, "InfoToShow"));
    }

    @Test
    public void coloursAreReadWithoutSpacesAndBadOnesKeepTheDefault() throws Exception {
        // "not a colour" fails the hex pattern and keeps black; " #00 00ff" loses its spaces to
        // become "#0000ff", which is blue, and the absent iconbgcolor follows bgcolor.
        open(new Host("http://localhost/", "fgcolor", "not a colour", "bgcolor", " #00 00ff")).init();
        assertEquals(Color.black, applet.FgColour);
        assertEquals(Color.blue, applet.BgColour);
        assertEquals(Color.blue, field(applet, "IconBgColour"));
        // Closing here releases the first applet; the @After close then handles the second one.
        close();
        open(new Host("http://localhost/", "fgcolor", "ff 00 00", "iconbgcolor", "#00ff00")).init();
        assertEquals(Color.red, applet.FgColour);
        // No bgcolor is given this time, so the default of white is expected.
        assertEquals(Color.white, applet.BgColour);
        assertEquals(Color.green, field(applet, "IconBgColour"));
    }

    @Test
    public void anIconTheHostRefusesShowsCouldNotLoadAndLoadsNothing() throws Exception {
        Host host = new Host("file:/tmp/");
        open(host).init();
        Thread.sleep(300);
        // The host's SecurityException is expected to surface as a status line, with no loader
        // thread and no hi created.
        assertTrue(host.status.get(0).startsWith("Could not load hi.gif"));
        assertNull(field(applet, "LoaderThread"));
        assertNull(index());
    }

    @Test
    public void loadingCreatesHiInitsItAndReplaysAnEarlyStart() throws Exception {
        Host host = new Host("http://localhost/", "item1", "One=one.html");
        // start comes before init, so the visible window checks that the early start was replayed
        // once loading had finished.
        open(host).start();
        applet.init();
        awaitLoaded(host);
        hi index = index();
        assertTrue("started after init", index.isVisible());
        assertEquals(1, ((java.awt.List) index.getComponent(0)).getItemCount());
        assertEquals(false, field(applet, "ShowInfoNow"));
        // Adding item2 and calling init again must reuse the same hi without a new thread and
        // rebuild its list to two entries.
        host.params.put("item2", "Two=two.html");
        applet.init();
        assertSame(index, index());
        assertNull(field(applet, "LoaderThread"));
        assertEquals(2, ((java.awt.List) index.getComponent(0)).getItemCount());
    }

    @Test
    public void infoMouseAndDestroyReachHi() throws Exception {
        Host host = new Host("http://localhost/");
        open(host).init();
        awaitLoaded(host);
        hi index = index();
        assertTrue(applet.getAppletInfo().startsWith("Help index"));
        assertEquals("itemN", applet.getParameterInfo()[4][0]);
        // hi is expected to stay hidden until the mouse is pressed on the applet.
        assertFalse(index.isVisible());
        assertTrue(applet.mouseDown(new Event(applet, Event.MOUSE_DOWN, null), 5, 5));
        assertTrue(index.isVisible());
        applet.destroy();
        // After destroy, hi's dispose leaves the frame no longer displayable.
        assertFalse(index.isDisplayable());
    }

    @Test
    public void indexListsItemsInOrderAndShowsTheChosenTopic() throws Exception {
        Host host = new Host("http://localhost/", "item1", "One=one.html", "item2", "Broken",
            "item3", "Two=sub/two.html");
        open(host).init();
        awaitLoaded(host);
        java.awt.List list = (java.awt.List) index().getComponent(0);
        // "Broken" has no '=', so it is skipped, yet item3 after it is still listed.
        assertArrayEquals(new String[] {"One", "Two"}, list.getItems());
        list.select(1);
        list.dispatchEvent(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, "Two"));
        assertEquals(Arrays.asList(new URL("http://localhost/docs/sub/two.html")), host.shown);
    }
}
