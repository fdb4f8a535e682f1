// Stand-in for the ad SDK's start-up status, which no registry serves: it holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's InitializationStatus interface, this empty class reports no adapter statuses.
 */
public class InitializationStatus {
}
