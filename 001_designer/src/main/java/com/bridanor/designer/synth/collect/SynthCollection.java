package com.bridanor.designer.synth.collect;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.SynthObject;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.widgets.xml.XmlGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collection class provides methods to access synth related data.
 * 
 */
public class SynthCollection implements EventListener, XmlGenerator
{
    /**
     * Singleton instance of <code>SynthCollection</code>
     */
    private static final SynthCollection INSTANCE = new SynthCollection();

    /**
     * The by-id maps and the by-order lists hold the same objects. Both are rebuilt together in
     * handleEvent and must stay in step.
     */
    private final List<SynthStyleProvider> styleProviders = new ArrayList<SynthStyleProvider>();
    private final Map<String, ArrayList<BaseStyle>> styleCollectionById = new HashMap<String, ArrayList<BaseStyle>>();
    private final Map<String, ArrayList<AbstractState>> stateCollectionById = new HashMap<String, ArrayList<AbstractState>>();
    /**
     * Keyed by the raw "id" attribute value, which may be null or not a String. Elements without
     * an id share the null key.
     */
    private final Map<Object, ArrayList<AbstractElement>> elementCollectionById = new HashMap<Object, ArrayList<AbstractElement>>();
    /**
     * These initial capacities only presize the lists; they grow past them.
     */
    private final List<BaseStyle> styleCollectionByOrder = new ArrayList<BaseStyle>(64);
    private final List<AbstractState> stateCollectionByOrder = new ArrayList<AbstractState>(256);
    private final List<AbstractElement> elementCollectionByOrder = new ArrayList<AbstractElement>(
        4096);

    /**
     * Constructor
     */
    private SynthCollection()
    {
    }

    /**
     * Get the singleton instance
     * 
     * @return singleton instance of <code>SynthCollection</code>
     */
    public static SynthCollection getInstance()
    {
        return INSTANCE;
    }

    /**
     * Add a synth style provider
     * 
     * @param styleProvider style provider instance
     */
    public void addSynthStyleProvider(SynthStyleProvider styleProvider)
    {
        // Provider changes take the same lock as the rebuild in handleEvent. The lookup methods
        // below do not lock.
        synchronized (this)
        {
            styleProviders.add(styleProvider);
        }
    }

    /**
     * Remove specified style provider
     * 
     * @param styleProvider style provider need to be removed
     */
    public void removeSynthStyleProvider(SynthStyleProvider styleProvider)
    {
        synchronized (this)
        {
            styleProviders.remove(styleProvider);
        }
    }

    /**
     * Remove the style provider at specified index
     * 
     * @param index index of style provider need to be removed
     */
    public void removeSynthStyleProvider(int index)
    {
        synchronized (this)
        {
            styleProviders.remove(index);
        }
    }

    /**
     * Remove all style providers
     */
    public void removeAllSynthStyleProvider()
    {
        synchronized (this)
        {
            styleProviders.clear();
        }
    }

    /**
     * Whether the collection contains provided <code>BaseStyle</code>
     * 
     * @param style <code>BaseStyle</code> need to be tested
     * @return <code>true</code> if specified <code>BaseStyle</code> exists, otherwise return
     *         <code>false</code>
     */
    public boolean containsStyle(BaseStyle style)
    {
        // getStylesById never returns null, so a missing id gives false.
        List<BaseStyle> styleList = getStylesById(style.getStyleId());

        if (styleList != null)
        {
            return styleList.contains(style);
        }

        return false;
    }

    /**
     * Get the synth styles with specified id
     * 
     * @param id target id of style
     * @return a list contains synth styles with specified id, empty list will be returned if not
     *         found
     */
    public List<BaseStyle> getStylesById(String id)
    {
        // When the id exists this is the internal list, so changes to it alter this collection. A
        // missing id gets a new empty list each time.
        List<BaseStyle> list = styleCollectionById.get(id);
        return list == null ? new ArrayList<BaseStyle>() : list;
    }

