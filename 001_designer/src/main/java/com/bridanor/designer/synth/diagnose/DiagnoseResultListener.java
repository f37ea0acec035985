package com.bridanor.designer.synth.diagnose;

/**
 * 诊断结果处理者
 */
public interface DiagnoseResultListener {
    
    /**
     * 提供诊断后的结果
     * @param problemSet 诊断结果
     */
    void processDiagnoseResult(ProblemSet problemSet);
}
