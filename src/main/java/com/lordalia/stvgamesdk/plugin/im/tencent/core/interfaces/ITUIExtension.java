/*
 * Implemented by whatever fills a UI slot; returning null adds nothing, since getExtensionList
 * skips null lists.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Contributes extensions to a UI slot (see TUICore.getExtensionList).
 */
public interface ITUIExtension {
    List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param);
}
