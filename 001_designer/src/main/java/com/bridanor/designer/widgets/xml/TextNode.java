package com.bridanor.designer.widgets.xml;

/**
 * text node type: the text held by an element
 */
public class TextNode extends AbstractDocumentNode {

    private String content;

    public TextNode(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Writes the content as XML text, with '&', '<' and '>' escaped.
     */
    @Override
    public String toString() {
        if (content == null) {
            return "";
        }
        return content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
