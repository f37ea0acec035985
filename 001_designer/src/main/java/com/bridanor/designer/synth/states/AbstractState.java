package com.bridanor.designer.synth.states;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.SynthObject;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.style.NullStyle;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.property_sheet.PropertyProvider;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

/**
 * An instance represents a <state></state>
 * section of Synth Style File.
 *
 */

public abstract class AbstractState extends SynthObject {
    public static final String STATE_KEY_SEPERATOR = " and ";

    protected static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
    /** Reference this node to another node with the same id. */
    private String stateIdRef;
    /** Clone this node to another node with the same id. */
    private String stateClone;

    /** The id of this state. */
    private String stateId;

    /**
     * The state key, used to describe this state.
     */
    private String stateKey;

    /** Contained elements. */
    protected LinkedList<AbstractElement> styleElements;

    /** Record the ownerStyle of this state. */
    private transient BaseStyle ownerStyle;

    protected static final String DIAGNOSE_DUPLICATE_STATE_ID = BUNDLE.getString("diagnose.result.duplicated.stateid"); //$NON-NLS-1$
    protected static final String DIAGNOSE_REFERENCED_STATE_UNDEFINED = BUNDLE.getString("diagnose.result.referenced.state.undefined"); //$NON-NLS-1$

    protected static final Logger LOGGER = LoggerUtility.getLogger();

    /**
     * Constructor.
     */
    public AbstractState() {
        // Parameterless states belong to a placeholder NullStyle and use the "COMMON" key, the
        // same key CommonState passes.
        this(new NullStyle(), "COMMON"); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * @param ownerStyle
     * @param stateKey
     */
    public AbstractState(BaseStyle ownerStyle, String stateKey) {
        // stateKey must not be null if toString is used, because StringBuilder rejects a null
        // initial string. diagnose calls toString when the state has an id.
        this.stateKey = stateKey;
        this.ownerStyle = ownerStyle;
        this.styleElements = new LinkedList<AbstractElement>();
        this.problemSet = new ProblemSet();
    }

    /**
     * Copy the properties of this state to a new state instance
     * and return.
     * @return an new state instance has the same properties as this.
     * @see java.lang.Object#clone()
     */
    @Override
    public AbstractState clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the copy shares the element list and problem set
        // with this state until both are replaced below.
        AbstractState newInstance = (AbstractState) super.clone();
        newInstance.resetProblemSet();
        // Clone all Elements contained
        newInstance.styleElements = (LinkedList<AbstractElement>) newInstance.styleElements.clone();
        int cloneTimes = newInstance.styleElements.size();
        AbstractElement newElement;
        for (int i = 0; i < cloneTimes; i++) {
            newElement = newInstance.styleElements.get(i).clone();
            newElement.setOwnerState(newInstance);
            newInstance.styleElements.set(i, newElement);
        }

        return newInstance;
    }
    /**
     * remove element.
     * @param element to be removed.
     */
    public void removeElement(AbstractElement element) {
        styleElements.remove(element);
    }

    /**
     * remove element.
     * @param elementIndex to be removed.
     * @throws IndexOutOfBoundsException if index out of range
     */
    public void removeElement(int elementIndex) {
        styleElements.remove(elementIndex);
    }

    /**
     * Add an element to the end of this state. If the element is null,
     * then no element will be added.
     * @param element element to be adde.
     */
    public void addElement(AbstractElement element) {
        // -1 means append. See the index rules of the two-argument overload.
        addElement(-1, element);
    }

    /**
     * Add an element to this state. If the element is null, or the
     * index is out of range, then no element will be added.
     * @param index into which element will be added, -1 to append
     * @param element element to be adde.
     */
    public void addElement(int index, AbstractElement element) {
        // A null element or an out-of-range index is logged and ignored, not thrown. Owner style
        // and owner state are set only when the element is actually inserted.
        if (element != null) {
            if (index == -1) {
                this.styleElements.add(element);
                element.setOwnerStyle(ownerStyle);
                element.setOwnerState(this);
            } else if ((index >= -1) && (index <= this.styleElements.size())) {
                this.styleElements.add(index, element);
                element.setOwnerStyle(ownerStyle);
                element.setOwnerState(this);
            } else {
                LOGGER.error("Can not add element since the index is out of range: " + index); //$NON-NLS-1$
            }
        } else {
            LOGGER.error("Can not add null to elements list"); //$NON-NLS-1$
        }
    }


    /**
     * Set an element.
     * @param index into which element will be added
     * @param element element to be adde.
     */
    public void setElement(int index, AbstractElement element) {
        if (element != null) {
            if ((index > -1) && (index < this.styleElements.size())) {
                // Unlike addElement, this does not update the owner style or owner state of the
                // replacing element.
                this.styleElements.set(index, element);
            } else {
                LOGGER.error("Can not add element since the index is out of range: " + index); //$NON-NLS-1$
            }
        } else {
            LOGGER.error("Can not add null to elements list"); //$NON-NLS-1$
        }
    }

