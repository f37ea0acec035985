/*
 * Leaf node of the component tree that carries one BaseStyle, names StyleNodeEditor as its editor
 * and refuses children.
 */
package com.bridanor.designer.widgets.component_tree.model;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.widgets.component_tree.StyleNodeEditor;

/**
 * 保存样式定义的节点类。本类不能具有子节点。
 */
public class StyleNode extends AbstractNode {

	/** 序列化版本标识。 */
	private static final long serialVersionUID = -2462339144173697829L;

	/**
	 * 构造器，创建一个没有样式定义的节点。
	 */
	public StyleNode() {
		// The style stays null until setStyle is called, so getStyle returns null in the meantime.
		this(null);
	}

	/**
	 * 构造器，为指定的样式定义构建一个节点。
	 * @param style 样式定义
	 */
	public StyleNode(BaseStyle style) {
		super(style);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.component_tree.model.AbstractNode#getEditorClassName()
	 */
	@Override
	public String getEditorClassName() {
		return StyleNodeEditor.class.getName();
	}
	
	/**
	 * 是否允许该节点具有子节点，本类总是返回false。
	 * @return 允许该节点具有子节点，本类总是返回false
	 */
	public boolean getAllowsChildren() {
		return false;
	}

}
