package com.prilavik.library_common.bean

/**
 * An answer that carries only its meta: code 0 is success, msg the server's message.
 */
open class CommonBean {
    var meta: MetaBean? = null

    class MetaBean {
        /**
         * A missing code stays 0, so an answer without a code reads as success.
         */
        var code: Int = 0
        var msg: String? = null
    }
}