    /**
     * Return element count.
     * @return element count.
     */
    public int getElementCount() {
        return this.styleElements.size();
    }

    /**
     * Get an element from this state. If the index is out of range,
     * return null.
     * @param index get the index-th element of the style
     * @return the required element
     */
    public AbstractElement getElement(int index) {
        // Out-of-range indexes log an error and return null instead of throwing, so callers must
        // check for null.
        if ((index >= 0) && (index < this.styleElements.size())) {
            return this.styleElements.get(index);
        } else {
            LOGGER.error("Can not get element since the index is out of range: " + index); //$NON-NLS-1$
            return null;
        }
    }

    /**
     * Get the index in which this element is contained.
     * @param element the element
     * @return the index of this element in the contained elements.
     * Return -1 if this element not contained.
     */
    public int getElementIndex(AbstractElement element) {
        return this.styleElements.indexOf(element);
    }

    /**
     * Set state key.
     * @param stateKey the state key.
     */
    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    /**
     * Get state key.
     * @return the state key of this state.
     */
    public String getStateKey() {
        return this.stateKey;
    }

    /**
     * Get the owner style of this state.<br>
     * The owner style is possible to be null.
     * @return <code>BaseStyle<code> the owner
     * style of this state.
     */
    public BaseStyle getOwnerStyle() {
        return this.ownerStyle;
    }

    /**
     * Set owner style of this state and of all contained elements.
     * @param ownerStyle parameter to be set
     */
    public void setOwnerStyle(BaseStyle ownerStyle) {
        this.ownerStyle = ownerStyle;
        // Pushes the new owner style to every contained element so the children report the same
        // style as this state. The loop locks the list itself.
        synchronized (this.styleElements) {
            for (AbstractElement child : this.styleElements) {
                child.setOwnerStyle(ownerStyle);
            }
        }
    }

    /**
     * Return a String to identify this state.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(this.stateKey);
        builder.append(" ("); //$NON-NLS-1$
        if (this.getStateId() != null) {
            builder.append("Id:"); //$NON-NLS-1$
            builder.append(this.getStateId());
            builder.append(' ');
        }

        builder.append("Ref:"); //$NON-NLS-1$
        // Ref is the low 16 bits of the hash code as four upper-case hex digits. For example, hash
        // 0x12AB34CD gives 34CD. It tells apart states with the same key and id.
        builder.append(String.format("%04x", this.hashCode() & 0xFFFF).toUpperCase()); //$NON-NLS-1$
        builder.append(")"); //$NON-NLS-1$

        return builder.toString();
    }

    /**
     * Get all the elements contained in this state.
     *
     * @return all the elements contained
     */
    public AbstractElement[] getElements() {
        // Returns a new array, so callers may iterate it while the list changes. getStyleElements
        // gives the live list instead.
        return this.styleElements.toArray(new AbstractElement[0]);
    }

    /**
     * @return the stateClone
     */
    public String getStateCloneIdRef() {
        return stateClone;
    }

    /**
     * @param stateClone the stateClone parameter to set.
     */
    public void setStateCloneIdRef(String stateClone) {
        this.stateClone = stateClone;
    }

    /**
     * @return the stateId
     */
    public String getStateId() {
        return stateId;
    }

    /**
     * @param stateId the stateId parameter to set
     */
    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * @return the stateIdRef
     */
    public String getStateIdRef() {
        return stateIdRef;
    }

    /**
     * @param stateIdRef the stateIdRef parameter to set
     */
    public void setStateIdRef(String stateIdRef) {
        this.stateIdRef = stateIdRef;
    }

    /**
     * Judge whether the object is referenced in this object.
     * @param object to be tested
     * @return whether contained in this object.
     */
    @Override
    public boolean containsObject(SynthObject object) {
        boolean result = false;
        if (object instanceof AbstractElement) {
            // Only direct elements count. Any other kind of object is reported as not contained.
            result = this.styleElements.contains(object);
        }
        return result;
    }

    /**
     * Get all the reference state that is referenced by this state.<br>
     * Result will contain this state.
     * @param states a set contains all the relative states including this state.
     */
    public void getReferenceStates(Set<AbstractState> states) {
        // This state is added before references are followed, and a state already in the set is
        // never visited again. So A referring to B, which refers back to A, ends after two visits.
        states.add(this);

        AbstractState refState;
        SynthCollection synthCollection = SynthCollection.getInstance();
        if (this.getStateCloneIdRef() != null) {
            // A reference whose id matches no state is skipped here. diagnose is what reports it.
            refState = synthCollection.getFirstStateById(this.getStateCloneIdRef());
            if ((refState != null) && (!states.contains(refState))) {
                refState.getReferenceStates(states);
            }
        }
        if (this.getStateIdRef() != null) {
            refState = synthCollection.getFirstStateById(this.getStateIdRef());
            if ((refState != null) && (!states.contains(refState))) {
                refState.getReferenceStates(states);
            }
        }
    }

