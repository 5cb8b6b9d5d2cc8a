/*
 * Horizontal movement direction that the linear corrector tracks between successive samples.
 */
package net.valvirio.android.adonitsdk.correctors;

public enum XAxisDirection {
    xAxisNoDirection,
    xAxisPositiveDirection,
    xAxisNegativeDirection,
}
