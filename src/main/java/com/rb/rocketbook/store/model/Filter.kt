/*
 * Pairs each image enhancement filter's string name with an integer code. Both lookups fall back
 * to ColorLFCEnhancements when nothing matches, so callers never get null.
 */
package com.rb.rocketbook.store.model

enum class Filter(val value: String, val enhancement: Int) {
    ColorLFCEnhancements("ColorLFCEnhancements", 0),
    PencilLFCExpEnhancement("PencilLFCExpEnhancement", 1),
    NoEnhancements("NoEnhancements", 2),
    PenSVLGammaRemovedDotsEnhancements("PenSVLGammaRemovedDotsEnhancements", 3),
    ContrastAdjustmentRocketBoardSections("ContrastAdjustmentRocketBoardSections", 4),
    ContrastAdjustmentRocketBoardSectionsWeights("ContrastAdjustmentRocketBoardSectionsWeights", 5),
    ContrastAdjustmentRocketbookSections("ContrastAdjustmentRocketbookSections", 6),
    ContrastAdjustmentRocketbookSectionsWeights("ContrastAdjustmentRocketbookSectionsWeights", 7),
    NormalizedColorContrastEnhancement("NormalizedColorContrastEnhancement", 8);

    companion object {
        fun fromValue(value: String): Filter {
            // Exact, case-sensitive match, so an unknown or differently cased name such as
            // "colorlfcenhancements" yields ColorLFCEnhancements.
            return entries.find { it.value == value } ?: ColorLFCEnhancements
        }

        fun fromValue(value: Int): Filter {
            // For example, fromValue(3) gives PenSVLGammaRemovedDotsEnhancements, while an
            // out-of-range code such as 9 or -1 falls back to ColorLFCEnhancements.
            return entries.find { it.enhancement == value } ?: ColorLFCEnhancements
        }
    }
}
