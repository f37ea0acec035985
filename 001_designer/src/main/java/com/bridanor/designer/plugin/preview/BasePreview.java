/*
 * Provides an abstract Swing panel that previews the style currently being edited, with a control
 * panel on top, a scrollable content panel in the middle and a status line at the bottom. A
 * SwitchStyleEvent or StyleUpdatedEvent stores the new style and starts a thread that runs
 * reloadPreview. reloadPreview gathers the current style and every style that owns something it
 * references, writes them as synth XML with one bind node, then on the event thread loads that XML
 * into a fresh SynthLookAndFeel and installs it on the subclass's model components. Errors go to
 * the status line, and the details button shows the last message and XML.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.BeanObject;
import com.bridanor.designer.synth.elements.Property;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyleFactory;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.apache.bcel.generic.ClassGen;
import org.apache.log4j.Logger;

public abstract class BasePreview extends JPanel implements Plugin, EventListener
{
	protected static final Logger LOGGER = LoggerUtility.getLogger();
    protected static final ResourceBundle GLOBAL_BUNDLE = MiscUtility.getResourceBundle();
    private static final String ICON_DETAILS_PATH = "/images/Details24.png";
    /**
     * Built once when the class loads: an empty public class is generated, written to the
     * workspace and loaded back. It is passed to SynthLookAndFeel.load so that relative resource
     * paths in the XML resolve against it, and it is null if generating or loading failed.
     */
    public static final Class RESOURCE_BASE = new WorkspaceResourceClassLoader().getResourceBaseClass();

    /**
     * Maps a UI class ID to the class named by a defaults-property bean. reloadPreview fills it
     * and applySynthLookAndFeel reads it. It is static, so every preview instance shares it; a
     * key's entry is overwritten on each reload and is never removed.
     */
    private static final Map<String, Class> UI_CLASS_MAP = new HashMap<String, Class>();

    /**
     * Loaded lazily by getResourceBundle and shared by all subclasses.
     */
    private static ResourceBundle pluginBundle = null;
    
    /** 当前的style。 */
    private BaseStyle curStyle;
    
    /** 控制面板。 */
    protected JComponent controlPanel;
    
    /** 内容面板。 */
    protected JComponent contentPanel;
    
    /** 内容面板滚动条。 */
    private final JScrollPane contentScroller;

    /** 状态面板。 */
    private JPanel statusPanel;
    
    /** 状态消息文本域。 */
    private JTextField statusMessageLabel;
    
    /** 状态详情按钮。 */
    private JButton statusDetailButton;
    
    /** 父窗口。 */
    private Frame ownerFrame;
    
    /** 最后一次预览的XML字符串。 */
    private String lastPreviewXml;
    
    /** 状态详情浮出窗 */
    private StatusDetailDialog detailDlg;

    /**
     * 抽象构造函数。
     */
    public BasePreview()
    {
        setLayout(new BorderLayout());
        // The superclass constructor calls the abstract getControlPanel and getContentPanel before
        // any subclass field initialisers have run, so those methods must build their panels on
        // demand rather than return fields set in a subclass constructor.
        add(getControlPanel(), BorderLayout.NORTH);
        getControlPanel().setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The content panel is wrapped in a scroller so a large preview can scroll; the control
        // panel and status panel sit outside it and stay fixed.
        contentScroller = new JScrollPane(getContentPanel());
        contentScroller.setBorder(BorderFactory.createEtchedBorder());
        add(contentScroller, BorderLayout.CENTER);
        // The first call to getStatusPanel here creates the status field and the details button,
        // which setStatusMessage relies on later.
        add(getStatusPanel(), BorderLayout.SOUTH);
    }

    /**
     * Plugin lifecycle hooks, empty here; subclasses may override them.
     */
    public void load()
    {

    }

    public void unload()
    {
    }

    /**
     * If the returned task is not null, reloadPreview runs it on the event thread after the new
     * look and feel is initialised and before any model component is restyled.
     */
    public Runnable getPreTask()
    {
        return null;
    }

    /**
     * If the returned task is not null, it runs on the event thread after every model component
     * has had the new look and feel applied.
     */
    public Runnable getPostTask()
    {
        return null;
    }
    
    /**
     * 显示或是隐藏状态面板。
     *
     * @param use 要显示还是不显示。
     */
    public void showStatusPanel(boolean use) 
    { 
        // BorderLayout keeps one component per region, so adding to SOUTH again simply puts the
        // same status panel back in place.
        if (use)
        {
            add(getStatusPanel(), BorderLayout.SOUTH);
        }
        else
        {
            remove(getStatusPanel());
        }
    }
    
    /**
     * 得到内置资源。
     *
     * @return 内置资源。
     */
    private static final ResourceBundle getInternalResourceBundle()
    {
        // The bundle path is this package plus "/resource", e.g.
        // "com/bridanor/designer/plugin/preview/resource". The locale comes from the
        // global.language setting.
        return ResourceBundle.getBundle((BasePreview.class.getPackage().getName() + ".resource").replaceAll("\\.", "/"),
                new Locale(MiscUtility.getConfigureProperty("global.language")));
    }

    /**
     * 获得插件的资源包。
     *
     * @return 插件的资源包。
     */
    protected static ResourceBundle getResourceBundle()
    {
        // The null check runs under the class lock, so concurrent first callers share one loaded
        // bundle.
        synchronized (BasePreview.class)
        {
            if (pluginBundle == null)
            {
                pluginBundle = getInternalResourceBundle();
            }
        }
        return pluginBundle;
    }
    
    /**
     * 读取指定的图标。
     *
     * @param name 图标的名称。
     * @return 图标对象。
     */
    protected static Icon getIcon(String name)
    {
        // Callers get null, after an error is logged, when the icon cannot be found.
        ImageIcon icon = MiscUtility.getIcon(name);
        if (icon != null)
        {
            return icon;
        }
        else
        {
            LOGGER.error("Can not load icon for preview: " + name);
            return null;
        }
    }
    
    /**
     * 将synth look and feel作用到组件上。
     *
     * @param obj 组件对象。
     */
    public static void applySynthLookAndFeel(JComponent obj)
    {
        try
        {
        	// A class registered for the component's UI class ID has its static
        	// createUI(JComponent) called through reflection. Without one,
        	// SynthLookAndFeel.createUI builds the UI from the current synth style factory.
        	Class uiClass = UI_CLASS_MAP.get(obj.getUIClassID().intern());
        	Object componentUI = null;
        	if (uiClass != null)
        	{
        		componentUI = uiClass.getDeclaredMethod("createUI", JComponent.class).invoke(null, obj);
        	}
        	else
        	{
        		componentUI = SynthLookAndFeel.createUI(obj);
        	}
        	// A style without colours leaves them unset, so the parent's show through, and being no
        	// UIResource they would keep the next style from installing its own.
        	if (!obj.isBackgroundSet())
        	{
        		obj.setBackground(new ColorUIResource(0));
        	}
        	if (!obj.isForegroundSet())
        	{
        		obj.setForeground(new ColorUIResource(0));
        	}
        	// setUI is protected on JComponent, so it is reached through reflection. This installs
        	// the UI directly, without the UIManager lookup that updateUI would do.
        	Method method = JComponent.class.getDeclaredMethod("setUI", ComponentUI.class);
        	method.setAccessible(true);
            method.invoke(obj, (ComponentUI) componentUI);
            method.setAccessible(false);
        }
        catch (Exception e)
        {
            // Any failure is only logged, and the component keeps whatever UI it had before.
            LOGGER.warn("Meet exception when applying synth look and feel to component: " + e);
        }
    }
    
    /**
     * 追加将当前style绑定到首选Region的bind节点。
     *
     * @param xml 要追加到的XML。
     */
    protected void appendBindXml(StringBuilder xml)
    {
        // Produces one node such as <bind style="myId" type="region" key="Button" /> for style id
        // myId and Region.BUTTON. With no preferred region the key attribute is left empty.
        xml.append("<bind style=\"");
        xml.append(getCurStyle().getStyleId());
        xml.append("\" type=\"region\" key=\"");
        final Region region = getPreferredRegion();
        if (region != null)
        {
        	xml.append(region.getName());
        }
        xml.append("\" />\n");
    }
    
    /**
     * By default every model component is previewable.
     */
    public JComponent[] getPreviewableComponents()
    {
    	return getModelComponents();
    }
    
    /**
     * 获得当前组件感兴趣的Region。
     *
     * @return 当前组件感兴趣的Region。
     */
    protected abstract Region getPreferredRegion();
    
    /**
     * 获得所有相关组件。
     *
     * @return 所有相关组件。
     */
    public abstract JComponent[] getModelComponents();

    /**
     * 得到控制面板。
     *
     * @return 控制面板。
     */
    protected abstract JComponent getControlPanel();

    /**
     * 得到内容面板。
     *
     * @return 内容面板。
     */
    protected abstract JComponent getContentPanel();
    
    /**
     * 获得状态面板。
     *
     * @return 状态面板。
     */
    protected final JComponent getStatusPanel()
    {
        // Built only on the first call, which the constructor makes. Later calls return the same
        // panel, so its fields are never rebuilt.
        if (statusPanel == null)
        {
            statusMessageLabel = new JTextField();
            statusMessageLabel.setEditable(false);
            statusMessageLabel.setForeground(Color.BLACK);
            statusMessageLabel.setBorder(BorderFactory.createEtchedBorder());
            Icon icon = MiscUtility.getIcon(ICON_DETAILS_PATH);
            statusDetailButton = new NoFocusButton(icon);
            // The button's preferred size is exactly the icon's size, so it takes no more room
            // than the icon.
            statusDetailButton.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
            statusDetailButton.setToolTipText(GLOBAL_BUNDLE.getString("preview.status.details"));
            statusDetailButton.setFocusable(false);
            statusDetailButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    // The dialog is created on the first click and reused. Its content is rebuilt
                    // on every click from the current status message and the most recent XML.
                    if (detailDlg == null)
                    {
                        detailDlg = new StatusDetailDialog();
                    }
                    detailDlg.generateContent(getStatusMessage(), lastPreviewXml);
                    
                    MiscUtility.centerWindow(detailDlg);
                    detailDlg.setVisible(true);
                }
            });
            statusPanel = new JPanel(new BorderLayout());
            statusPanel.add(statusMessageLabel, BorderLayout.CENTER);
            statusPanel.add(statusDetailButton, BorderLayout.EAST);
        }
        return statusPanel;
    }
    
    public boolean supportStyle(BaseStyle style)
    {
    	// Null styles and null-marked styles are never previewable.
    	if (style == null || style.isNullStyle())
    	{
    		return false;
    	}
    	else
    	{
            // Styles bound by name are matched by comparing Region objects by identity. Other
            // styles are matched by comparing their bind key with the region's name, for example
            // key "Button" against Region.BUTTON.
            if (style.getBindMode() == BaseStyle.BindMode.BIND_BY_NAME)
            {
            	return (style.getPreferredRegion() == getPreferredRegion());
            }
            else
            {
                return style.getBindKey().equals(getPreferredRegion().getName());
            }
    	}
    }

    /**
     * 设置状态消息。
     *
     * @param msg 状态消息。
     */
    protected void setStatusMessage(String msg)
    {
        // Passing null clears the field. The tooltip keeps the full text, which getStatusMessage
        // reads back, and the caret goes to position 0 so a long message shows from its start.
        statusMessageLabel.setText(msg);
        statusMessageLabel.setCaretPosition(0);
        statusMessageLabel.setToolTipText(msg);
    }
    
    /**
     * 获得当前的状态消息。
     *
     * @return 状态消息。
     */
    private String getStatusMessage()
    {
    	// Returns null after a successful reload, because setStatusMessage(null) also clears the
    	// tooltip.
    	return statusMessageLabel.getToolTipText();
    }

	/**
	 * 重新加载预览。
	 */    
    public synchronized void reloadPreview()
    {
        // The method is synchronized on the instance, so reloads started by successive events
        // build their XML one at a time. The event-thread part runs later and is not covered by
        // that lock.
        SynthCollection synthCollection = SynthCollection.getInstance();

        BaseStyle curStyle = getCurStyle();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Reloading preview for " + curStyle);
        }
        // First pass: each defaults property that is not put into the defaults names, through its
        // value, the id of a bean in the collection. The bean's class is registered under the
        // property's key, so components whose UI class ID equals that key get their UI from that
        // class.
        for (AbstractState state : curStyle.getAllStates())
        {
            final AbstractElement[] elements = state.getElements();
            for (int i = 0; i < elements.length; i++)
            {
                if (elements[i] instanceof Property)
                {
                    Property p = (Property) elements[i];
                    if (p.isDefaultsProperty() && !p.putPropertyIntoDefaults())
                    {
                    	final String key = ValueUtility.getObjectTextValue(p.getAttributeValue("key"));
                    	final String value = ValueUtility.getObjectTextValue(p.getAttributeValue("value"));
                        final List o = synthCollection.getElementsById(value);
                        // Only the first element with that id is used, and only when it is a
                        // BeanObject. If the class cannot be loaded, the error is logged and the
                        // key is skipped.
                        if (o.size() > 0 && o.get(0) instanceof BeanObject)
                        {
                            final BeanObject bo = (BeanObject) o.get(0);
                            try {
                            	final Class cl = Class.forName(bo.getBean().toString());
                            	UI_CLASS_MAP.put(key, cl);
                            }
                            catch (Exception e) {
                            	LOGGER.error("Error when creating UI class.", e);
                            }
                        }
                    }
                }
            }
        }

        List collector = synthCollection.getStyleCollection();
        int count = collector.size();        
        
        Set<BaseStyle> refedStyles = new LinkedHashSet<BaseStyle>();
        Set<AbstractState> refedStates = new LinkedHashSet<AbstractState>();
        Set<AbstractElement> refedElements = new LinkedHashSet<AbstractElement>();
        
        // Default styles are collected in collection order. They are later merged into the clone
        // of the current style and kept out of the output as separate styles.
        List<BaseStyle> defaultStyles = new ArrayList<BaseStyle>();
        for (int i = 0; i < count; i++)
        {
        	BaseStyle style = (BaseStyle) collector.get(i);
        	if (style.isDefaultStyle())
        	{
        		defaultStyles.add(style);
        	}
        }
        BaseStyle[] defaultStylesAry = defaultStyles.toArray(new BaseStyle[defaultStyles.size()]);
        
        getReferenceObjects(curStyle, refedStyles, refedStates, refedElements);

        // For each referenced state, the first style in collection order that contains it is
        // added, so the state is written as part of its whole style.
        for (AbstractState state : refedStates)
        {
            for (int i = 0; i < count; i++)
            {
                BaseStyle style = (BaseStyle) collector.get(i);
                if (style.containsObject(state))
                {
                    refedStyles.add(style);
                    break;
                }
            }
        }
        
        for (AbstractElement element : refedElements)
        {
            for (int i = 0; i < count; i++)
            {
                BaseStyle style = (BaseStyle) collector.get(i);
                if (style.containsObject(element))
                {
                    refedStyles.add(style);
                    break;
                }
            }
        }
        // Default styles are dropped here because they only appear merged into the current style.
        refedStyles.removeAll(defaultStyles);
        
        // retainAll keeps the collection's own order, so styles are written in the order the
        // collection lists them.
        collector.retainAll(refedStyles);
        BaseStyle style = null;
        StringBuilder sb = new StringBuilder();
        for (Object temp : collector)
        {
        	style = (BaseStyle) temp;
        	// The current style is matched by identity. Only it gets the defaults merged in, and
        	// the defaults are merged from the last to the first.
        	if (style == curStyle)
        	{
        		try
        		{
        			style = style.clone();  // 避免污染原Style。
        			for (int i = defaultStylesAry.length - 1; i >= 0; i--)
        			{
        				style.mergeStyle(defaultStylesAry[i]);
        			}
        			style.setHideBindXmlNode(true); // bind节点由appendBindXml统一追加。
                	sb.append(style.generateXmlString(0));
                	style.setHideBindXmlNode(false);
        		}
        		catch (CloneNotSupportedException e)
        		{
        			LOGGER.warn(e);
        		}
        	}
        	else
        	{
        		style.setHideBindXmlNode(true);
            	sb.append(style.generateXmlString(0));
            	style.setHideBindXmlNode(false);
        	}
        }
        // The bind node ties the current style's id to the preferred region. It is only added when
        // at least one style was written.
        if (!collector.isEmpty())
        {
        	appendBindXml(sb);
        }
        
        // The fragment without the synth wrapper is kept for the details dialog, even when loading
        // it fails.
        lastPreviewXml = sb.toString();
        final String synthXml = "<synth>\n" + lastPreviewXml + "</synth>\n";
        // Loading the look and feel and restyling components must happen on the event dispatch
        // thread, so that work is queued there.
        SwingUtilities.invokeLater(new Runnable() {
        	
            public void run()
            {
                // SynthLookAndFeel.initialize installs this look and feel's style factory as the
                // global one. The previous factory is saved here and restored in finally, so the
                // designer's own components keep their styling even when loading fails.
                SynthStyleFactory factory = SynthLookAndFeel.getStyleFactory();
                SynthLookAndFeel laf = new SynthLookAndFeel();

                try
                {
                    // A new look and feel is built on every reload from the UTF-8 bytes of the
                    // XML, so no styles carry over from earlier previews.
                    laf.load(new ByteArrayInputStream(synthXml.getBytes("UTF-8")), RESOURCE_BASE);
                    laf.initialize();
                    final Runnable pre = getPreTask();
                    if (pre != null)
                    {
                        pre.run();
                    }
                    final JComponent[] toLaf = getModelComponents();
                    if (toLaf != null)
                    {
                        for (int i = 0; i < toLaf.length; i++)
                        {
                            applySynthLookAndFeel(toLaf[i]);
                        }
                    }

                    final Runnable post = getPostTask();
                    if (post != null)
                    {
                        post.run();
                    }
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("Preview reloaded.");
                    }
                    // Clearing the message also empties the tooltip, so the details dialog then
                    // shows only the XML section.
                    setStatusMessage(null);
                }
                catch (Exception e)
                {
                    LOGGER.error("Error when generating synth laf:\n" + e.getMessage());
                    String errorMsg = e.getMessage();
                    // A message ending in " null" loses those five characters, so "Bad value null"
                    // becomes "Bad value".
                    if (errorMsg != null && errorMsg.endsWith(" null"))
                    {
                        errorMsg = errorMsg.substring(0, errorMsg.length() - 5);
                    }
                    setStatusMessage(errorMsg);
                }
                finally
                {
                    SynthLookAndFeel.setStyleFactory(factory);
                }
            }
        });
    }
    
    /**
     * 事件处理函数。
     *
     * @param event 待处理的事件。
     */
    public synchronized void handleEvent(AbstractEvent event)
    {
        // Only these two event types do anything. Because reloadPreview is synchronized on the
        // same instance, the new thread waits until this method returns, and reloadPreview reads
        // curStyle when it starts, so a queued reload uses the latest style.
        if (event instanceof SwitchStyleEvent)
        {
            curStyle = ((SwitchStyleEvent) event).getNewStyle();
            new Thread() {
            	public void run()
            	{
                    reloadPreview();
            	}
            }.start();
        }
        else if (event instanceof StyleUpdatedEvent)
        {
            curStyle = ((StyleUpdatedEvent) event).getStyle();
            new Thread() {
            	public void run()
            	{
                    reloadPreview();
            	}
            }.start();
        }
    }
    
    protected BaseStyle getCurStyle()
    {
        return curStyle;
    }
    
    /**
     * 得到一个style对象的引用对象。
     *
     * @param style 样式对象。
     * @param refedStyles 得到的相关的css对象。
     * @param refedStates 得到的相关的伪类对象。
     * @param refedElements 得到的相关的样式元素对象。
     */
    public static void getReferenceObjects(BaseStyle style,
                                           Set<BaseStyle> refedStyles,
                                           Set<AbstractState> refedStates,
                                           Set<AbstractElement> refedElements)
    {
        // Fills the three sets, then prunes them so that each object is kept only through its
        // outermost referenced container. An element inside a referenced state or style is
        // dropped, and so is a state inside a referenced style.
        style.getReferenceStyles(refedStyles);

        // The same state count drives both loops, so states are read by index and are not expected
        // to change during the walk.
        int count = style.getStateCount();

        for (int i = 0; i < count; i++)
        {
            style.getState(i).getReferenceStates(refedStates);
        }

        for (int j = 0; j < count; j++)
        {
            AbstractState state = style.getState(j);
            int elementsCount = state.getElementCount();
            for (int i = 0; i < elementsCount; i++)
            {
                state.getElement(i).getReferenceElements(refedElements);
            }
        }

        // remove elements already covered by a referenced state or style
        Iterator<AbstractElement> eles = refedElements.iterator();
        AbstractElement element = null;
        boolean found;
        while (eles.hasNext())
        {
            element = eles.next();
            found = false;
            // States are checked first. The found flag skips the style scan once an element has
            // been removed, because calling eles.remove twice for one element would throw
            // IllegalStateException.
            Iterator<AbstractState> states = refedStates.iterator();
            while (states.hasNext())
            {
                AbstractState state = states.next();
                if (state.containsObject(element))
                {
                    eles.remove();
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                Iterator<BaseStyle> cssters = refedStyles.iterator();
                while (cssters.hasNext())
                {
                    BaseStyle ruleSet = cssters.next();
                    if (ruleSet.containsObject(element))
                    {
                        eles.remove();
                        break;
                    }
                }
            }
        }

        // remove states already covered by a referenced style
        Iterator<AbstractState> states = refedStates.iterator();
        // States are pruned after elements, so elements were still checked against states that are
        // removed here.
        while (states.hasNext())
        {
            AbstractState state = states.next();
            Iterator<BaseStyle> cssters = refedStyles.iterator();
            while (cssters.hasNext())
            {
                BaseStyle ruleSet = cssters.next();
                if (ruleSet.containsObject(state))
                {
                    states.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * 设置父窗口。
     *
     * @param ownerFrame 父窗口。
     */
    public void setOwnerFrame(Frame ownerFrame)
    {
        // The owner is read only when the details dialog is first created, so it must be set
        // before the first click to take effect.
        this.ownerFrame = ownerFrame;
    }
    
    /**
     * 详情对话框。
     */
    protected class StatusDetailDialog extends JDialog
    {
		private static final long serialVersionUID = 1L;

		/** 默认宽度。 */
        private static final int DEFAULT_WIDTH = 500;

        /** 默认高度。 */
        private static final int DEFAULT_HEIGHT = 400;

        /** 内容文本域。 */
        private final JTextPane textPane;
        
        /**
         * 构造函数。
         *
         * @throws java.awt.HeadlessException 一般不会发生。
         */
        public StatusDetailDialog() throws HeadlessException
        {
            // The bundle title has its literal 'Style Preview' replaced with the plugin ID.
            // quoteReplacement keeps any $ or \ in the ID from being read as group references.
            super(ownerFrame, GLOBAL_BUNDLE.getString("preview.status.details.dialog")
            		.replaceFirst("'Style Preview'", Matcher.quoteReplacement(getPluginID())));
            setLayout(new BorderLayout());
            textPane = new JTextPane();
            textPane.setEditable(false);
            textPane.setActionMap(null);
            add(new JScrollPane(textPane), BorderLayout.CENTER);
            setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
            pack();
        }
        
        /**
         * 产生故障字符串。
         *
         * @param lastMessage 最后的错误消息。
         * @param lastXml 最后的XML报文。
         */
        public void generateContent(String lastMessage, String lastXml)
        {
            StyledDocument doc = textPane.getStyledDocument();

            try
            {
                // Earlier content is cleared first, because the dialog is reused across clicks.
                doc.remove(0, doc.getLength());
            }
            catch (BadLocationException e)
            {
                LOGGER.warn(e);
            }

            // Makes 30 left-aligned tab stops every 30 points, at 30, 60, and so on up to 900, so
            // indented XML lines up.
            TabStop[] tabs = new TabStop[30];
            for (int i = 0; i < tabs.length; i++)
            {
                tabs[i] = new TabStop(30 + 30 * i, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
            }

            TabSet tabSet = new TabSet(tabs);
            AttributeSet attributes = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabSet);
            textPane.setParagraphAttributes(attributes, false);

            // 默认样式
            Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
            // The named styles below all derive from regular, which resolves to the default style,
            // so they share its SansSerif family.
            Style regular = doc.addStyle("regular", def);

            StyleConstants.setFontFamily(def, "SansSerif");

            // 次级样式
            Style small = doc.addStyle("small", regular);
            StyleConstants.setFontSize(small, 11);
            StyleConstants.setForeground(small, new Color(0, 120, 0));

            // 次级加粗
            Style smallBold = doc.addStyle("smallbold", regular);
            StyleConstants.setFontSize(smallBold, 11);
            StyleConstants.setBold(smallBold, true);

            // 加粗
            Style bold = doc.addStyle("bold", regular);
            StyleConstants.setBold(bold, true);
            StyleConstants.setFontSize(bold, 13);

            // 加粗红色
            Style boldRed = doc.addStyle("boldred", regular);
            StyleConstants.setBold(boldRed, true);
            StyleConstants.setFontSize(boldRed, 13);
            StyleConstants.setForeground(boldRed, Color.RED);

            try
            {
            	// Each section is written only when its text is not null. After a successful
            	// reload, only the XML section appears.
            	if (lastMessage != null)
            	{
                    doc.insertString(doc.getLength(), GLOBAL_BUNDLE.getString("preview.status.details.lastmsg") + "\n", doc.getStyle("bold"));
                    doc.insertString(doc.getLength(), lastMessage + "\n\n", doc.getStyle("boldred"));
            	}
            	if (lastXml != null)
            	{
	                doc.insertString(doc.getLength(), GLOBAL_BUNDLE.getString("preview.status.details.lastxml") + "\n", doc.getStyle("smallbold"));
	                doc.insertString(doc.getLength(), lastXml + "\n", doc.getStyle("small"));
            	}
            }
            catch (BadLocationException e)
            {
                LOGGER.error("Style location error: " + e.getMessage());
            }

            // Resetting the selection to 0 puts the caret at the start, so the dialog opens at the
            // top of the text.
            textPane.setSelectionStart(0);
            textPane.setSelectionEnd(0);
        }
    }

    /**
     * Generates a class with BCEL, writes it to the workspace as ResourceBase.class and loads it
     * by name through the product class loader, which finds the written file.
     */
    private static class WorkspaceResourceClassLoader extends ClassLoader
    {
    	public Class getResourceBaseClass()
    	{
            // 1 = public access flag
            ClassGen resourceClass = new ClassGen("ResourceBase", "java.lang.Object", "", 1, new String[0]);
 
            // An empty public class that only serves as the resource base.
            byte[] objectClassBytes = resourceClass.getJavaClass().getBytes();
            try {
            	// On any failure the stack trace is printed and null is returned, which leaves
            	// RESOURCE_BASE null.
            	final FileOutputStream fo = new FileOutputStream(MiscUtility.getWorkspacePath() + "/ResourceBase.class");
            	fo.write(objectClassBytes);
            	fo.close();
            	
                return MiscUtility.getProductClassLoader().loadClass("ResourceBase");
            }
        	catch (Exception e) {
				e.printStackTrace();
			}
			return null;
    	}
    }

	public String getPluginDescription() {
		return "This is a plugin that provide preview.";
	}

	public PluginType getPluginType() {
		return PluginType.PREVIEW_PLUGIN;
	}

	public String getPluginClassName() {
		// Reports the runtime subclass name, not BasePreview.
		return this.getClass().getName();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) 
	{
		// An exception thrown while painting a preview is logged instead of propagating out of
		// Swing's paint call.
		try {
			super.paint(g);			
		} catch (Exception e) {
			LOGGER.warn("Meet exception when painting the '" + this.getClass().getSimpleName(), e);
		}
	}
	
	/**
	 * Walks depth-first, adding each component before its children. Children that are not
	 * JComponents are skipped, together with their whole subtrees.
	 */
	protected void collectComponents(JComponent comp, List<JComponent> comps)
	{
		comps.add(comp);
		
		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			Component obj = comp.getComponent(i);
			if (obj instanceof JComponent)
			{
				collectComponents((JComponent) obj, comps);
			}
		}
	}
}
