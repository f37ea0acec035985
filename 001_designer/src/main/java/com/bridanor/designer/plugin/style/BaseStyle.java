/*
 * Defines the abstract base for a style plugin in a Synth look-and-feel designer: an identified
 * style with a bind mode and key, an ordered list of states and a list of property types. The
 * constructor puts a CommonState in the list before the subclass's initStates and
 * initPropertyTypes hooks run. A current-state index points into the state list, and most changes
 * to that list lock on the style instance. generateXmlString writes the style as a <style> element
 * followed by an optional <bind> element. diagnose uses the shared SynthCollection to check id
 * uniqueness and the clone reference, then adds the problems found by each state and by
 * advancedDiagnose.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.synth.SynthObject;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.CommonState;
import com.bridanor.designer.synth.style.PropertyType;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.synth.Region;

import org.apache.log4j.Logger;

public abstract class BaseStyle extends SynthObject implements Plugin {

	/**
	 * Converted to and from the strings in ALL_BIND_MODES by getBindModeString and getBindMode.
	 */
	public static enum BindMode {
		BIND_BY_REGION, BIND_BY_NAME
	};

	// init the logger
	protected static final Logger LOGGER = LoggerUtility.getLogger();

	protected static final ResourceBundle GLOBAL_BUNDLE = MiscUtility
			.getResourceBundle();

	/**
	 * Loaded lazily by getResourceBundle under the class lock, so the bundle is built at most
	 * once.
	 */
	private static ResourceBundle pluginBundle = null;

	protected static final String DIAGNOSE_DUPLICATE_STYLE_ID = GLOBAL_BUNDLE
			.getString("diagnose.result.duplicated.styleid");

	protected static final String DIAGNOSE_REFERENCED_STYLE_UNDEFINED = GLOBAL_BUNDLE
			.getString("diagnose.result.referenced.style.undefined");

	/**
	 * The order matters: getBindModeString and getBindMode read index 0 as region and index 1 as
	 * name.
	 */
	public static final String[] ALL_BIND_MODES = new String[] { "region",
			"name" };

	// ---- ---- const state keys ---- ----

	// all states need contain common state
	public static final String STATE_COMMON = "COMMON";

	public static final String STATE_ENABLED = "ENABLED";

	public static final String STATE_MOUSE_OVER = "MOUSE_OVER";

	public static final String STATE_PRESSED = "PRESSED";

	public static final String STATE_DISABLED = "DISABLED";

	public static final String STATE_FOCUSED = "FOCUSED";

	public static final String STATE_SELECTED = "SELECTED";

	public static final String STATE_DEFAULT = "DEFAULT";

	// ---- ---- end ---- ----

	private String styleId;

	/** The style id reference. */
	private String styleClone;

	private String bindKey;

	/** Whether the style is bound by region or by name. */
	private BindMode bindMode;

	/**
	 * Transient, so Java serialization skips it; when true, generateXmlString leaves out the
	 * <bind> element.
	 */
	private transient boolean hideBindXmlNode = false;

	/**
	 * Index into allStates, or -1 when no state is current; getCurrentState then returns null and
	 * getCurStateKey returns "".
	 */
	private int curStateIndex;

	private LinkedList<AbstractState> allStates;

	/**
	 * Filled through addPropertyType by the subclass's initPropertyTypes during construction.
	 */
	protected List<PropertyType> propTypes;

	/**
	 * Construction.
	 * 
	 * Constructs a style with an empty id and bind key, bound by name.
	 */
	public BaseStyle() {
		this("", BindMode.BIND_BY_NAME, "");

	}

	/**
	 * Constructs a style with the given style id, bind mode and bind key.
	 * 
	 * @param styleId
	 *            the styleId
	 * @param bindMode
	 *            the bindMode
	 * @param bindKey
	 *            the bindKey
	 */
	public BaseStyle(final String styleId, final BindMode bindMode,
			final String bindKey) {
		super();

		this.bindMode = BindMode.BIND_BY_REGION;
		// problemSet is inherited; diagnose clears and refills it.
		this.problemSet = new ProblemSet();
		this.allStates = new LinkedList<AbstractState>();
		curStateIndex = -1;

		this.propTypes = new ArrayList<PropertyType>();

		this.setStyleId(styleId);
		this.setBindMode(bindMode);
		this.setBindKey(bindKey);

		// Added before initStates runs, so the common state sits at index 0 and setCurrentStateKey
		// can select it now.
		this.addState(new CommonState(this));

		this.setCurrentStateKey(STATE_COMMON);

		// These abstract hooks run inside the superclass constructor, before the subclass's own
		// field initializers, so overrides must not rely on those fields.
		this.initStates();

		this.initPropertyTypes();

	}

	/**
	 * For example, the package "com.bridanor.designer.plugin.style" becomes the base name
	 * "com/bridanor/designer/plugin/style/resource". The locale comes from the "global.language"
	 * setting.
	 */
	private static final ResourceBundle getInternalResourceBundle() {
		String pkg = BaseStyle.class.getPackage().getName();
		pkg += ".resource";
		pkg = pkg.replaceAll("\\.", "/");
		return ResourceBundle.getBundle(pkg,
				new Locale(MiscUtility.getConfigureProperty("global.language")));
	}

	protected static ResourceBundle getResourceBundle() {
		synchronized (BaseStyle.class) {
			if (pluginBundle == null)
				pluginBundle = getInternalResourceBundle();
		}

		return pluginBundle;
	}

	/**
	 * Returns null when MiscUtility finds no icon, after logging the name, so callers must handle
	 * null.
	 */
	protected static Icon getIcon(String name) {
		ImageIcon icon = MiscUtility.getIcon(name);

		if (icon != null)
			return icon;

		LOGGER.error("Can not load icon for style: " + name);
		return null;
	}

	protected abstract void initStates();

	protected abstract void initPropertyTypes();

	/** Get the preferred region type for this style. */
	public abstract Region getPreferredRegion();

	/**
	 * Hook run last by diagnose; subclasses may override it to add checks. The base check warns
	 * when a default style holds any state besides the common one.
	 */
	protected void advancedDiagnose(final ProblemSet problemSet) {
		// if it is default style, then it only has one state named "COMMON"
		if (this.isDefaultStyle() && this.getStateCount() > 1)
			problemSet.addProblem(new Problem(Problem.ProblemType.WARNING, GLOBAL_BUNDLE
					.getString("diagnose.result.defaultstyle.has.other.states"), this,
					null, null));
	}

	public boolean isNullStyle() {
		return false;
	}

	/**
	 * A default style is bound by region with the key ".*", a pattern that matches every region.
	 */
	public boolean isDefaultStyle() {
		return this.getBindMode() == BindMode.BIND_BY_REGION
				&& this.getBindKey().equals(".*");
	}

	/**
	 * Locks the list itself; getPropertyTypes and getPropertyTypeDescriptions read it without that
	 * lock.
	 */
	protected void addPropertyType(final PropertyType propTypeEntry) {
		synchronized (propTypes) {
			propTypes.add(propTypeEntry);
		}
	}

	public PropertyType[] getPropertyTypes() {
		return propTypes.toArray(new PropertyType[propTypes.size()]);
	}

	public String[] getPropertyTypeDescriptions() {
		final ArrayList<String> list = new ArrayList<String>();
		final int size = propTypes.size();

		for (int i = 0; i < size; i++) {
			list.add(propTypes.get(i).getDescription());
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public BaseStyle clone() throws CloneNotSupportedException {

		// super.clone copies fields shallowly; propTypes is not reassigned, so the copy shares the
		// original's property type list.
		final BaseStyle deepClone = (BaseStyle) super.clone();

		// Problems recorded for the original are not carried into the copy.
		deepClone.resetProblemSet();

		deepClone.allStates = (LinkedList<AbstractState>) this.allStates.clone();

		AbstractState tmpState;

		// Each state is cloned and re-owned so that states in the copy point to the copy and not
		// to the original style.
		for (int i = 0, size = deepClone.allStates.size(); i < size; i++) {
			tmpState = deepClone.allStates.get(i).clone();
			tmpState.setOwnerStyle(deepClone);
			deepClone.allStates.set(i, tmpState);
		}

		return deepClone;
	}

	// ---- ---- methods define the behavior of states ---- ----

	public AbstractState getCurrentState() {
		return getState(curStateIndex);
	}

	/**
	 * Out-of-range indexes, including -1, give null instead of an exception.
	 */
	public AbstractState getState(final int index) {
		if (index < 0 || index >= allStates.size())
			return null;

		return allStates.get(index);
	}

	public final String[] getStateKeys() {

		final int size = allStates.size();

		final String[] stateKeyList = new String[size];

		for (int i = 0; i < size; i++)
			stateKeyList[i] = allStates.get(i).getStateKey();

		return stateKeyList;
	}

	/**
	 * Returns the first state whose key matches, or -1 when none does.
	 */
	public int getStateIndexByKey(final String stateKey) {
		final int size = allStates.size();

		for (int i = 0; i < size; i++)
			if (allStates.get(i).getStateKey().equals(stateKey))
				return i;

		return -1;
	}

	public int getStateIndex(AbstractState state) {
		final int size = allStates.size();

		for (int i = 0; i < size; i++)
			if (allStates.get(i).equals(state))
				return i;

		return -1;
	}

	public int getStateCount() {
		return allStates.size();
	}

	public String getCurStateKey() {
		if (curStateIndex < 0 || curStateIndex >= allStates.size())
			return "";

		return allStates.get(curStateIndex).getStateKey();
	}

	public int getCurStateIndex() {
		return curStateIndex;
	}

	/**
	 * Scans the keys in order and moves the index to the first match; a key that matches no state
	 * leaves the current index unchanged.
	 */
	public final void setCurrentStateKey(final String stateKey) {

		synchronized (this) {

			final String[] allKeys = getStateKeys();

			for (int i = 0; i < allKeys.length; i++) {
				if (allKeys[i].equals(stateKey) && i != curStateIndex) {
					curStateIndex = i;
					break;
				}
			}
		}

	}

	/**
	 * Only the upper bound is checked, so a negative index is stored and getCurrentState then
	 * returns null.
	 */
	public void setCurrentStateIndex(final int index) {
		synchronized (this) {
			if (index < allStates.size()) {
				curStateIndex = index;
			}
		}
	}

	public boolean isStateExists(final String stateKey) {
		final String[] stateKeys = getStateKeys();

		for (int i = 0; i < stateKeys.length; i++)
			if (stateKeys[i].equals(stateKey))
				return true;

		return false;
	}

	public final void addState(final AbstractState state) {
		synchronized (this) {
			allStates.add(state);
		}
	}

	public void insertState(final AbstractState state, final int insertIndex) {
		synchronized (this) {
			// Later states shift up by one; curStateIndex keeps its number.
			allStates.add(insertIndex, state);
		}
	}

	public void replaceState(final AbstractState state, final AbstractState newState) {
		synchronized (this) {
			int index = allStates.indexOf(state);
			if (index != -1)
				allStates.set(index, newState);
		}
	}

	public void removeState(final String stateKey) {

		synchronized (this) {
			final String[] stateKeys = getStateKeys();

			// Walks backwards so that removing index i does not shift the indexes still to be
			// checked; every state with the key is removed.
			for (int i = stateKeys.length - 1; i >= 0; i--)
				if (stateKeys[i].equals(stateKey))
					allStates.remove(i);
		}
	}

	public void removeState(final AbstractState state) {
		synchronized (this) {
			allStates.remove(state);
		}
	}

	public void removeState(final int index) {
		synchronized (this) {
			// LinkedList.remove(int) throws IndexOutOfBoundsException when the index is outside
			// the list.
			allStates.remove(index);
		}
	}

	// ---- ---- end ---- ----

	public String getStyleId() {
		return styleId;
	}

	public final void setStyleId(final String styleId) {

		this.styleId = styleId;

	}

	public String getBindKey() {
		return bindKey;
	}

	public final void setBindKey(final String keyCode) {

		this.bindKey = keyCode;

	}

	public BindMode getBindMode() {
		return bindMode;
	}

	public final void setBindMode(final BindMode bindMode) {
		this.bindMode = bindMode;
	}

	public String getBindModeAsString() {
		return getBindModeString(getBindMode());
	}

	public void setBindModeAsString(final String modeString) {
		setBindMode(getBindMode(modeString));
	}

	public static String getBindModeString(final BindMode bindMode) {
		String bindModeString = "";
		switch (bindMode) {
		case BIND_BY_NAME:
			bindModeString = ALL_BIND_MODES[1];
			break;
		case BIND_BY_REGION:
			bindModeString = ALL_BIND_MODES[0];
			break;
		}
		return bindModeString;
	}

	/**
	 * Any string other than "region", including null, maps to BIND_BY_NAME.
	 */
	public static BindMode getBindMode(final String bindModeString) {
		BindMode bindMode = BindMode.BIND_BY_NAME;
		if (ALL_BIND_MODES[0].equals(bindModeString))
			bindMode = BindMode.BIND_BY_REGION;
		return bindMode;
	}

	public String[] getSupportedMainStateNames() {
		return new String[] { STATE_ENABLED, STATE_MOUSE_OVER, STATE_PRESSED,
				STATE_DISABLED };
	}

	public String[] getSupportedOptionalStateNames() {
		return new String[] { STATE_FOCUSED, STATE_SELECTED, STATE_DEFAULT };
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getStyleId());
		builder.append(" (Ref:");
		// For example, a hash of 0x12345 prints as "2345".
		builder.append(String.format("%04x", hashCode() & 0xFFFF).toUpperCase());
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Example: id "btn", no comment, no clone, bound by region with key ".*" gives a <style
	 * id="btn"> block holding the non-empty states, then <bind style="btn" type="region" key=".*"
	 * />, each line prefixed by the indent for its level.
	 */
	public String generateXmlString(final int indentLevel) {

		final StringBuilder xmlStr = new StringBuilder();

		final String comment = getComment();
		if (comment != null && comment.length() > 0)
			xmlStr.append(getIndentString(indentLevel)).append("<!-- ")
					.append(comment).append(" -->\n");

		xmlStr.append(getIndentString(indentLevel));

		xmlStr.append("<style").append(" id=\"").append(getStyleId())
				.append('\"');

		// A clone reference made only of blanks is not written.
		if (getStyleCloneIdRef() != null
				&& getStyleCloneIdRef().trim().length() != 0)
			xmlStr.append(" clone=\"").append(getStyleCloneIdRef()).append('\"');

		xmlStr.append(">\n");

		// States with no elements are skipped, so an empty COMMON state produces no output.
		for (AbstractState state : allStates)
			if (state.getElementCount() > 0)
				xmlStr.append(state.generateXmlString(indentLevel + 1));

		xmlStr.append(getIndentString(indentLevel));

		xmlStr.append("</style>\n");

		if (!this.isHideBindXmlNode()) {
			xmlStr.append(getIndentString(indentLevel));
			xmlStr.append("<bind").append(" style=\"").append(getStyleId())
					.append('\"');

			xmlStr.append(" type=\"").append(
					BaseStyle.getBindModeString(getBindMode())).append('\"');
			xmlStr.append(" key=\"").append(getBindKey()).append('\"');

			xmlStr.append(" />\n");
		}

		return xmlStr.toString();
	}

	public boolean isHideBindXmlNode() {
		return hideBindXmlNode;
	}

	public void setHideBindXmlNode(boolean hideBindXmlNode) {
		this.hideBindXmlNode = hideBindXmlNode;
	}

	/**
	 * Empty and null are both stored as null, so getReferenceStyles and diagnose treat them as no
	 * reference.
	 */
	public void setStyleCloneIdRef(final String styleId) {
		if (styleId == null || styleId.length() <= 0)
			this.styleClone = null;
		else
			this.styleClone = styleId;
	}

	public String getStyleCloneIdRef() {
		return styleClone;
	}

	/**
	 * States are matched by membership in this style's list, elements by asking each state; any
	 * other object gives false.
	 */
	public boolean containsObject(final SynthObject obj) {

		if (obj instanceof AbstractState)
			return allStates.contains(obj);

		else if (obj instanceof AbstractElement) {
			for (AbstractState state : allStates)
				if (state.containsObject(obj))
					return true;
		}

		return false;
	}

	/**
	 * Adds this style, then follows the clone reference through the collection. Example: if A
	 * clones B and B clones A, the call on A adds A and B, then stops because A is already in the
	 * result.
	 */
	public void getReferenceStyles(Set<BaseStyle> result) {
		result.add(this);
		final SynthCollection collection = SynthCollection.getInstance();
		if (this.getStyleCloneIdRef() != null) {
			final BaseStyle refStyle = collection.getFirstStyleById(this
					.getStyleCloneIdRef());

			if (refStyle != null && !result.contains(refStyle))
				refStyle.getReferenceStyles(result);
		}
	}

	/**
	 * Puts the other style's states that have elements in front of this style's own states; the
	 * states are the same objects, not copies.
	 */
	public void mergeStyle(final BaseStyle style) {

		if (style != null)
			synchronized (this) {
				LinkedList<AbstractState> newAllStates = new LinkedList<AbstractState>();
				final AbstractState[] all = style.getAllStates().toArray(
						new AbstractState[style.getStateCount()]);

				for (int i = 0; i < all.length; i++) {
					if (all[i].getElementCount() == 0)
						continue;

					newAllStates.add(all[i]);
				}

				// curStateIndex is shifted by the number of states added, so it still names the
				// same state in the merged list.
				if (curStateIndex >= 0)
					curStateIndex += newAllStates.size();
				// This style's states follow, in their previous order.
				newAllStates.addAll(allStates);
				allStates = newAllStates;
			}
	}

	public String getPluginDescription() {
		return "This is a plugin that provide style.";
	}

	public PluginType getPluginType() {
		return PluginType.STYLE_PLUGIN;
	}

	public String getPluginClassName() {
		return this.getClass().getName();
	}

	/**
	 * Checks run in this order: id uniqueness, clone reference, each state's own diagnosis, then
	 * advancedDiagnose. All of them add to the same problemSet, which is also returned.
	 */
	public ProblemSet diagnose() {
		final SynthCollection collection = SynthCollection.getInstance();

		problemSet.clearResults();

		final String styleId = getStyleId();

		// Check if more than one style use this styleId

		final List<BaseStyle> allStylesWithSameId = collection
				.getStylesById(styleId);

		List<AbstractState> allStatesWithSameId = collection
				.getStatesById(styleId);

		List<AbstractElement> allElemsWithSameId = collection
				.getElementsById(styleId);

		// The id is unique only if exactly one style (this one) carries it and no state or element
		// does. Example: two styles with id "btn" give a size of 2, which is an error. A null list
		// skips its check.
		if ((allStylesWithSameId != null && allStylesWithSameId.size() != 1)
				|| (allStatesWithSameId != null && allStatesWithSameId.size() != 0)
				|| (allElemsWithSameId != null && allElemsWithSameId.size() != 0)) {

			// Replaces the "errorStyle" placeholder in the message. quoteReplacement keeps any $
			// or \ in toString from being read as a group reference.
			problemSet.addProblem(new Problem(Problem.ProblemType.ERROR,
					DIAGNOSE_DUPLICATE_STYLE_ID.replaceFirst("errorStyle",
							Matcher.quoteReplacement(toString())), this, null,
					null));
		}

		final String referencedStyle = getStyleCloneIdRef();
		if (referencedStyle != null) {
			// A clone reference counts as defined only if it names a style returned by
			// getStyleIdsBefore for this style.
			final String[] allPrecedingStyleIds = collection
					.getStyleIdsBefore(this, false);

			boolean isFound = false;
			for (int i = 0; i < allPrecedingStyleIds.length; i++)
				if (referencedStyle.equals(allPrecedingStyleIds[i])) {
					isFound = true;

					break;
				}

			if (!isFound)
				problemSet
						.addProblem(new Problem(Problem.ProblemType.ERROR,
								DIAGNOSE_REFERENCED_STYLE_UNDEFINED.replaceFirst(
										"referencedStyle",
										Matcher.quoteReplacement(referencedStyle)), this,
								null, null));
		}

		final AbstractState[] allStatesInThisStyle = allStates
				.toArray(new AbstractState[allStates.size()]);

		for (int i = 0; i < allStatesInThisStyle.length; i++) {
			// In state level, to check if any elements have error.

			problemSet.addProblemSet(allStatesInThisStyle[i].diagnose());
		}

		advancedDiagnose(problemSet);

		return problemSet;
	}

	public ProblemSet getProblemSet() {
		return problemSet;
	}

	/**
	 * Returns the live list, so changes made through it bypass the instance lock used by the state
	 * methods.
	 */
	public LinkedList<AbstractState> getAllStates() {
		return allStates;
	}

	public void setAllStates(LinkedList<AbstractState> allStates) {
		synchronized (this) {
			this.allStates = allStates;
		}

	}

	/**
	 * Waits on this style's monitor for up to timeout milliseconds; under Object.wait, 0 means
	 * wait until notified. An interrupt is logged and not rethrown, and the thread's interrupt
	 * status stays cleared.
	 */
	public void waitLock(long timeout) {
		synchronized (this) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				LOGGER.warn("The waitLock() is interrupted. " + e);
			}
		}
	}

}
