/*
 * Contract every plugin implements: an ID, a category from PluginType, its class name and a
 * description.
 */
package com.bridanor.designer.plugin;

public interface Plugin {
  enum PluginType {
    STYLE_PLUGIN,
    VIEW_PLUGIN,
    PREVIEW_PLUGIN,
    WIZARD_PLUGIN
  }

  String getPluginID();

  PluginType getPluginType();

  String getPluginClassName();

  String getPluginDescription();
}
