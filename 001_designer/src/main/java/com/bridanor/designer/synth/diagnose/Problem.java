package com.bridanor.designer.synth.diagnose;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;

/**
 * 表示了一个问题，包含了对应的信息
 */
public class Problem {
    
    /**
     * 问题类型，包括错误和警告
     */
    public enum ProblemType {
        /**
         * NONE < WARNING < ERROR is the severity order ProblemSet uses to pick its overall type.
         */
        NONE, WARNING, ERROR
    }

    private final ProblemType type;
    private final String message;

    /**
     * Any of these owners may be null. ProblemSet's lookup methods skip problems whose owner is
     * null.
     */
    private final BaseStyle style;
    private final AbstractState state;
    private final AbstractElement element;

    /**
     * 使用输入得信息构造了一个Problem
     * @param type 问题类型
     * @param message 描述问题的信息
     * @param style 出现问题的风格
     * @param state 出现问题状态
     * @param element 出现问题的元素
     */
    public Problem(ProblemType type, String message,
            BaseStyle style,
            AbstractState state,
            AbstractElement element) {
        this.type = type;
        this.message = message;
        this.style = style;
        this.state = state;
        this.element = element;
    }

    /**
     * 获取描述问题的信息
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取问题类型
     * @return the type
     */
    public ProblemType getType() {
        return type;
    }

    /**
     * 获取出现问题的元素
     * @return the owner element
     */
    public AbstractElement getElement() {
        return element;
    }

    /**
     * 获取出现问题的状态
     * @return the owner state
     */
    public AbstractState getState() {
        return state;
    }

    /**
     * 获取出现问题的风格
     * @return the owner style
     */
    public BaseStyle getStyle() {
        return style;
    }

    @Override
    public String toString() {
        // Yields "TYPE: message", for example "ERROR: id is duplicated".
        StringBuilder sb = new StringBuilder();
        sb.append(this.getType());
        sb.append(": ");
        sb.append(this.getMessage());
        return sb.toString();
    }

    
}
