/*
 * A two-valued switch that EdmViewModel reads to decide what a tick means.
 */
package com.briribex.cloud.screen.edm.data

/**
 * The two wordings of the EDM question: group A ticks to agree, group B ticks to decline.
 */
enum class EdmABTestingGroup {
    GROUP_A,
    GROUP_B,
}
