/*
 * Stand-in for the ad SDK's loaded ad, which is not served here: it holds nothing.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
}