    /**
     * Diagnose whether this state has problems. This method
     * will return a problem set containing all problems of
     * this state and its elements.
     *
     * @return all problems this object has
     */
    @Override
    public ProblemSet diagnose() {
        SynthCollection synthCollection = SynthCollection.getInstance();
        // Results are cleared first so that repeated diagnosis does not pile old problems into the
        // same set.
        this.problemSet.clearResults();

        /** Check duplicated Ids. */
        String id = this.getStateId();
        if (id != null) {
            List<BaseStyle> styles = synthCollection.getStylesById(id);
            List<AbstractState> states = synthCollection.getStatesById(id);
            List<AbstractElement> elements = synthCollection.getElementsById(id);
            // A state id must appear exactly once in the state lookup. Any style or element with
            // the same id also counts as a duplicate.
            if (((states != null) && (states.size() != 1)) /** State duplicated. */
                    || ((styles != null) && (styles.size() != 0)) /** Style duplicated. */
                    || ((elements != null) && (elements.size() != 0))) { /** Element duplicated. */
                // quoteReplacement keeps characters such as $ and backslash in the state text from
                // being read as group references by replaceFirst.
                this.problemSet.addProblem(new Problem(Problem.ProblemType.ERROR, DIAGNOSE_DUPLICATE_STATE_ID.replaceFirst("errorState", Matcher.quoteReplacement(this.toString())), this.ownerStyle, //$NON-NLS-1$
                                this, null));
            }
        }

        /** Check referenced states, make sure they were defined. */
        String stateIdRef = this.getStateIdRef();
        String stateCloneIdRef = this.getStateCloneIdRef();

        /** Get all defined ids. */
        String[] idRefs = null;
        boolean isFound = false;
        if ((stateIdRef != null) || (stateCloneIdRef != null)) {
            // idRefs is fetched only when a reference exists, so it is never null in the checks
            // below. A reference must match an id returned by getStateIdsBefore for this state, or
            // it is reported as undefined.
            idRefs = synthCollection.getStateIdsBefore(this, false);
        }

        if (stateIdRef != null) {
            isFound = false;
            for (int i = 0; i < idRefs.length; ++i) {
                if (stateIdRef.equals(idRefs[i])) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                this.problemSet.addProblem(new Problem(Problem.ProblemType.ERROR, DIAGNOSE_REFERENCED_STATE_UNDEFINED.replaceFirst("referencedState", Matcher.quoteReplacement(stateIdRef)), this.getOwnerStyle(), //$NON-NLS-1$
                                this, null));
            }
        }

        if (stateCloneIdRef != null) {
            isFound = false;
            for (int i = 0; i < idRefs.length; ++i) {
                if (stateCloneIdRef.equals(idRefs[i])) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                this.problemSet.addProblem(new Problem(Problem.ProblemType.ERROR, DIAGNOSE_REFERENCED_STATE_UNDEFINED.replaceFirst("referencedState", Matcher.quoteReplacement(stateCloneIdRef)), this.getOwnerStyle(), //$NON-NLS-1$
                                this, null));
            }
        }

        /** Check all the elements. */
        for (AbstractElement element : this.getElements()) {
            // Each element's problems are merged into this state's set, so the returned set covers
            // the state and all its elements.
            this.problemSet.addProblemSet(element.diagnose());
        }

        return this.problemSet;
    }



    /**
     * @see com.bridanor.designer.synth.SynthObject#getProblemSet()
     */
    @Override
    public ProblemSet getProblemSet() {
        return this.problemSet;
    }

    /**
     * Return the contained elements as property providers.
     * @return the property providers
     */
    public PropertyProvider[] getPropertyProviders() {
        // The array's runtime type is AbstractElement[], so storing any other PropertyProvider
        // into the returned array throws ArrayStoreException.
        return this.styleElements.toArray(new AbstractElement[this.styleElements.size()]);
    }

    /**
     * @return the styleElements
     */
    public LinkedList<AbstractElement> getStyleElements() {
        // Returns the live list. Changes made through it bypass the null, index and ownership
        // handling of addElement.
        return styleElements;
    }

    /**
     * @param styleElements the styleElements to set
     */
    public void setStyleElements(LinkedList<AbstractElement> styleElements) {
        // The given list is used as is. Its elements' owner style and owner state are not set
        // here.
        this.styleElements = styleElements;
    }

}
