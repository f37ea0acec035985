package com.bridanor.designer.widgets.component_tree.model;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.LoggerUtility;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * 所有节点的基类，节点可在组件树中标示层次关系，同时提供数据传递的功能。
 */
public abstract class AbstractNode extends DefaultMutableTreeNode implements Transferable, Serializable {

	/** 默认的记录器。 */
	protected final static Logger LOGGER = LoggerUtility.getLogger();

	/** 样式描述信息。 */
	protected BaseStyle style;

	/** 支持的拖放数据类型。 */
	public static final DataFlavor INFO_SYNTH_STYLE = new DataFlavor(BaseStyle.class, "Synth Style Info");

	/** 拖放数据类型集合。 */
	private static DataFlavor[] flavors = new DataFlavor[] { INFO_SYNTH_STYLE };

	/**
	 * 构造器，构造一个样式节点。
	 * @param userObject 样式数据对象
	 */
	public AbstractNode(Object userObject) {
		super(userObject);
		// The cast requires userObject to be a BaseStyle or null, or it throws ClassCastException.
		// The style is kept both in this field and as the tree's user object.
		style = (BaseStyle) userObject;
	}

	/**
	 * 返回样式节点的数据对象。
	 * @return 数据对象
	 */
	public BaseStyle getStyle() {
		return style;
	}

	/**
	 * 设置节点对应的样式，同时更新节点的数据对象。
	 * @param style 样式描述信息
	 */
	public void setStyle(BaseStyle style) {
		this.style = style;
		// The field and the user object must change together, so getStyle and the tree's user
		// object stay the same object.
		setUserObject(style);
	}

	/* Overrides DefaultMutableTreeNode's toString method. */
	public String toString() {
		// This throws NullPointerException while the node has no style, for example a StyleNode
		// built with its no-argument constructor.
		return style.getStyleId();
	}

	/* Return true if <b>flavor</b> is the synth style info data flavor. */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(INFO_SYNTH_STYLE);
	}

	/* Should return the node itself. */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(INFO_SYNTH_STYLE)) {
			// The node itself is the drag payload, not its style.
			return this;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	/*
	 * Returns an array of flavors in which it can provide the data. Currently
	 * only INFO_SYNTH_STYLE is supported.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		if (flavors == null) {
			return null;
		}

		// A clone is returned so callers cannot change the shared static array.
		return (DataFlavor[]) flavors.clone();
	}
	
	/**
	 * 返回编辑该节点的编辑器类名。
	 * @return 编辑该节点的编辑器类名。
	 */
	public abstract String getEditorClassName();

}
