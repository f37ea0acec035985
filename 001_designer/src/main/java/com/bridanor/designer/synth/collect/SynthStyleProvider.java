package com.bridanor.designer.synth.collect;

import com.bridanor.designer.plugin.style.BaseStyle;

/**
 * Provider of Synth styles
 * 
 */
public interface SynthStyleProvider
{
    /**
     * Get all Synth styles provided.
     * 
     * @return array of Synth styles
     */
    public BaseStyle[] getSynthStyles();
}
