// Stand-in for the host game's bridge interface com.lordalia.ysdk.bridge.PluginInterface
// (the type under which the host holds the plug-in's Launcher). Launcher overrides none of its
// methods, so the project needs no members here.
package com.lordalia.ysdk.bridge;

public interface PluginInterface {
}
