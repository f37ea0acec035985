/*
 * Tree model whose default root is a FolderNode labelled from the resource bundle; only StyleNode
 * instances count as leaves. It gathers style nodes by depth-first walk, and imports another model
 * by merging same-named folders into AddNode commands handed to the CommandManager as one
 * composite command. Referenced image paths and class names come from the global SynthCollection,
 * not from the tree. diagnose combines each style's own problems with a check for a default style,
 * reusing one ProblemSet that is cleared on every run.
 */
package com.bridanor.designer.widgets.component_tree.model;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.CompositeCommand;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Diagnosable;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.BeanObject;
import com.bridanor.designer.synth.elements.Color;
import com.bridanor.designer.synth.elements.Font;
import com.bridanor.designer.synth.elements.ImageIcon;
import com.bridanor.designer.synth.elements.ImagePainter;
import com.bridanor.designer.synth.elements.Property;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.utilities.ClassUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.tree.DefaultTreeModel;

/**
 * 组件树的数据模型。
 */
public class SwingComponentTreeModel extends DefaultTreeModel implements
		Diagnosable {

	/** 序列化版本标识。 */
	private static final long serialVersionUID = -1515122473534046635L;

	/** 国际化支持资源束。 */
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/** 工程名称。 */
	private String projectName;

	/** 工程绝对路径。 */
	private String projectPath;
	
	/** 问题的集合。 */
	private final ProblemSet problemSet = new ProblemSet();

	/**
	 * 构造器，初始化组件树的数据模型。
	 */
	public SwingComponentTreeModel() {
		// 此处为Root节点固定分配了一个Folder类节点
		super(new FolderNode(BUNDLE.getString("component.tree.default.root")), true);
	}

	/**
	 * 返回组件树的根节点。
	 * @return 组件树的根节点
	 */
	public AbstractNode getRootNode() {
		// The cast assumes the root, whether set by the constructor or by setRootNode, is an
		// AbstractNode.
		return (AbstractNode) super.getRoot();
	}

	/**
	 * 设置组件树的根节点。
	 * @param root 新的组件树根节点
	 */
	public void setRootNode(AbstractNode root) {
		super.setRoot(root);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		// Overrides the asks-allows-children logic: leaf status depends only on the node type, so
		// an empty FolderNode still shows as expandable.
		if (node instanceof StyleNode) {
			return true;
		}

		return false;
	}

	/**
	 * 返回组件树中保存的所有样式节点。
	 * @return 组件树中保存的所有样式节点
	 */
	public StyleNode[] getAllStyleNodes() {
		List nodes = new ArrayList();

		// Walks from the root in pre-order, so the returned array lists styles in tree order.
		collectStyleNode((AbstractNode) getRoot(), nodes);

		return (StyleNode[]) nodes.toArray(new StyleNode[nodes.size()]);
	}

	/**
	 * 遍历组件树并收集所有的样式节点。
	 * @param parent 开始遍历的根节点
	 * @param nodes 保存样式节点的列表
	 */
	private void collectStyleNode(AbstractNode parent, List<StyleNode> nodes) {
		// The starting node itself is included when it is a StyleNode; recursion depth equals tree
		// depth.
		if (parent instanceof StyleNode) {
			nodes.add((StyleNode) parent);
		}

		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			collectStyleNode((AbstractNode) parent.getChildAt(i), nodes);
		}
	}

	/**
	 * 从其它组件树模型中导入样式树的内容，导入过程中会对同名的文件夹进行合并，其余节点则添加到对应的节点下。
	 * @param tree 要导入的组件树
	 * @param model 来源组件树数据模型
	 */
	public void importModel(SwingComponentTree tree,
			SwingComponentTreeModel model) {
		// Only the children of the two roots are compared; the roots themselves are never merged
		// or added.
		List commands = mergeNodes(tree, getRootNode(), model.getRootNode());
		AbstractCommand[] cmds = (AbstractCommand[]) commands
				.toArray(new AbstractCommand[commands.size()]);

		// 执行导入操作
		String desc = BUNDLE.getString("project.command.import.description")
				.replaceFirst("'number'",
						Matcher.quoteReplacement(String.valueOf(cmds.length)));
		// Before this, the description's 'number' placeholder is replaced by the command count,
		// for example 3 commands give "3". quoteReplacement keeps the text from being read as a
		// regex group reference. All commands are passed to the CommandManager together as one
		// composite command.
		CompositeCommand command = new CompositeCommand(cmds, new InitializedEvent(), desc);
		CommandManager manager = CommandManager.getInstance();
		manager.acceptCommand(command);
	}

	/**
	 * Builds, without changing either tree, the list of commands for merging newNode's children
	 * into currentNode. A same-named folder pair is recursed into; every other incoming child
	 * becomes an AddNode under currentNode. For example, if current has folder "A", and incoming
	 * has folder "A" containing "y" plus style "z", then "y" is added under the existing "A" and
	 * "z" under currentNode.
	 */
	private List<AbstractCommand> mergeNodes(SwingComponentTree tree,
			AbstractNode currentNode, AbstractNode newNode) {
		List<AbstractCommand> list = new ArrayList<AbstractCommand>();
		int count = currentNode.getChildCount();

		// 记录当前节点所有子节点的名称
		HashMap<String, AbstractNode> names = new HashMap<String, AbstractNode>();
		for (int i = 0; i < count; i++) {
			AbstractNode node = (AbstractNode) currentNode.getChildAt(i);
			// Keyed by style id; if two current children share an id, the later one wins.
			names.put(node.getStyle().getStyleId(), node);
		}

		// 对于相同名称的文件夹，则进行递归合并，其余节点则生成添加命令。
		count = newNode.getChildCount();
		for (int i = 0; i < count; i++) {
			AbstractNode node = (AbstractNode) newNode.getChildAt(i);
			AbstractNode current = (AbstractNode) names.get(node.getStyle()
					.getStyleId());

			// current is null when no child has that name; a folder meeting a same-named StyleNode
			// is not merged and gets added beside it.
			if (current instanceof FolderNode && node instanceof FolderNode) {
				list.addAll(mergeNodes(tree, current, node));
			} else {
				// The incoming node is passed as is, so its whole subtree is added below
				// currentNode without further merging.
				AddNode cmd = new AddNode(tree, currentNode, node);
				cmd.setNotifyEnabled(false);
				list.add(cmd);
			}
		}

		return list;
	}

	/**
	 * 返回组件树对应的工程名称。
	 * @return 组件树对应的工程名称
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * 设置组件树对应的工程名称。
	 * @param projectName 工程名称
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * 返回组件树对应的工程绝对路径。
	 * @return 组件树对应的工程绝对路径
	 */
	public String getProjectPath() {
		return projectPath;
	}

	/**
	 * 设置组件树对应的工程绝对路径。
	 * @param projectAbsolutePath 组件树对应的工程路径
	 */
	public void setProjectAbsolutePath(String projectAbsolutePath) {
		this.projectPath = projectAbsolutePath;
	}

	/**
	 * 统计所有已导入到组件树中的图片资源。
	 * @return 所有已导入的图片资源路径集合
	 */
	public String[] getReferenceResourcePaths() {
		// Scans every element in the SynthCollection and keeps ImageIcon and ImagePainter paths. A
		// path is kept only when workspace path + separator + path names an existing regular file,
		// yet the relative path is what gets stored; for example, "images/a.png" is checked under
		// the workspace and returned as "images/a.png". The HashSet removes duplicates, and the
		// result has no set order.
		HashSet<String> paths = new HashSet<String>();

		// 遍历目前集合中的图片资源
		for (AbstractElement element : SynthCollection.getInstance()
				.getElementCollection()) {
			String path = null;

			if (element instanceof ImageIcon) {
				path = ((ImageIcon) element).getPath();
			}

			if (element instanceof ImagePainter) {
				path = ((ImagePainter) element).getPath();
			}

			// 对于有效的资源，收集之
			if (path != null && path.trim().length() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append(MiscUtility.getWorkspacePath());
				builder.append(File.separatorChar);
				builder.append(path);

				File file = new File(builder.toString());
				if (file.exists() && file.isFile()) {
					paths.add(path);
				}
			}
		}

		return (String[]) paths.toArray(new String[paths.size()]);
	}

	/**
	 * 统计所有已导入到组件树中引用的Java类。
	 * @return 统计所有已导入到组件树中的Java类集合
	 */
	public String[] getReferenceClassNames() {
		// For each BeanObject, the bean's class name is added and handed once to
		// ClassUtility.getClassDependency with the shared set. A String bean, and any String
		// Property value, containing a dot is also passed on as a possible class name. For
		// example, a bean "com.x.Foo" adds java.lang.String and then passes "com.x.Foo" on.
		HashSet<String> names = new HashSet<String>();

		// 遍历目前集合中的Java类
		for (AbstractElement element : SynthCollection.getInstance()
				.getElementCollection()) {
			if (element instanceof BeanObject) {
				Object value = ((BeanObject) element).getBean();

				if (value != null) {
					String name = value.getClass().getName();
					// The contains check keeps a class seen earlier from having its dependencies
					// scanned again.
					if (!names.contains(name)) {
						names.add(name);

						// 统计类的依赖类
						ClassUtility.getClassDependency(name, names);
					}

					if (value instanceof String) {
						String str = value.toString();

						// Strings without a dot, such as "true", are not treated as class names.
						if (str.indexOf('.') != -1) {
							ClassUtility.getClassDependency(str, names);
						}
					}
				}
			}

			if (element instanceof Property) {
				Object value = ((Property) element).getValue();

				if (value instanceof String) {
					String str = value.toString();

					if (str.indexOf('.') != -1) {
						ClassUtility.getClassDependency(str, names);
					}
				}
			}
		}

		return (String[]) names.toArray(new String[names.size()]);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.synth.diagnose.Diagnosable#diagnose()
	 */
	public ProblemSet diagnose() {
		// Cleared first so results do not pile up across runs; callers that kept the earlier
		// result see it reset, because the same object is returned.
		problemSet.clearResults();

		// 首先诊断各个样式描述
		StyleNode[] styles = getAllStyleNodes();

		// 检查是否有默认样式
		List<BaseStyle> defaultStyleList = new ArrayList<BaseStyle>();
		// Each style's own diagnosis is merged in while default styles are gathered.
		for (int i = 0; i < styles.length; i++) {
			if (styles[i].getStyle().isDefaultStyle()) {
				defaultStyleList.add(styles[i].getStyle());
			}

			// 每个样式本身可能有诊断结果
			problemSet.addProblemSet(styles[i].getStyle().diagnose());
		}

		int count = defaultStyleList.size();
		// With no default style, a single WARNING is added with its three extra arguments null.
		if (count == 0) {
			// 必须有默认样式，否则警告之
			Problem problem = new Problem(Problem.ProblemType.WARNING,
					BUNDLE.getString("diagnose.result.need.default.style"),
					null, null, null);
			problemSet.addProblem(problem);
		} else {
			// The six flags build up across all default styles, so a font in one default style and
			// colours in another together count. Both loops stop early once all six are set.
			boolean hasFont = false;
			boolean hasForeground = false;
			boolean hasBackground = false;
			boolean hasTextForeground = false;
			boolean hasTextBackground = false;
			boolean hasFocus = false;

			for (int i = 0; i < count; i++) {
				BaseStyle style = (BaseStyle) defaultStyleList.get(i);

				// 只需要考虑默认样式中是否有公共状态项
				AbstractState state = style.getState(style
						.getStateIndexByKey("COMMON"));
				// Only the COMMON state is checked; a default style without one is skipped.
				if (state != null) {
					AbstractElement[] elements = state.getElements();

					// 判断公共状态项下的信息是否齐全
					for (int j = 0; j < elements.length; j++) {
						if (elements[j] instanceof Font) {
							hasFont = true;
						}

						if (elements[j] instanceof Color) {
							// The colour type is matched exactly against five names; any other
							// type sets no flag.
							String type = ((Color) elements[j]).getType();

							if ("FOREGROUND".equals(type)) {
								hasForeground = true;
							} else if ("BACKGROUND".equals(type)) {
								hasBackground = true;
							} else if ("TEXT_FOREGROUND".equals(type)) {
								hasTextForeground = true;
							} else if ("TEXT_BACKGROUND".equals(type)) {
								hasTextBackground = true;
							} else if ("FOCUS".equals(type)) {
								hasFocus = true;
							}
						}

						if (hasFont && hasForeground && hasBackground
								&& hasTextForeground && hasTextBackground
								&& hasFocus) {
							break;
						}
					}
				}

				if (hasFont && hasForeground && hasBackground
						&& hasTextForeground && hasTextBackground && hasFocus) {
					break;
				}
			}
		}

		// The same shared instance that getProblemSet returns.
		return problemSet;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.synth.diagnose.Diagnosable#getProblemSet()
	 */
	public ProblemSet getProblemSet() {
		return problemSet;
	}

}
