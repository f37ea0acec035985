/*
 * Dialog that edits application configuration through a PropertySheet built from eight providers,
 * each reporting changes to this dialog through setConfigurationChanged. A backup of the
 * configuration is taken when the dialog is constructed. If anything changed, OK asks whether to
 * save and otherwise restores the backup; Defaults loads default values and rebuilds the sheet;
 * Cancel and the title-bar close both restore the backup.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.property_sheet.PropertyProvider;
import com.bridanor.designer.widgets.property_sheet.PropertySheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 配置信息互动的对话框。
 */
public class ConfigureDialog extends JDialog implements ConfigureChangedListener {

	/** 序列化版本标识。 */
	private static final long serialVersionUID = 1L;

	/** 国际化支持资源束。 */
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/** 配置信息是否发生改变。 */
	private boolean isChanged = false;

	/** 配置信息的属性表。 */
	private PropertySheet sheet;

	/**
	 * 构造器，创建对话框。
	 * @param owner 父窗体
	 * @param modal 是否模态
	 * @throws HeadlessException 不支持输出
	 */
	public ConfigureDialog(final Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		setTitle(BUNDLE.getString("configuration.title"));
		setLayout(new BorderLayout());

		// 备份原始配置信息
		final Properties backup = MiscUtility.backupConfigureProperties();

		// 创建属性表
		sheet = rebuildPropertySheet(owner, this);
		add(sheet, BorderLayout.CENTER);

		// 创建按钮盒
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// 确定按钮
		JButton okButton = new JButton(BUNDLE.getString("global.text.ok"));
		okButton.setMargin(new Insets(3, 10, 3, 10));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Ends any edit still in progress in the sheet before the change flag is checked.
				sheet.stopEditing();

				if (isConfigurationChanged()) {
					int choise = JOptionPane.showConfirmDialog(
							ConfigureDialog.this, BUNDLE
									.getString("configuration.prompt.save"),
							BUNDLE.getString("global.text.confirm"),
							JOptionPane.OK_CANCEL_OPTION);

					// On confirmation the configuration is saved and a restart notice shown; on
					// refusal the backup taken at construction is restored.
					if (choise == JOptionPane.OK_OPTION) {
						// 完成配置操作，将配置信息持久化到配置文件
						MiscUtility.saveConfigureProperties();

						// 提示需要重启程序
						JOptionPane.showMessageDialog(ConfigureDialog.this,
								BUNDLE.getString("configuration.prompt.restart"));
					} else {
						// 恢复上一次的设置
						MiscUtility.restoreConfigureProperties(backup);
					}
				}

				// Reached whether or not anything changed; the dialog is hidden, not disposed.
				setVisible(false);
			}

		});

		// 默认值按钮
		JButton defaultsButton = new JButton(BUNDLE
				.getString("global.text.defaults"));
		defaultsButton.setMargin(new Insets(3, 10, 3, 10));
		defaultsButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int choise = JOptionPane.showConfirmDialog(
						ConfigureDialog.this, BUNDLE
								.getString("configuration.prompt.restore"),
						BUNDLE.getString("global.text.confirm"),
						JOptionPane.OK_CANCEL_OPTION);
				if (choise == JOptionPane.OK_OPTION) {
					// The old sheet is removed and a new one built so that displayed values are
					// read again from the restored configuration; validate lays the dialog out
					// again.
					MiscUtility.restoreConfigureProperties(
							MiscUtility.getDefaultConfigureProperties());

					// 重新创建属性表
					remove(sheet);
					sheet = rebuildPropertySheet(owner, ConfigureDialog.this);
					add(sheet, BorderLayout.CENTER);
					validate();

					// 设置配置信息已经改变
					setConfigurationChanged();
				}
			}

		});

		// 取消按钮
		JButton cancelButton = new JButton(BUNDLE
				.getString("global.text.cancel"));
		cancelButton.setMargin(new Insets(3, 10, 3, 10));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Without a change there is nothing to undo, so the backup is restored only when
				// the flag is set.
				if (isConfigurationChanged()) {
					// 恢复上一次的设置
					MiscUtility.restoreConfigureProperties(backup);
				}

				// 直接关闭窗体
				setVisible(false);
			}

		});

		// 加入按钮盒
		buttonPanel.add(okButton);
		// Blank labels act as spacers between the buttons.
		buttonPanel.add(new JLabel("     "));
		buttonPanel.add(defaultsButton);
		buttonPanel.add(new JLabel("     "));
		buttonPanel.add(cancelButton);

		add(buttonPanel, BorderLayout.SOUTH);

		// 负责处理标题栏关闭按钮事件
		addWindowListener(new WindowAdapter() {
			// Only restores the backup; the dialog is hidden by JDialog's default close operation.
			public void windowClosing(WindowEvent e) {
				if (isConfigurationChanged()) {
					// 恢复上一次的设置
					MiscUtility.restoreConfigureProperties(backup);
				}
			}
		});

		// 初始化尺寸
		setPreferredSize(new Dimension(600, 580));
		// Packs to the preferred 600 by 580 size, then centres the window.
		pack();
		MiscUtility.centerWindow(this);
	}

	/**
	 * Every provider gets the same listener, so a change made through any of them marks this
	 * dialog as changed. Called again after Defaults, so the new providers read the values just
	 * restored.
	 */
	private final PropertySheet rebuildPropertySheet(final Frame owner, ConfigureChangedListener listener) {
		return new PropertySheet(owner, new PropertyProvider[] {
				// 多实例管理提供者
				new InstanceManagePropertyProvider(listener),
				// 默认界面观感提供者
				new DefaultLookAndFeelProvider(listener),
				// 窗体显示提供者
				new WindowPropertyProvider(listener),
				// 模板属性提供者
				new TemplatePropertyProvider(listener),
				// 预览面板属性提供者
				new PreviewPropertyProvider(listener),
				// 代理服务器属性提供者
				new ProxyPropertyProvider(listener),
				// 联机更新属性提供者
				new OnlineUpdatePropertyProvider(listener),
				// 每日一贴属性提供者
				new DailyTipsPropertyProvider(listener)
		});
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.configure.ConfigureChangedListener#setConfigurationChanged()
	 */
	public void setConfigurationChanged() {
		// Set by providers and by the Defaults button; this class does not reset it.
		isChanged = true;
	}

	/**
	 * 返回配置信息是否发生过改变。
	 * @return 配置信息是否发生过改变
	 */
	public boolean isConfigurationChanged() {
		return isChanged;
	}

}
