package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * Per-network settings that the game may hand to every adapter; none are defined yet.
 */
public class NetworkConfigs {
}
