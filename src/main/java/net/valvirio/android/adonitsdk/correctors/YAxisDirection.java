/*
 * Vertical movement direction; the corrector only changes it after a move of more than 2.0.
 */
package net.valvirio.android.adonitsdk.correctors;

public enum YAxisDirection {
    yAxisNoDirection,
    yAxisPositiveDirection,
    yAxisNegativeDirection,
}
