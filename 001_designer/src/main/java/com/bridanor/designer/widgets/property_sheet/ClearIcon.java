package com.bridanor.designer.widgets.property_sheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 用于显示属性编辑时面板上的 "清除" 按钮上的清除符号图标。
 */
public class ClearIcon implements Icon {
    
    /**
     * 获得图标高度。
     * @return 图标高度。
     */
    public int getIconHeight() {
        return 16;
    }

    /**
     * 获得图标宽度。
     * @return 图标宽度。
     */
    public int getIconWidth() {
        return 16;
    }
    
    /**
     * 绘制符号。
     * @param c 参考组件（忽略不用）。
     * @param g 绘制用 Graphics 对象。
     * @param x 起始坐标。
     * @param y 起始坐标。
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Restores the caller's colour afterwards so later painting is unaffected.
        final Color old = g.getColor();
        g.setColor(Color.BLACK);
        // Two diagonals form an X inside the 16x16 box, from x+3 to x+12 and y+4 to y+12.
        g.drawLine(x + 3, y + 4, x + 12, y + 12);
        g.drawLine(x + 3, y + 12, x + 12, y + 4);
        g.setColor(old);    
    }
}
