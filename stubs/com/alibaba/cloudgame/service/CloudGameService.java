// Stand-in for the Alibaba cloud game SDK's service class. The plug-in only looks it up by name
// (PlayerViewManager.hasAliCloudSdk) to learn that the SDK is there; nothing calls it.
package com.alibaba.cloudgame.service;

public class CloudGameService {
}
