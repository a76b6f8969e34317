/*
 * Null-tolerant emptiness tests: null and zero-length text both count as empty.
 */
package com.prilavik.library_common.f

class StringUtils {
    companion object {

        fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

        fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)
    }
}
