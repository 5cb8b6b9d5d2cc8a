/*
 * Formats a byte count with one decimal in MB, GB or TB; for example, 1536 MiB gives 1.5GB.
 */
package com.briribex.common.card.accountinfo

internal class StorageHelper {

    companion object {

        fun covertByteUnit(storageBytes: Long): String {
            var unit = "MB"
            var value = storageBytes / 1024f / 1024f

            // Comparisons are strict, so exactly 1024 MB stays as 1024.0MB.
            if (value > 1024 * 1024) {
                unit = "TB"
                value /= (1024 * 1024)
            } else if (value > 1024) {
                unit = "GB"
                value /= 1024
            }

            return "${String.format("%.1f", value)}$unit"
        }
    }
}
