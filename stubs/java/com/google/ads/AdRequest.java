/*
 * Stand-in for the ad library's request, which AdView takes; it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
