package com.belnenia.kwysva.utils

/** [formatString] with the template as receiver: `strings.xpEarned.formatString(12)`. */
fun String.formatString(vararg args: Any?): String = formatString(template = this, args = *args)
