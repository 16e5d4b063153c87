/*
 * Stand-in for the rating-dialog library's RatingThreshold (com.suddenh4x.ratingdialog), which no
 * registry here serves. Only the value that the app passes.
 */
package com.suddenh4x.ratingdialog.preferences

/**
 * Only NONE; the library's enum also lists star values.
 */
enum class RatingThreshold {
    NONE
}
