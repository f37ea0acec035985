/*
 * Tree node for a folder. Its user object is a NullStyle whose style id holds the folder name, so
 * renaming the folder changes both the label that AbstractNode.toString shows and the name used
 * when tree models are merged.
 */
package com.bridanor.designer.widgets.component_tree.model;

import com.bridanor.designer.synth.style.NullStyle;
import com.bridanor.designer.widgets.component_tree.FolderNodeEditor;

/**
 * 表示文件夹的节点类，用于管理下属文件或子文件夹节点。
 */
public class FolderNode extends AbstractNode {

	/** 序列化版本标识。 */
	private static final long serialVersionUID = 4045272633177390575L;

	/**
	 * 构造器，构造一个文件夹类节点。
	 */
	public FolderNode() {
		this("");
	}

	/**
	 * 构造器，构造一个文件夹类节点。
	 * @param name 文件夹名称
	 */
	public FolderNode(String name) {
		super(new NullStyle(name));
	}

	/**
	 * 返回文件夹类节点对应的文件夹名称。
	 * @return 文件夹类节点对应的文件夹名称
	 */
	public String getFolderName() {
		// Assumes the user object is still a NullStyle; after setStyle with another BaseStyle
		// type, this cast throws ClassCastException.
		return ((NullStyle) userObject).getStyleId();
	}

	/**
	 * 设置文件夹类节点对应的文件夹名称。
	 * @param name 新的文件夹名称
	 */
	public void setFolderName(String name) {
		((NullStyle) userObject).setStyleId(name);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.component_tree.model.AbstractNode#getEditorClassName()
	 */
	@Override
	public String getEditorClassName() {
		return FolderNodeEditor.class.getName();
	}

	/**
	 * 是否允许该节点具有子节点，本类总是返回true。
	 * @return 允许该节点具有子节点，本类总是返回true
	 */
	public boolean getAllowsChildren() {
		return true;
	}

}
