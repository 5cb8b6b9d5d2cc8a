package com.briribex.cloud.screen.edm.data

/**
 * The two wordings of the EDM consent check box under test: group A asks the member to agree to
 * receive news, group B to disagree.
 */
enum class EdmABTestingGroup {
    GROUP_A,
    GROUP_B
}
