/*
 * A read-only HTML editor pane that can load an initial page and passes every clicked link to
 * UrlAccess.visitURL.
 */
package com.bridanor.designer.widgets.web;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HtmlPane extends JEditorPane {

    private static final long serialVersionUID = 1L;

    /**
     * A null url leaves the pane empty, and an IOException while loading the page is ignored.
     */
    public HtmlPane(String url) {
        initPane();
        setContentType("text/html");
        if (url != null) {
            try {
                setPage(url);
            } catch (IOException ignore) {
            }
        }
    }

    private void initPane() {
        setEditable(false);
        setOpaque(false);
        addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks act; mouse-enter and mouse-exit events on a link do nothing.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    UrlAccess.visitURL(e.getURL().toString());
                }
            }
        });
    }
}