    /**
     * Get the first synth style with specified id
     * 
     * @param id target id of style
     * @return first synth styles with specified id, or null if not found
     */
    public BaseStyle getFirstStyleById(String id)
    {
        // When several styles share an id, the first is the earliest in provider and style order.
        List<BaseStyle> list = styleCollectionById.get(id);
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * Get the all id contained in this SynthCollection
     * 
     * @return all id contained in this SynthCollection
     */
    public String[] getAllStyleIds()
    {
        Set<String> idSet = styleCollectionById.keySet();
        return idSet.toArray(new String[idSet.size()]);
    }

    /**
     * Get all ids defined in or before specified style in the output file
     * 
     * @param style specified <code>BaseStyle</code>
     * @param includeStyle whether include specified style, if specified style is not exists, this
     *                parameter will be ignored
     * @return <code>String[]</code> list of ids defined in or before specified
     *         <code>BaseStyle</code>
     */
    public String[] getStyleIdsBefore(BaseStyle style, boolean includeStyle)
    {
        // Works on a copy of the ordered list, so a rebuild during the loop does not affect it.
        List<BaseStyle> allStyle = getStyleCollection();
        ArrayList<String> keepList = new ArrayList<String>();

        int count = allStyle.size();
        for (int i = 0; i < count; i++)
        {
            BaseStyle s = allStyle.get(i);
            String styleId = s.getStyleId();

            // Compared by identity, not equals. With ids A, B, C and target B, includeStyle gives
            // [A, B], otherwise [A]. Null ids are skipped and duplicates kept.
            if (style == s)
            {
                if (includeStyle)
                {
                    if (styleId != null)
                        keepList.add(styleId);
                }

                return keepList.toArray(new String[keepList.size()]);
            }
            else
            {
                if (styleId != null)
                    keepList.add(styleId);
            }
        }

        // Reached only when the target is absent: every non-null id, in order.
        return keepList.toArray(new String[keepList.size()]);
    }

    /**
     * Whether the collection contains provided <code>AbstractState</code>
     * 
     * @param state <code>AbstractState</code> need to be tested
     * @return <code>true</code> if specified <code>AbstractState</code> exists, otherwise return
     *         <code>false</code>
     */
    public boolean containsState(AbstractState state)
    {
        List<AbstractState> stateList = getStatesById(state.getStateId());

        if (stateList != null)
        {
            return stateList.contains(state);
        }

        return false;
    }

    /**
     * Get the synth states with specified id
     * 
     * @param id target id of state
     * @return <code>List</code> contains synth <code>AbstractState</code> with specified id, empty
     *         list will be returned if not found
     */
    public List<AbstractState> getStatesById(String id)
    {
        List<AbstractState> list = stateCollectionById.get(id);
        return list == null ? new ArrayList<AbstractState>() : list;
    }

    /**
     * Get the first synth state with specified id
     * 
     * @param id target id of state
     * @return first synth <code>AbstractState</code> with specified id, or null if not found
     */
    public AbstractState getFirstStateById(String id)
    {
        List<AbstractState> list = stateCollectionById.get(id);
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * Get the all id contained in this SynthCollection
     * 
     * @return all id contained in this SynthCollection
     */
    public String[] getAllStateIds()
    {
        Set<String> idSet = stateCollectionById.keySet();
        return idSet.toArray(new String[idSet.size()]);
    }

    /**
     * Get all ids defined in or before specified state in the output file
     * 
     * @param state specified <code>AbstractState</code>
     * @param includeState whether include specified state, if specified state is not exists, this
     *                parameter will be ignored
     * @return <code>String[]</code> list of ids defined in or before specified
     *         <code>AbstractState</code>
     */
    public String[] getStateIdsBefore(AbstractState state, boolean includeState)
    {
        List<AbstractState> allState = getStateCollection();
        ArrayList<String> keepList = new ArrayList<String>();

        int count = allState.size();
        for (int i = 0; i < count; i++)
        {
            AbstractState s = allState.get(i);
            String stateId = s.getStateId();

            // Same rules as getStyleIdsBefore: identity match, null ids skipped, duplicates kept,
            // and all ids when the target is absent.
            if (state == s)
            {
                if (includeState)
                {
                    if (stateId != null)
                        keepList.add(stateId);
                }

                return keepList.toArray(new String[keepList.size()]);
            }
            else
            {
                if (stateId != null)
                    keepList.add(stateId);
            }
        }

        return keepList.toArray(new String[keepList.size()]);
    }

    /**
     * Whether the collection contains provided <code>AbstractElement</code>
     * 
     * @param element <code>AbstractElement</code> need to be tested
     * @return <code>true</code> if specified <code>AbstractElement</code> exists, otherwise return
     *         <code>false</code>
     */
    public boolean containsElemenet(AbstractElement element)
    {
        Object idObj = element.getAttributeValue("id");

        if (idObj != null)
        {
            // A lookup by the id's string form only finds entries whose map key equals that
            // string.
            List<AbstractElement> stateList = getElementsById(idObj.toString());

            if (stateList != null)
            {
                return stateList.contains(element);
            }
        }

        return false;
    }

    /**
     * Get the synth elements with specified id
     * 
     * @param id target id of element
     * @return a <code>List</code> contains synth <code>AbstractElement</code> with specified id,
     *         empty list will be returned if not found
     */
    public List<AbstractElement> getElementsById(String id)
    {
        List<AbstractElement> list = elementCollectionById.get(id);
        return list == null ? new ArrayList<AbstractElement>() : list;
    }

    /**
     * Get the first synth element with specified id
     * 
     * @param id target id of element
     * @return first synth <code>AbstractElement</code> with specified id, or null if not found
     */
    public AbstractElement getFirstElementById(String id)
    {
        List<AbstractElement> list = elementCollectionById.get(id);
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * Get all id contained in this SynthCollection
     * 
     * @return all id contained in this SynthCollection
     */
    public String[] getAllElementIds()
    {
        Set<Object> idSet = elementCollectionById.keySet();
        return idSet.toArray(new String[idSet.size()]);
    }

    /**
     * Get all ids defined in or before specified element in the output file
     * 
     * @param element specified <code>AbstractElement</code>
     * @param includeElement whether include specified element, if specified element is not exists,
     *                this parameter will be ignored
     * @return <code>String[]</code> list of ids defined in or before specified
     *         <code>AbstractElement</code>
     */
    public String[] getElementIdsBefore(AbstractElement element, boolean includeElement)
    {
        List<AbstractElement> allElement = getElementCollection();
        ArrayList<String> keepList = new ArrayList<String>();

        int count = allElement.size();
        for (int i = 0; i < count; i++)
        {
            AbstractElement s = allElement.get(i);
            Object idObj = s.getAttributeValue("id");

            // Same rules as getStyleIdsBefore, with the "id" attribute's string form as the id.
            if (element == s)
            {
                if (includeElement)
                {
                    if (idObj != null)
                        keepList.add(idObj.toString());
                }

                return keepList.toArray(new String[keepList.size()]);
            }
            else
            {
                if (idObj != null)
                    keepList.add(idObj.toString());
            }
        }

        return keepList.toArray(new String[keepList.size()]);
    }

    /**
     * Get all element ids defined in or before specified state in the output file
     * 
     * @param state specified <code>AbstractState</code>
     * @param includeState whether include specified state, if specified state is not exists, this
     *                parameter will be ignored
     * @return <code>String[]</code> list of element ids defined in or before specified
     *         <code>AbstractState</code>
     */
    public String[] getElementIdsBeforeState(AbstractState state, boolean includeState)
    {
        List<AbstractState> stateCollection = getStateCollection();
        // indexOf uses equals, unlike the identity checks in the methods above.
        int stateIndex = stateCollection.indexOf(state);

        if (stateIndex == -1)
        {
            // An unknown state gives every element id from the map keys, deduplicated and in no
            // set order, unlike the ordered walk below.
            return getAllElementIds();
        }
        else
        {
            List<AbstractElement> elementCollection = getElementCollection();
            ArrayList<String> keepList = new ArrayList<String>();

            int count = elementCollection.size();
            // The walk relies on elements being stored grouped by owner state, in state order, as
            // handleEvent adds them. With states S0, S1, S2 and target S1, includeState stops at
            // the first S2 element and gives the S0 and S1 element ids. Otherwise it stops at the
            // first S1 element.
            for (int i = 0; i < count; i++)
            {
                AbstractElement s = elementCollection.get(i);
                Object idObj = s.getAttributeValue("id");
                // An owner state missing from the list gives -1, which never stops the walk.
                int currentStateIndex = stateCollection.indexOf(s.getOwnerState());

                if (includeState)
                {
                    if (currentStateIndex > stateIndex)
                    {
                        return keepList.toArray(new String[keepList.size()]);
                    }
                }
                else
                {
                    if (currentStateIndex >= stateIndex)
                    {
                        return keepList.toArray(new String[keepList.size()]);
                    }
                }

                if (idObj != null)
                    keepList.add(idObj.toString());
            }

            return keepList.toArray(new String[keepList.size()]);
        }
    }

    /**
     * Clear all Synth style, states and elements.
     */
    public void clearAll()
    {
        // Takes no lock itself; handleEvent calls it while holding the lock.
        styleCollectionById.clear();
        stateCollectionById.clear();
        elementCollectionById.clear();

        styleCollectionByOrder.clear();
        stateCollectionByOrder.clear();
        elementCollectionByOrder.clear();
    }

    @Override
    public void handleEvent(AbstractEvent event)
    {
        // Only these events trigger a rebuild. Everything is discarded and rebuilt from the
        // providers.
        if (event instanceof StyleUpdatedEvent || event instanceof InitializedEvent)
        {
            synchronized (this)
            {
                clearAll();

                // populate
                Iterator<SynthStyleProvider> iterator = styleProviders.iterator();

                // Provider order, then style, state and element order, fixes the order used by
                // generateXmlString and the ...Before methods.
                while (iterator.hasNext())
                {
                    SynthStyleProvider p = iterator.next();
                    BaseStyle[] synthStyles = p.getSynthStyles();

                    for (int i = 0; i < synthStyles.length; i++)
                    {
                        BaseStyle synthStyle = synthStyles[i];

                        // Styles sharing an id are appended to one list in the order they are met.
                        if (styleCollectionById.containsKey(synthStyle.getStyleId()))
                        {
                            styleCollectionById.get(synthStyle.getStyleId()).add(synthStyle);
                        }
                        else
                        {
                            ArrayList<BaseStyle> list = new ArrayList<BaseStyle>();
                            list.add(synthStyle);
                            styleCollectionById.put(synthStyle.getStyleId(), list);
                        }

                        styleCollectionByOrder.add(synthStyle);

                        int count = synthStyle.getStateCount();
                        for (int j = 0; j < count; j++)
                        {
                            AbstractState synthState = synthStyle.getState(j);

                            if (stateCollectionById.containsKey(synthState.getStateId()))
                            {
                                stateCollectionById.get(synthState.getStateId()).add(synthState);
                            }
                            else
                            {
                                ArrayList<AbstractState> list = new ArrayList<AbstractState>();
                                list.add(synthState);
                                stateCollectionById.put(synthState.getStateId(), list);
                            }

                            stateCollectionByOrder.add(synthState);

                            int stateCount = synthState.getElementCount();
                            for (int k = 0; k < stateCount; k++)
                            {
                                AbstractElement synthElement = synthState.getElement(k);
                                // A missing id yields a null key, so all elements without an id
                                // end up in one list.
                                Object idObj = synthElement.getAttributeValue("id");

                                if (elementCollectionById.containsKey(idObj))
                                {
                                    elementCollectionById.get(idObj).add(synthElement);
                                }
                                else
                                {
                                    ArrayList<AbstractElement> list = new ArrayList<AbstractElement>();
                                    list.add(synthElement);
                                    elementCollectionById.put(idObj, list);
                                }

                                elementCollectionByOrder.add(synthElement);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String generateXmlString(int indentLevel)
    {
        StringBuilder builder = new StringBuilder(32);

        builder.append(SynthObject.getIndentString(indentLevel));
        builder.append("<synth>\n");

        Iterator<BaseStyle> iterator = styleCollectionByOrder.iterator();
        int count = 0;

        while (iterator.hasNext())
        {
            // A newline separates consecutive styles, with none before the first or after the
            // last.
            if (count > 0)
            {
                builder.append("\n");
            }

            BaseStyle style = iterator.next();
            // Styles are nested one level deeper than the synth tag. With indentLevel 0, "<synth>"
            // starts at column 0 and each style starts with one tab.
            builder.append(style.generateXmlString(indentLevel + 1));

            count++;
        }

        builder.append(SynthObject.getIndentString(indentLevel));
        builder.append("</synth>\n");

        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    public List<BaseStyle> getStyleCollection()
    {
        // ArrayList.clone is a shallow copy: callers may change the returned list freely, but the
        // style objects are shared.
        return (List<BaseStyle>) ((ArrayList<BaseStyle>) styleCollectionByOrder).clone();
        
    }

    @SuppressWarnings("unchecked")
    public List<AbstractState> getStateCollection()
    {
        return (List<AbstractState>) ((ArrayList<AbstractState>) stateCollectionByOrder).clone();
    }

    @SuppressWarnings("unchecked")
    public List<AbstractElement> getElementCollection()
    {
        return (List<AbstractElement>) ((ArrayList<AbstractElement>) elementCollectionByOrder).clone();
    }
}
