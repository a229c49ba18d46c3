/*
 * Hides a view with GONE, so it also gives up its layout space.
 */
package com.example.test.utils

import android.view.View

fun hide(view: View) {
    view.visibility = View.GONE
}
